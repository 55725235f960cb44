/*
 * Passes the byte array to ByteSource and supplies default bytes from ByteCodec.toBytes on a fixed
 * literal.
 */
package unnamed;

final class EmptyPayloadHolder extends ByteSource {
  EmptyPayloadHolder(byte[] data) {
    super(data);
  }

  @Override protected final byte[] getDefaultBytes() {
    return ByteCodec.toBytes("");
  }
}
