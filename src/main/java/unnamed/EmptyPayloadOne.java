/*
 * Passes the hash key to ByteSource and builds the payload with ByteCodec.decode.
 */
package unnamed;

final class EmptyPayloadOne extends ByteSource {

    EmptyPayloadOne(byte[] hashKey) {
        super(hashKey);
    }

    @Override
    protected final byte[] createPayload() {
        return ByteCodec.decode("");
    }
}
