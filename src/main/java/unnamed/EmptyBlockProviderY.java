package unnamed;

final class EmptyBlockProviderY extends ByteSource {
    EmptyBlockProviderY(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getBytes() {
        byte[] result = ByteDecoder.decode("");
        return result;
    }
}
