package unnamed;

import java.util.Arrays;

final class PrefixByteSource extends ByteCodec {
  final private byte[] data;

  PrefixByteSource(final byte[] data) {
    // The base class only gets the first 25 bytes; the full array is kept here.
    super(Arrays.copyOfRange(data, 0, 25));
    this.data = data;
  }

  @Override final byte[] getData() {
    return data;
  }
}
