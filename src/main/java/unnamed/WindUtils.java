/*
 * Static helpers that turn provider wind values into WindDirection, giving Unknown for missing or
 * unparseable input, plus a substring-based text replacement.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;

public final class WindUtils {
	private static Paint textPaint = new Paint();
	private static Rect textBounds = new Rect();

	/**
	 * @param value
	 *            degrees
	 */
	public static WindDirection fromDegrees(final String value) {
		// Parsing falls back from int to float, truncated so "247.9" gives 247 (SW), then to
		// XmlUtils with a default of 500, which lands in Unknown because it exceeds 360.
		if (value == null)
			return WindDirection.Unknown;
		try {
			int degrees;
			try {
				degrees = Integer.parseInt(value);
			} catch (Exception e) {
				try {
					degrees = (int) Float.parseFloat(value);
				} catch (Exception ee) {
                    degrees = (int) XmlUtils.parseFloatOrDefault(value, 500f).floatValue();
                }
            }
            // Eight 45-degree sectors; north wraps 338..22, so 359 and 0 are N. Values over 360 or
            // negative below 0 are Unknown.
            if (degrees < 0 || degrees > 360)
                return WindDirection.Unknown;
            if (degrees >= 338 || degrees <= 22)
                return WindDirection.N;
            if (degrees < 68)
                return WindDirection.NE;
            // Each sector includes its lower bound: 22 is N, 23 NE, 112 E, 113 SE.
            if (degrees < 113)
                return WindDirection.E;
            if (degrees < 158)
                return WindDirection.SE;
            if (degrees < 203)
                return WindDirection.S;
            if (degrees < 248)
                return WindDirection.SW;
            if (degrees < 293)
                return WindDirection.W;
            if (degrees < 338)
                return WindDirection.NW;

            return WindDirection.Unknown;
        } catch (Exception e) {
            TinyLog
                    .logErrorText("Can't parse dir deg(%s) to dir",
                            value);
            return WindDirection.Unknown;
        }
	}

	public static String replaceSection(String res, String find,
			int findLength, int replaceStart, int replaceEnd) {
		// target is the first findLength characters of find, or all of find when findLength is 0
		// or too large. replacement runs from replaceStart to replaceEnd, or is the single
		// character at replaceStart when replaceEnd is 0. For example, find "abcd", findLength 2,
		// replaceStart 3 and replaceEnd 0 replace each "ab" in res with "d". Out-of-range indexes
		// throw.
		if (findLength > find.length() || findLength == 0)
			findLength = find.length();
		String target = find.substring(0, findLength);
		int replaceLength = replaceEnd;
		if (replaceLength == 0)
			replaceLength = replaceStart + 1;
		String replacement = find
				.substring(replaceStart, replaceLength);
		res = res.replace(target, replacement);
		return res;
	}
	
	/**
	 * @param wdir
	 *            text representation
	 */
	public static WindDirection fromCompassName(final String wdir) {
        // Two-letter suffixes are checked first, so "NNE" gives NE and "WSW" gives SW; matching is
        // case-sensitive, so "ne" is Unknown.
        if (wdir == null)
            return WindDirection.Unknown;
        if (wdir.endsWith("NE"))
            return WindDirection.NE;
        if (wdir.endsWith("NW"))
            return WindDirection.NW;
        if (wdir.endsWith("SE"))
            return WindDirection.SE;
        if (wdir.endsWith("SW"))
            return WindDirection.SW;
        if (wdir.endsWith("N"))
            return WindDirection.N;
        if (wdir.endsWith("S"))
            return WindDirection.S;
        if (wdir.endsWith("E"))
            return WindDirection.E;
        if (wdir.endsWith("W"))
            return WindDirection.W;

        return WindDirection.Unknown;
    }

}
