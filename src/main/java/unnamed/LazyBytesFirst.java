package unnamed;

final class LazyBytesFirst extends ByteSource
{
	LazyBytesFirst(final byte[] bytes)
	{
		super(bytes);
	}

	@Override
	protected final byte[] createBytes()
	{
		return ByteCodec.decode("");
	}
}
