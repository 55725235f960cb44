package unnamed;

import java.lang.ref.WeakReference;

abstract class ByteSource extends ByteCodec
{
	private static final WeakReference EMPTY_REF = new WeakReference(null);

	private WeakReference cache = EMPTY_REF;


	ByteSource(final byte[] bytes)
	{
		super(bytes);
	}

	/**
	 * This method is synchronized for thread safety and delegates its call to the abstract method
	 * {@link #createBytes()} whose task is to return the raw content bytes of this instance.
	 * The result is kept in a {@link WeakReference} cache so it is only created again
	 * once it has been garbage collected.
	 *
	 * @return the raw content bytes of this instance
	 */
	@Override
	final byte[] getBytes()
	{
		synchronized(this)
		{
			byte[] bytes = (byte[])this.cache.get();

			if(bytes == null)
			{
				bytes = this.createBytes();
				this.cache = new WeakReference(bytes);
			}

			return bytes;
		}
	}

	/**
	 * This method allows for deferred lazy creation of the actual content.
	 *
	 * @return the raw content bytes that are represented by this instance
	 */
	protected abstract byte[] createBytes();
}
