/*
 * Hands the hash key to ByteSource and produces the payload through ByteCodec.decode.
 */
package unnamed;

final class EmptyPayloadThree extends ByteSource {

    EmptyPayloadThree(byte[] hashKey) {
        super(hashKey);
    }

    @Override
    protected final byte[] createPayload() {
        return ByteCodec.decode("");
    }
}
