package unnamed;

final class EmptyBlockProviderW extends ByteSource {
    EmptyBlockProviderW(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getBytes() {
        byte[] result = ByteDecoder.decode("");
        return result;
    }
}
