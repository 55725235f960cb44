/*
 * Base for weather backends. The constructor calls the subclass init to fill baseUrl and
 * translations, then takes the shared TimedCache instance, so cache is still null while init runs.
 * init also runs before the subclass's own field initializers. Subclasses resolve the request
 * language with getLocalizedValue, download replies with fetchXml and build cache keys with
 * joinKeyValue.
 */
package unnamed;

import android.content.res.Configuration;
import android.location.Location;

import com.oblatia.weather.WeatherForecastInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.TimeZone;

import org.w3c.dom.Document;

public abstract class WeatherProvider {
	protected final HashMap translations = new HashMap(); 
	protected String baseUrl;
	protected static final TimeZone utcZone = TimeZone.getTimeZone("UTC");
	protected TimedCache cache;
	
	protected WeatherProvider() {
		init();
		cache = TimedCache.getInstance();
	}
	
	protected abstract void init();
	
	/**
	 * Tries language_country first, then the language alone, then the "" entry. For fr_CA,
	 * "fra_CAN" is absent, so "fra" gives "3". A locale lacking three-letter codes falls through
	 * to the "" entry.
	 */
	protected final String getLocalizedValue() {
		Configuration cfg = ExFactory.getResources().getConfiguration();
		Locale locale = cfg.locale;
		String trs;
		
		if (locale == null)
			trs = (String)translations.get("");
		else {
			// ISO3 getters throw when the locale has no 3-letter code
			try {
				if ((trs = (String)translations.get(locale.getISO3Language() + '_' + locale.getISO3Country())) != null)
					return trs;
				if ((trs = (String)translations.get(locale.getISO3Language())) != null)
					return trs;
			} catch (MissingResourceException e) {
			}
			trs = (String)translations.get("");
		}
		
		return trs;
	}

	protected static final Document fetchXml(String url) {
		Document xDoc;
		
		try {
			xDoc = new WeatherFetcher().fetchXml(url);
			// A document without a root element counts as a failure, so callers only need to check
			// for null.
			if (xDoc == null || xDoc.getDocumentElement() == null)
				throw new RuntimeException("no reply or server reply is empty");
			
		} catch (Exception e) {
			TinyLog.logErrorWithTrace("weather retrieve failed, url=%s", e, WeatherFetcher.encodeUrl(url));
			xDoc = null;
		}
		
		return xDoc;
	}
	
	/**
	 * For example, ("getW", url) gives "getW=" followed by the url.
	 */
	protected static String joinKeyValue(String key, String value) {
		return key + '=' + value;
	}
	
	public abstract Place findPlace(Location location);
	
	/**
	 * A location at 51.5074, -0.1278 with provider code "aw" gives "AW|51.51|-0.13". A null
	 * location gives "".
	 */
	public final String formatLocation(Location location) {
		return location == null
				? ""
				: String.format((Locale)null, "%s|%.2f|%.2f", getProviderCode().toUpperCase(), (float)location.getLatitude(), (float)location.getLongitude());
	}
	
	public abstract Place[] searchPlaces(String query);
	
	public abstract Location resolveLocation(Place place);
	
	public abstract WeatherForecastInfo[] getSupportedSources(Location location);
	
	public abstract Weather getCurrentWeather(Location location);
	
	public abstract String getProviderCode();
}
