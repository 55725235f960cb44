/*
 * Subclasses ByteSource, passing the source array to the superclass and supplying emptyBytes from
 * ByteStrings.
 */
package unnamed;

final class EmptySourceBlock extends ByteSource {
	EmptySourceBlock(final byte[] source) {
		super(source);
	}
	
	@Override protected final byte[] emptyBytes() {
		return ByteStrings.toBytes("");
	}
}
