/*
 * Holds three layout resource identifiers as integer constants.
 */
package unnamed;

public final class LayoutResIds
{
	public final static int layoutPrimary = 0x7f0c0000;
	public final static int layoutSecondary = 0x7f0c0002;
	public final static int layoutTertiary = 0x7f0c0003;
}
