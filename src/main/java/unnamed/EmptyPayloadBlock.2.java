package unnamed;

final class EmptyPayloadBlock extends ByteSource {
    EmptyPayloadBlock(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] defaultBytes() {
        return ByteCodec.encode("");
    }
}
