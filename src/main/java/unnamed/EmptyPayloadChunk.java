/*
 * Hands the payload to ByteBlock; its empty payload comes from ByteBlob.toBytes on an empty
 * string.
 */
package unnamed;

final class EmptyPayloadChunk extends ByteBlock {

    EmptyPayloadChunk(byte[] payload) {
        super(payload);
    }

    @Override
    protected final byte[] createEmptyPayload() {
        return ByteBlob.toBytes("");
    }
}
