/*
 * Hands its bytes to ByteSource and overrides defaultBytes to return ByteCodec's encoding of empty
 * text.
 */
package unnamed;

final class EmptyPayloadBlockC2 extends ByteSource {
    EmptyPayloadBlockC2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] defaultBytes() {
        return ByteCodec.encode("");
    }
}
