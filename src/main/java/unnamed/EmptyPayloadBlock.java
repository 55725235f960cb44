/*
 * Subclasses ByteSource, passing the source array up and overriding both the emptyBytes and
 * defaultBytes hooks.
 */
package unnamed;

final class EmptyPayloadBlock extends ByteSource {
	EmptyPayloadBlock(final byte[] source) {
		super(source);
	}
	
	@Override protected final byte[] emptyBytes() {
		return ByteStrings.toBytes("");
	}

    @Override
    protected final byte[] defaultBytes() {
        // Converts through ByteCodec.encode, unlike emptyBytes, which uses ByteStrings.toBytes.
        return ByteCodec.encode("");
    }
}
