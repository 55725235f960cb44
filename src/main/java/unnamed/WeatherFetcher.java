package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches a document from a URL.
 */
public final class WeatherFetcher {

	/**
	 * The body as UTF-8 text, or null when it cannot be fetched.
	 */
	public String fetchText(String url) {
		try {
			URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			TinyLog.logThrowable("fetch failed: " + url, e);
			return null;
		}
	}
}
