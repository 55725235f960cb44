/*
 * Declares one operation that maps an input byte array into a caller-supplied output array.
 */
package unnamed;

public interface BlockTransform {

	/**
	 * Returns nothing, so results reach the caller only through output.
	 */
	public void substitute(byte[] input, byte[] output);
}
