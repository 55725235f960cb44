/*
 * Passes its payload to ByteBlock and builds its empty payload from ByteBlob.toBytes of an empty
 * string.
 */
package unnamed;

final class EmptyPayloadBlock2 extends ByteBlock {
    EmptyPayloadBlock2(byte[] payload) {
        super(payload);
    }

    @Override
    protected final byte[] createEmptyPayload() {
        return ByteBlob.toBytes("");
    }
}
