package unnamed;

final class ByteSourceOne
extends ByteSource {
    ByteSourceOne(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getBytes() {
        return ByteCodec.fromString("");
    }
}
