package unnamed;

final class ByteSourceThree
extends ByteSource {
    ByteSourceThree(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getBytes() {
        return ByteCodec.fromString("");
    }
}
