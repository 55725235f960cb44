/*
 * Reads a key=value text file, named after the package, from the external storage root and answers
 * lookups by converting the stored string to the type of the caller's default. The single instance
 * comes from RuntimeConfigHolder; the constructor tries one load, and getValue retries under a
 * class lock until a load completes.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;

/**
 * Runtime configuration
 */
public final class RuntimeConfig {

	/**
	 * Trimmed string keys to trimmed string values; a repeated key keeps its last line.
	 */
	final HashMap values = new HashMap();

	final File configFile;

	boolean loaded;

	static RuntimeConfig getInstance() {
		return RuntimeConfigHolder.instance;
	}

	RuntimeConfig() {
		File path = Environment.getExternalStorageDirectory();
		// A null storage path leaves configFile null and skips the initial load.
		if (path == null) {
			configFile = null;
		} else {
			configFile = new File(path, ExFactory.getPackageName() + ".config.txt");
			load();
		}
	}

	private void load() {
		if (loaded) {
			return;
		}
		// Breaking out on unmounted storage leaves loaded false, so a later getValue tries again.
		do {
			String state = Environment.getExternalStorageState();
			if (!Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				break;
			}
			// A missing file or a parse error still sets loaded, keeping whatever lines were read.
			if (configFile.exists() && configFile.isFile()) {
				try {
					FileTextReader reader = FileTextReader.openFile(configFile);
					String line;
					while ((line = reader.readLine()) != null) {
						// Splits at the first '=', so "a=b=c" stores key "a" with value "b=c";
						// lines without '=' are skipped.
						int pos = line.indexOf('=');
						if (pos >= 0) {
							String key = line.substring(0, pos).trim();
							String value = line.substring(pos + 1).trim();
							values.put(key, value);
						}
					}
				} catch (Exception e) {
					TinyLog.logThrowable("fail to parse RuntimeConfig", e);
				}
			}
			loaded = true;
		} while (false);
	}

	private static Integer parseInteger(String strValue, Integer defaultValue) {
		strValue = strValue.toLowerCase();
		int value;
		try {
			// Text that is not an integer, such as "ten", yields defaultValue.
			value = Integer.parseInt(strValue);
			return value;
		} catch (Exception e) {
		}
		return defaultValue;
	}

	public final Object getValue(String key, Object defaultValue) {
		// Unlocked check first, then a second check inside the lock so only one caller runs load.
		if (!loaded) {
			synchronized (RuntimeConfig.class) {
				if (!loaded) {
					load();
				}
			}
		}
		Object value = null;
		String strValue = (String) values.get(key);
		do {
			if (strValue == null) {
				break;
			}
			// The default's type chooses the conversion; String values are returned unchanged.
			if (defaultValue instanceof String) {
				value = strValue;
				break;
			}
			if (defaultValue instanceof Boolean) {
				strValue = strValue.toLowerCase();
				// Case-insensitive: "Yes" gives TRUE, "0" gives FALSE, and "maybe" falls back to
				// the default.
				if ("true".equals(strValue) || "1".equals(strValue) || "yes".equals(strValue) || "t".equals(strValue)
						|| "y".equals(strValue)) {
					value = Boolean.TRUE;
				} else if ("false".equals(strValue) || "0".equals(strValue) || "no".equals(strValue) || "f".equals(strValue)
						|| "n".equals(strValue)) {
					value = Boolean.FALSE;
				} else {
					value = defaultValue;
				}
				break;
			}
			if (defaultValue instanceof Integer) {
				value = parseInteger(strValue, (Integer) defaultValue);
				break;
			}
			// Any other default type, including null, is logged and ends up returning the default.
			TinyLog.logDebugFormatted("RuntimeConfig: unknown conversion from String(%s) to class '%s'", strValue, (defaultValue == null ? "null" : defaultValue.getClass().getSimpleName()));
		} while (false);
		// Covers a missing key and any conversion that produced nothing.
		if (value == null) {
			value = defaultValue;
		}
		return value;
	}
}
