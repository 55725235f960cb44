/*
 * Converts between second counts and short hour/minute/second text built from localized suffixes.
 * parseDuration reads one number with an optional h, m or s suffix. formatDuration builds text,
 * trying first the platform's short elapsed-time formatter when reflection finds it.
 * parseDurationInto reads multi-part text back into seconds. Instances reuse scratch arrays
 * between calls.
 */
package unnamed;

import android.content.Context;
import android.text.format.Formatter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DurationFormatter { // is not thread-safe

	private static MethodHolder elapsedFormatter;
	static {
		ResourceHelper.putDefaultString("hours_suffix", "h");
		ResourceHelper.putDefaultString("minutes_suffix", "m");
		ResourceHelper.putDefaultString("seconds_suffix", "s");

		if (SdkVersion.atLeastSdk21Alt) {
			elapsedFormatter = ReflectionHelper.findMethod(
					Formatter.class, "formatShortElapsedTime",
					Context.class, long.class);
		}
		else {
			elapsedFormatter = ReflectionHelper.NO_METHOD;
		}
	}
	
	private Pattern partPattern;
	private String[] unitSuffixes;
	private String[] cachedParts;
	private int[] parsedValues;
	
	public DurationFormatter() {
		partPattern = Pattern.compile("(\\d+)(\\s*[^\\d]+)?");
		// Slots first hold resource keys and are then replaced with the resolved suffixes; index 0
		// is hours, 1 minutes and 2 seconds, the order both formatDuration and parseDurationInto
		// rely on.
		unitSuffixes = new String[] {
				"hours_suffix",
				"minutes_suffix",
				"seconds_suffix"
		};
		for (int i=0; i<unitSuffixes.length; i++) {
			unitSuffixes[i] = ResourceHelper.getStringByKey(unitSuffixes[i]);
		}
	}
	
	/**
	 * A trailing m or h sets the multiplier and is stripped, and a trailing s is only stripped. A
	 * bare number counts as seconds, so "90m" and "1.5h" both give 5400.
	 */
	public static int parseDuration(String durationStr) {
		int multiplier = 1;
		String valueStr = durationStr.trim();
		if (valueStr.endsWith("m")) {
			multiplier = 60;
		}
		if (valueStr.endsWith("h")) {
			multiplier = 60 * 60;
		}
		if (multiplier > 1 || valueStr.endsWith("s")) {
			valueStr = valueStr.substring(0, valueStr.length() - 1);
		}
		return parseScaledNumber(valueStr, multiplier);
	}
	
	/**
	 * Tries an int, then a float truncated after scaling, then a float with a decimal comma ("2,5"
	 * times 60 gives 150). If all three fail, including on an empty string, NumberFormatException
	 * is thrown.
	 */
	private static int parseScaledNumber(
			String valueStr, int multiplier) {
		int result;
		try {
			result = multiplier * Integer.parseInt(valueStr);
		} catch (NumberFormatException ex1) {
			try {
				result = (int) (multiplier * Float.parseFloat(valueStr));
			}
			catch (NumberFormatException ex2) {
				try {
					valueStr = valueStr.replace(',', '.');
					result = (int) (
							multiplier * Float.parseFloat(valueStr));
				}
				catch (Exception ex3) {
					throw new NumberFormatException(valueStr + " cannot be converted to float");
				}
			}
		}
		return result;
	}


	public final String formatDuration(int durationSeconds, boolean showAllUnits) {
		// The platform formatter takes milliseconds; a result that is not a CharSequence falls
		// through to manual formatting.
		if (!showAllUnits && elapsedFormatter.found) {
			Object v = elapsedFormatter.invokeStatic(ExFactory.getContext(), durationSeconds * 1000);
			if (v instanceof CharSequence) {
				return ((CharSequence) v).toString();
			}
		}
		
		if (cachedParts == null || cachedParts.length != unitSuffixes.length * 2) {
			cachedParts = new String[unitSuffixes.length * 2];
		}
		String parts[] = cachedParts;
		int j = 0;
		// Takes base-60 digits from seconds up to hours, so parts fill smallest unit first: 3725 s
		// yields 5 s, then 2 m, then 1 h.
		for (int i=unitSuffixes.length - 1; i>=0; i--) {
			int value = durationSeconds % 60;
			durationSeconds /= 60;
			// zero units are skipped, except the biggest one when nothing else was added
			if (showAllUnits || value != 0
					|| (j == 0 && i <= 0)) {
				parts[j * 2 + 0] = Integer.toString(value);
				parts[j * 2 + 1] = unitSuffixes[i];
				j++;
			}
		}
		StringBuilder result = new StringBuilder();
		for (int i=j - 1, nextPart = 0; i>=0; i--, nextPart++) {
			if (result.length() > 0) {
				result.append(' ');
			}
			// Parts after the first are padded to two digits, so 3725 s prints as "1h 02m 05s"
			// with the default suffixes.
			if (nextPart != 0 && parts[i * 2 + 0].length() == 1) {
				parts[i * 2 + 0] = "0" + parts[i * 2 + 0];
			}
			result.append(parts[i * 2 + 0]).append(parts[i * 2 + 1]);
		}
		
		return result.toString();
	}
	
	/**
	 * Each number goes to the unit its suffix names. A missing or unknown suffix means the slot
	 * after the previous number, starting at hours, so "5 07" gives 5 h 7 m = 18420. Reading stops
	 * once the seconds slot is filled.
	 */
	public final void parseDurationInto(String durationString, ValueHolder result) {
		try {
			if (parsedValues == null || parsedValues.length != unitSuffixes.length) {
				parsedValues = new int[unitSuffixes.length];
			}
			int[] values = parsedValues;
			Arrays.fill(values, -1);
			Matcher m = partPattern.matcher(durationString);
			int nextValue = 0;
			while (nextValue < values.length && m.find()) {
				String unit = null;
				if (m.groupCount() > 1) {
					unit = m.group(2);
				}
				int currentUnit = nextValue;
				if (unit != null) {
					unit = unit.trim().toLowerCase();
					if (unit.length() != 0) {
						for (int k = 0; k < unitSuffixes.length; k++) {
							if (unit.equals(unitSuffixes[k].toLowerCase())) {
								currentUnit = k;
								break;
							}
						}
					}
				}
				values[currentUnit] = Integer.parseInt(m.group(1));
				// Clamped to 0..59, so "90m" is read as 59 minutes.
				values[currentUnit] = Math.min(59, Math.max(0, values[currentUnit]));
				nextValue = currentUnit + 1;
			}
			// flag marks that no number was found; an exception sets only flag and leaves value
			// untouched.
			result.flag = nextValue == 0;
			result.value = 0;
			for (int i=values.length - 1, multiplier = 1; i>=0; i--, multiplier *= 60) {
				if (values[i] >= 0) {
					result.value = result.value + values[i] * multiplier;
				}
			}
		}
		catch (Exception ex) {
			result.flag = true;
		}
	}
}
