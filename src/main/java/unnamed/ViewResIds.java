/*
 * Holds one view resource identifier as an integer constant.
 */
package unnamed;

public final class ViewResIds
{
	public final static int viewPrimary = 0x7f0a000f;
}
