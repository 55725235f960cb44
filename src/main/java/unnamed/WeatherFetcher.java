/*
 * Both fetches open a URLConnection with 15 s connect and read timeouts, and close the stream in
 * finally. fetchText turns any failure into a log line and null. fetchXml lets failures reach its
 * caller and encodes its url first, while fetchText uses the url as given.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Fetches a document from a URL.
 */
public final class WeatherFetcher {

	private static InputStream open(String url) throws Exception {
		URLConnection connection = new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		return connection.getInputStream();
	}

	/**
	 * The body as UTF-8 text, or null when it cannot be fetched.
	 */
	public String fetchText(String url) {
		try {
			InputStream in = open(url);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				// read gives -1 at the end of the stream; the > 0 test also stops on 0, which read
				// returns only for an empty buffer.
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

	/**
	 * The body of encodeUrl(url) read as XML; throws when it cannot be fetched or parsed.
	 */
	public Document fetchXml(String url) throws Exception {
		InputStream in = open(encodeUrl(url));
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
	}

	/**
	 * The url with each character that a URL may not hold (a space, a quote, a non-ASCII letter,
	 * ...) percent-encoded as UTF-8; '%' and the reserved characters stay, so a url that is already
	 * encoded is kept as it is. For example "a.asp?location=São Paulo" gives
	 * "a.asp?location=S%C3%A3o%20Paulo".
	 */
	public static String encodeUrl(String url) {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			// Masking turns the signed byte into 0..255, so every byte of a multi-byte UTF-8
			// letter (0x80 and up) fails the < 0x7f test and is encoded. Space and control bytes
			// fail the c > ' ' test instead.
			int c = b & 0xff;
			if (c > ' ' && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0)
				sb.append((char) c);
			else
				sb.append(String.format("%%%02X", c));
		}
		return sb.toString();
	}
}
