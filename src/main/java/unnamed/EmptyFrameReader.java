/*
 * Wraps a byte array as a ByteSource whose emptyPayload override comes from ByteCodec.decode.
 */
package unnamed;

final class EmptyFrameReader extends ByteSource {
  EmptyFrameReader(byte[] bs) {
    super(bs);
  }

  protected @Override
  final byte[] emptyPayload() {
    return ByteCodec.decode("");
  }
}
