package unnamed;

final class EmptyBlockProviderV extends ByteSource {
    EmptyBlockProviderV(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getBytes() {
        byte[] result = ByteDecoder.decode("");
        return result;
    }
}
