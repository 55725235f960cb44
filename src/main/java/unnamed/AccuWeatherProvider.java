/*
 * Fetches current weather, place searches and coordinate lookups from an XML web service, and
 * caches each result in the shared timed cache under a key made from an operation tag and the
 * request URL. Each public query builds a URL from baseUrl, checks the cache, and on a miss calls
 * fetchElement, which turns a reply carrying a "failure" element into a null root. The parsers
 * read the "local", "currentconditions" and "citylist" elements. getCurrentWeather also merges
 * data from a second registered provider and stamps the update time before caching. init must run
 * before any URL is built, because it sets baseUrl and the language-id table that
 * getLocalizedValue reads.
 */
package unnamed;

import android.location.Location;
import android.net.Uri;

import com.oblatia.weather.WeatherForecastInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AccuWeatherProvider extends WeatherProvider {
	protected boolean useBeatUrl = false;
	
	@Override
	protected void init() {
		baseUrl = "http://partnerapp.weather.example/widget/partnerapp/";
		
		// The empty key is the fallback id when the device has no locale or no entry matches.
		// Other keys are three-letter language codes, optionally followed by "_" and a
		// three-letter country, which is the form getLocalizedValue looks up. Both codes of a
		// language (fra/fre, ger/deu) map to the same id. For a pt_BR locale, "por_bra" gives "23"
		// ahead of "por", which gives "5".
		translations.put("", "1");
		translations.put("eng", "1");
		translations.put("spa_esp", "2");
		translations.put("fra", "3");
		translations.put("fre", "3");
		translations.put("dan", "4");
		translations.put("por", "5");
		translations.put("dut", "6");
		translations.put("nld", "6");
		translations.put("nor", "7");
		translations.put("ita", "8");
		translations.put("ger", "9");
		translations.put("deu", "9");
		translations.put("swe", "10");
		translations.put("fin", "11");
		translations.put("chi", "12");
		translations.put("zho", "12");
		translations.put("cmn", "13");
		translations.put("zho_twn", "14");
		translations.put("spa_arg", "15");
		translations.put("spa", "16");
		translations.put("slk", "17");
		translations.put("slo","17");
		translations.put("rum", "18");
		translations.put("rom", "18");
		translations.put("cze", "19");
		translations.put("ces", "19");
		translations.put("hun", "20");
		translations.put("pol", "21");
		translations.put("por_bra", "23");
		translations.put("hin", "24");
		translations.put("rus", "25");
		translations.put("ara", "26");
		translations.put("gre", "27");
		translations.put("ell", "27");
		translations.put("eng_gbr", "28");
		translations.put("jpn", "29");
		translations.put("kor", "30");
		translations.put("tur", "31");
		
		if (useBeatUrl) {
			baseUrl = WindUtils.replaceSection(baseUrl, "beat", 0, 3, 4);
			baseUrl = WindUtils.replaceSection(baseUrl, "mobilecopy", 6, 6, 0);
		}
	}
	
	/**
	 * Returns the normalized root, or null when the fetch failed or the reply reports a failure.
	 * notFound becomes true only for a "Location does not exist" failure and false on success. It
	 * is left unchanged when nothing was fetched, so the caller's initial value decides that case.
	 */
	protected final Element fetchElement(String url, MutableBoolean notFound) {
		Document xDoc = fetchXml(url);
		Element xRoot = xDoc == null ? null : xDoc.getDocumentElement();
		if (xRoot != null) {
			
			// Merges adjacent text nodes, so that getNodeText, which reads only the first child,
			// sees the whole text.
			xRoot.normalize();
			NodeList failNodes = xRoot.getElementsByTagName("failure");
			if (failNodes.getLength() > 0) {
				String failure = XmlUtils.getNodeText(failNodes.item(0));
				if ("Location does not exist".equals(failure) && notFound != null) {
					notFound.value = true;
					TinyLog.logDebugFormatted("weather location does not exists");
				} else {
					// Replacing baseUrl with "/" keeps only the request path in the log.
					TinyLog.logWarnFormatted("weather failed with '%s', url=%s", failure, url.replace(baseUrl, "/"));
				}
				
				// A failure reply is handled like no reply, and callers return null or a not-found
				// marker.
				xRoot = null;
			} else if (notFound != null)
				notFound.value = false;
		}
		
	 return xRoot;
	}
	
	/**
	 * A null locale keeps '.' as the decimal separator whatever the device locale. Coordinates are
	 * cut to two decimals, so 51.5074 becomes "51.51" and nearby points share one URL and one
	 * cache entry.
	 */
	protected final String buildWeatherUrl(Location location) {
		return String.format(
			(Locale)null,
			baseUrl + "weather-data.asp?slat=%1$.2f&slon=%2$.2f&metric=1&LangId=%3$s",
			(float)location.getLatitude(),
			(float)location.getLongitude(), 
			getLocalizedValue());
	}
	
	@Override
	public final Weather getCurrentWeather(Location location) {
		// findPlace builds this same URL, so the "getW" tag keeps the two cached results apart.
		String url = buildWeatherUrl(location),
					 key = joinKeyValue("getW", url);
		Weather weather;
		weather = (Weather)cache.get(key);
		if (weather == null) {
			Element wRoot;
			MutableBoolean notFound = new MutableBoolean();
			if ((wRoot = fetchElement(url, notFound)) == null) {
				// A fetch failure gives null. A missing location gives a Weather flagged notFound
				// so that callers can tell the cases apart. Neither result is cached.
				if (notFound.value == false) {
					weather = null;
				} else {
					weather = new Weather();
					weather.notFound = true;
				}
			} else try {
				weather = parseWeather(wRoot);
				
				// add some weather data from another provider
				if (weather != null) {
					try {
						// A failure in the second provider is only logged, and the parsed weather
						// is still returned and cached.
						WeatherProviderImpl provider = (WeatherProviderImpl)WeatherService.getProvider(WeatherProviderImpl.class);
						Weather wExt;
						if ((wExt = provider.getWeather(location)) != null && wExt.notFound == false)
							weather.mergeFrom(wExt);
					} catch (Exception e) {
						TinyLog.logWarnWithTrace("ext info parse fail", e);
					}
				}
				
				// update cache
				if (weather != null) {
					Node n;
					NodeList wNodes = wRoot.getElementsByTagName("currentconditions");
					
					// forecastUrl stays null when the currentconditions element or its url child
					// is absent.
					weather.forecastUrl = (n = XmlUtils.findChildNode(wNodes.item(0), "url")) == null ? null : XmlUtils.getNodeText(n);
					
					weather.lastUpdate = System.currentTimeMillis();
					cache.put(key, weather);
				}
				
			} catch (Exception e) {
				weather = null;
				TinyLog.logThrowable("weather parse failed", e);
			}
		}
		
		return weather;
	}
	
	/**
	 * Location fields sit in their own try, so a missing or bad "local" block leaves those fields
	 * at their defaults. An exception while reading current conditions makes the result null.
	 */
	protected static Weather parseWeather(Element wRoot) {
		Weather weather;
		
		try {
			weather = new Weather();
			
			try {
				Node n = wRoot.getElementsByTagName("local").item(0);
				weather.locationName = XmlUtils.getNodeText(XmlUtils.findChildNode(n, "city"));
				weather.lat = XmlUtils.getNodeFloat(XmlUtils.findChildNode(n, "lat"), weather.lat);
				weather.lon = XmlUtils.getNodeFloat(XmlUtils.findChildNode(n, "lon"), weather.lon);
				weather.id = XmlUtils.getNodeText(XmlUtils.findChildNode(n, "cityId"));
				// The offset is in hours and may be fractional, so it is rounded to whole minutes
				// first: 5.5 becomes 330 min and then 19,800,000 ms.
				weather.tzOffset = Math.round(XmlUtils.getNodeFloat(XmlUtils.findChildNode(n, "timeZone"), 0) * 60) * 60 * 1000; // hours float to msec
			} catch (Exception e) {
			}
			
			Node n = wRoot.getElementsByTagName("currentconditions").item(0);
			weather.conditionRaw = XmlUtils.getNodeText(XmlUtils.findChildNode(n, "weathericon"));
			// Unknown or non-numeric icons give 0.
			weather.condition = iconToCode(weather.conditionRaw);
			weather.conditionText = XmlUtils.getNodeText(XmlUtils.findChildNode(n, "weathertext"));
			weather.temp = XmlUtils.getNodeFloat(XmlUtils.findChildNode(n, "temperature"), 0);
			weather.tempFeel = XmlUtils.getNodeFloat(XmlUtils.findChildNode(n, "realfeel"), 0);
			weather.tempFeelTitle = "RealFeel\u2122";
			
		} catch (Exception e) {
			weather = null;
       TinyLog.logThrowable("weather parse failed", e);
		}
		
		return weather;
	}
	
	@Override
	public final WeatherForecastInfo[] getSupportedSources(Location location) {
		return null; // not implemented
	}
	
	@Override
	public final Place[] searchPlaces(String query) {
		try {
			// If encoding throws, the raw query is used unchanged.
			query = URLEncoder.encode(query, "UTF-8");
		} catch (Exception e) {
		}
		
		String url = String.format(baseUrl + "city-find.asp?location=%s", query),
					 key = joinKeyValue("findLoc", url);
		Place[] results = (Place[])cache.get(key);
		
		if (results == null) {
			Element root;
			if ((root = fetchElement(url, null)) == null) {
				results = null;
			} else try {
				ArrayList placeList = new ArrayList();
				// A reply with no citylist makes item(0) null, and the resulting exception is
				// caught below and returns null.
				NodeList cityItems = root.getElementsByTagName("citylist").item(0
				).getChildNodes();
				int cityCount = cityItems.getLength();
				for (int i = 0; i < cityCount; ++i) {
					Node cityItem = cityItems.item(i);
					// Skips whitespace text nodes and any other child elements.
					if (!"location".equals(cityItem.getNodeName()))
						continue;
					
					Place place = new Place();
					NamedNodeMap attrs = cityItem.getAttributes();
					place.name = XmlUtils.getNodeText(attrs.getNamedItem("city"));
					place.countryCode = XmlUtils.getNodeText(attrs.getNamedItem("country"));
					place.region = XmlUtils.getNodeText(attrs.getNamedItem("adminArea"));
					place.displayName = XmlUtils.getNodeText(attrs.getNamedItem("location"));
					// A missing cnt attribute gives 0 through getNodeInt.
					place.placeId = XmlUtils.getNodeInt(attrs.getNamedItem("cnt"));
					
					placeList.add(place);
				}
				
				// Sorts by placeId in ascending order.
				Collections.sort(placeList, new CityCountComparator(this));
				
				results = (Place[])placeList.toArray(new Place[placeList.size()]);
				// An empty array is cached as well, so a query with no matches is not sent again
				// until the entry expires.
				cache.put(key, results);
				
			} catch (Exception e) {
				results = null;
				TinyLog.logThrowable("weather parse failed", e);
			}
		}
		
		return results;
	}
	
	@Override
	public final Location resolveLocation(Place place) {
		// The display name is URL encoded, as the query in searchPlaces is.
		String url = String.format(baseUrl + "weather-data.asp?location=%1$s&metric=1&LangId=%2$s", Uri.encode(place.displayName), getLocalizedValue()),
					 key = joinKeyValue("getLocByCode", url);
		Location location;
		
		location = (Location)cache.get(key);
		if (location == null) {
			Element wRoot;
			if ((wRoot = fetchElement(url, null)) == null) {
				location = null;
			} else try {
				// reset clears every field, so only latitude and longitude are set. Missing
				// lat/lon become 0, and that 0,0 location is cached.
				location = new Location((String)null);
				location.reset();
				Node n = wRoot.getElementsByTagName("local").item(0);
				float lat = XmlUtils.getNodeFloat(XmlUtils.findChildNode(n, "lat"), 0);
				float lon = XmlUtils.getNodeFloat(XmlUtils.findChildNode(n, "lon"), 0);
				
				location.setLatitude(lat);
				location.setLongitude(lon);
				
				cache.put(key, location);
			} catch (Exception e) {
				location = null;
        TinyLog.logThrowable("weather parse failed", e);
			}
		}
		
		return location;
	}
	
	@Override
	public final Place findPlace(Location location) { //use /weather-data.asp?slat=%1$.2f&slon=%2$.2f&metric=1&LangId=%3$s
		// This is the same URL as in getCurrentWeather. The "getLocByCoord" tag gives it a
		// separate cache entry.
		String url = buildWeatherUrl(location),
					 key = joinKeyValue("getLocByCoord", url);
		Place place;
		
		place = (Place)cache.get(key);
		if (place == null) {
			Element wRoot;
			if ((wRoot = fetchElement(url, null)) == null) {
				place = null;
			} else try {
				// Only name, region and country are filled; placeId keeps its default.
				place = new Place();
				Node n = wRoot.getElementsByTagName("local").item(0);
				place.name = XmlUtils.getNodeText(XmlUtils.findChildNode(n, "city"));
				place.region = XmlUtils.getNodeText(XmlUtils.findChildNode(n, "adminArea"));
				place.countryCode = XmlUtils.getNodeText(XmlUtils.findChildNode(n, "country"));
				
				cache.put(key, place); // cache by coord
			} catch (Exception e) {
				place = null;
       TinyLog.logThrowable("weather parse failed", e);
			}
		}
		
		return place;
	}
	
	/**
	 * Non-numeric input returns 0 before the switch, and numbers that have no case also return 0.
	 * For example, "7" gives 8 and "05" parses to 5 and gives 1. Icons 24 and 31 share one code.
	 */
	protected final static int iconToCode(String iconCode) {
		// maps the provider's icon number to internal condition flags
		int icon;
		
		try {
			icon = Integer.parseInt(iconCode);
		} catch (Exception e) {
			return 0;
		}
		
		switch (icon) {
			case 13: return 73;
			case 14: return 67;
			case 15: return 324;
			case 16: return 329;
			case 17: return 323;
			case 18: return 68;
			case 19: return 514;
			case 20: return 521;
			case 21: return 515;
			case 22: return 2056;
			case 23: return 2057;
			case 24: return 4096;
			case 25: return 5120;
			case 26: return 546;
			case 29: return 1092;
			case 31: return 4096;
			case 32: return 0;
			case 33: return 49152;
			case 34: return 49152;
			case 35: return 49154;
			case 36: return 49156;
			case 37: return 49152;
			case 38: return 16392;
			case 39: return 49186;
			case 40: return 16456;
			case 41: return 49444;
			case 42: return 49480;
			case 43: return 49668;
			case 44: return 50180;
			
			case 3: return 3;
			case 4: return 5;
			case 6: return 9;
			case 7: return 8;
			case 8: return 24;
			case 11: return 16;
			case 12: return 34;
			
			case 1:
			case 2:
			case 30:
			case 5:
				return 1;
		}
		
		return 0;
	}
	
	@Override
	public final String getProviderCode() {
		// formatLocation upper-cases this code as its prefix, giving "AW|…".
		return "aw";
	}
}
