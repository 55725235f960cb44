/*
 * Wraps the given bytes as a ByteSource and supplies an encoded empty string as its defaults.
 */
package unnamed;

final class EmptyPayloadBlockB2 extends ByteSource {
    EmptyPayloadBlockB2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] defaultBytes() {
        return ByteCodec.encode("");
    }
}
