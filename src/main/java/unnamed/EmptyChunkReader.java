/*
 * Wraps a byte array as a ByteSource whose emptyPayload override comes from ByteCodec.decode.
 */
package unnamed;

final class EmptyChunkReader extends ByteSource {
  EmptyChunkReader(byte[] bs) {
    super(bs);
  }

  @Override
  protected final byte[] emptyPayload() {
    return ByteCodec.decode("");
  }
}
