package unnamed;

final class LazyBytesSecond extends ByteSource
{
	LazyBytesSecond(final byte[] bytes)
	{
		super(bytes);
	}

	@Override
	protected final byte[] createBytes()
	{
		return ByteCodec.decode("");
	}
}
