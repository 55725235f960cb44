/*
 * Forwards the payload to ByteBlock and overrides the empty payload with ByteBlob.toBytes of an
 * empty string.
 */
package unnamed;

final class EmptyPayloadFrame extends ByteBlock {

    EmptyPayloadFrame(byte[] payload) {
        super(payload);
    }

    @Override
    protected final byte[] createEmptyPayload() {
        return ByteBlob.toBytes("");
    }
}
