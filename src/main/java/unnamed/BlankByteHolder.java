/*
 * Passes the byte array to ByteSource and supplies default bytes from ByteCodec.toBytes on a fixed
 * literal.
 */
package unnamed;

final class BlankByteHolder extends ByteSource {
  BlankByteHolder(byte[] data) {
    super(data);
  }

  @Override protected final byte[] getDefaultBytes() {
    return ByteCodec.toBytes("");
  }
}
