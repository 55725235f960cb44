package unnamed;

final class ByteSourceTwo
extends ByteSource {
    ByteSourceTwo(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getBytes() {
        return ByteCodec.fromString("");
    }
}
