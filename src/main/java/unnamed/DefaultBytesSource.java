package unnamed;

final class DefaultBytesSource extends ByteSource {
    DefaultBytesSource(final byte[] bs) {
        super(bs);
    }

    // Supplies the bytes decoded from an empty string.
    @Override protected final byte[] getBytes() {
        return ByteCodec.decode(""
            );
    }
}
