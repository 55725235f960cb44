/*
 * Wraps caller-supplied bytes as a ByteSource whose default bytes are ByteCodec's encoding of an
 * empty string.
 */
package unnamed;

final class EmptyPayloadB extends ByteSource
{
    EmptyPayloadB(final byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] defaultBytes() {
        return ByteCodec.encode("");
    }
}
