/*
 * Subclass of ByteBlock whose loadBytes returns ByteBlob.toBytes output.
 */
package unnamed;

final class ByteSourceC extends ByteBlock {

    ByteSourceC(final byte[] data) {
        super(data);
    }

    @Override
    protected final byte[] loadBytes() {
        return ByteBlob.toBytes("");
    }
}
