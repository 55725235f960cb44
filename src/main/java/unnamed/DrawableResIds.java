/*
 * Holds four drawable resource identifiers as integer constants.
 */
package unnamed;

public final class DrawableResIds
{
    public final static int iconFirst = 0x7f030002;
    public final static int iconSecond = 0x7f030009;
    public final static int iconThird = 0x7f03001c;
    public final static int iconFourth = 0x7f03001d;
}
