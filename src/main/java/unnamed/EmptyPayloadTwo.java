/*
 * Forwards the hash key to ByteSource and supplies the payload from ByteCodec.decode.
 */
package unnamed;

final class EmptyPayloadTwo extends ByteSource {

    EmptyPayloadTwo(byte[] hashKey) {
        super(hashKey);
    }

    @Override
    protected final byte[] createPayload() {
        return ByteCodec.decode("");
    }
}
