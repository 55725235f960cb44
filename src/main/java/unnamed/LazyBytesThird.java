package unnamed;

final class LazyBytesThird extends ByteSource
{
	LazyBytesThird(final byte[] bytes)
	{
		super(bytes);
	}

	@Override
	protected final byte[] createBytes()
	{
		return ByteCodec.decode("");
	}
}
