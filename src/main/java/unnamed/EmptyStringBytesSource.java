package unnamed;

final class EmptyStringBytesSource extends ByteSource {
    EmptyStringBytesSource(final byte[] bs) {
        super(bs);
    }

    // Supplies the bytes decoded from an empty string.
    @Override protected final byte[] getBytes() {
        return ByteCodec.decode(""
            );
    }
}
