/*
 * Writes the stored last-weather string for a backup, preferably into its own weather.txt in
 * backupDir, which is returned as a one-element array. If that file can't be opened, the string is
 * appended to the caller's writer under a "Weather:" heading and null is returned.
 */
package unnamed;

import android.content.SharedPreferences;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

public class WeatherBackup {
	public static File[] collect(File backupDir, BufferedWriter w) {
		File f = null;
		BufferedWriter resultWriter = null;
		try {
			f = new File(backupDir, "weather.txt");
			resultWriter = Utf8FileWriter.open(f.getAbsolutePath());
		} catch (IOException e) {
			f = null;
			resultWriter = null;
		}
		try {
			if (resultWriter == null) {
				resultWriter = w;
				w.newLine();
				w.write("Weather:");
				w.newLine();
			}

			SharedPreferences prefs = ExFactory.getContext()
					.getSharedPreferences("weather2", 0);
			String weather = prefs.getString("last_weather", "no-weather");
			resultWriter.write(weather);
			resultWriter.newLine();
			if (resultWriter == w) {
				resultWriter.newLine();
			} else {
				resultWriter.close();
				File[] result = { f };
				return result;
			}
		} catch (Throwable e) {
			// A write failure on either writer also gives null.
			return null;
		}
		return null;
	}
}
