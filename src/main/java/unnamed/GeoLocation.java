/*
 * Holds one location fix as latitude and negated longitude, together with an optional place name
 * tied to the coordinates where it was set. updateFrom and copyFrom load fix data and drop the
 * name when it no longer applies, and getPlaceName applies coordTolerance on reading. serialize
 * and parseString convert to and from a semicolon-separated string. equals treats fixes within
 * tolerance as the same place. lookupName resolves a name through GeocoderCache and the platform
 * Geocoder, reading address lines itself when an address has no locality.
 */
package unnamed;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GeoLocation {

	public double latitude;
	/**
	 * Stores minus the longitude; toLocation and the Geocoder call negate it back.
	 */
	public double negatedLongitude;
	
	public float accuracy;
	public String provider;
	public long time;
	public String extras;
	public boolean valid = true;
	
	/**
	 * placeLatitude and placeNegatedLongitude record where placeName was assigned; getPlaceName
	 * hides the name once the fix moves more than coordTolerance away from them.
	 */
	private String placeName;
	private double placeLatitude;
	private double placeNegatedLongitude;
	private boolean placeFromGeocoder;

	// tolerance in degrees (about 1 km) within which two coordinates count as equal
	public static double coordTolerance = 0.009009009227156639;
	
	/**
	 * Groups are latitude, negated longitude, a one-digit flag value, time, place name and extras.
	 * The last group runs greedily to the end, so extras may contain semicolons while place names
	 * may not.
	 */
	private static Pattern locationPattern = Pattern.compile("^([\\d.-]+);([\\d.-]+);(\\d);(\\d+);(.*?);(.*)");
	
	private static boolean debugLogging;
	public static void disableDebug() {
		debugLogging = false;
		GeocoderCache.disableDebug();
	}
	
	public static void resetTolerance() {
		coordTolerance = 0.009009009227156639;
	}
	
	public GeoLocation() {
		initDefaults();
	}
	
	public GeoLocation(String serialized) {
		initDefaults();
		parseString(serialized);
	}
	
	/**
	 * copyFrom never touches valid, so the copy constructor and copyFromKeepingValid set it
	 * separately.
	 */
	public GeoLocation(GeoLocation other) {
		valid = other.valid;
		copyFrom(other);
	}
	
	/**
	 * -500 lies outside the range hasValidCoordinates accepts, which marks the coordinates as not
	 * yet set.
	 */
	private void initDefaults() {
		valid = true;
		placeFromGeocoder = false;
		latitude = -500;
		negatedLongitude = -500;
	}
	
	/**
	 * Copies a platform fix in; accuracy becomes -1 when absent and extras are cleared. The place
	 * name survives only if one was current and both coordinates stayed within tolerance of the
	 * previous fix.
	 */
	public final void updateFrom(Location location) {
		double[] oldCoord = { latitude, negatedLongitude };
		boolean newSamePlace = getPlaceName() != null;
		
		provider = location.getProvider();
		accuracy = location.hasAccuracy() ? location.getAccuracy() : -1;
		latitude = location.getLatitude();
		negatedLongitude = -location.getLongitude();
		time = location.getTime();
		extras = null;
		
		if (!newSamePlace
				|| !withinTolerance(latitude, oldCoord[0])
				|| !withinTolerance(negatedLongitude, oldCoord[1])) {
			placeName = null;
			placeFromGeocoder = false;
		}
	}
	
	public final void copyFrom(GeoLocation other) {
		provider = other.provider;
		accuracy = other.accuracy;
		latitude = other.latitude;
		negatedLongitude = other.negatedLongitude;
		extras = other.extras;
		time = other.time;
		
		if (other.getPlaceName() != null) {
			placeName = other.placeName;
			placeFromGeocoder = other.placeFromGeocoder;
			placeLatitude = latitude;
			placeNegatedLongitude = negatedLongitude;
		}
		else {
			placeName = null;
			placeFromGeocoder = false;
		}
	}
	
	public final void copyFromKeepingValid(GeoLocation other) {
		copyFrom(other);
		valid = other.valid;
	}
	
	/**
	 * updates location data from given serialized string
	 * @return true if string corresponds to different location
	 */
	public final boolean parseString(String serialized) {
		boolean changed = false;
		if (!StringUtils.isEmpty(serialized)) {
			Matcher m = locationPattern.matcher(serialized);
			if (m.find()) {
				// Snapshot taken before parsing. If a field fails to parse, the fields set before
				// it keep their new values and the rest are unchanged, and the change test still
				// compares against this snapshot. Bit 0 of the flag value is valid and bit 1 is
				// placeFromGeocoder.
				GeoLocation previous = new GeoLocation(this);
				try {
					latitude = Double.parseDouble(m.group(1));
					negatedLongitude = Double.parseDouble(m.group(2));
					int flags = Integer.parseInt(m.group(3));
					valid = (flags & 1) != 0;
					placeFromGeocoder = (flags & 2) != 0;
					time = Long.parseLong(m.group(4));
					placeName = m.group(5).trim();
					if (StringUtils.isEmpty(placeName)) {
						placeName = null;
					}
					else {
						placeLatitude = latitude;
						placeNegatedLongitude = negatedLongitude;
					}
					extras = m.group(6);
				}
				catch (Exception ignored) { }
				if (!equals(previous)) changed = true;
			}
		}
		return changed;
	}
	
	public final String serialize() {
		String place = getPlaceName();
		// Produces the format parseString reads. Semicolons in the place name become spaces so the
		// field split stays aligned, and a stale name is written as empty.
		return new StringBuilder()
			.append(latitude).append(";")
			.append(negatedLongitude).append(";")
			.append((valid ? 1 : 0) | (placeFromGeocoder ? 2 : 0)).append(";")
			.append(time).append(";")
			.append(StringUtils.nullToEmpty(place).replace(';', ' ')).append(";")
			.append(StringUtils.nullToEmpty(extras))
			.toString();
	}
	
	public final boolean hasValidCoordinates() {
		return latitude >= -180 && latitude <= 180
				&& negatedLongitude >= -180 && negatedLongitude <= 180;
	}
	
	@Override
	public final String toString() {
		return String.format("Location(%s, %s, %.0f)", provider, serialize(), accuracy);
	}
	
	private static boolean withinTolerance(double value, double base) {
		return Math.abs(value - base) <= coordTolerance;
	}
	
	@Override
	public final boolean equals(Object o) {
		final boolean result;
		if (o == null) result = false;
		else if (o == this) result = true;
		else if (o instanceof GeoLocation) {
			final GeoLocation other = (GeoLocation) o;
			
			// Two fixes are equal when their valid flags match and both coordinates lie within
			// tolerance. When both are valid, their times must also be within 600000 ms, and the
			// raw placeName and extras fields must match.
			boolean coordsEqual = other.valid == valid
						&& withinTolerance(other.latitude, latitude)
						&& withinTolerance(other.negatedLongitude, negatedLongitude);
			
			if (coordsEqual && other.valid) {
				// don't care about extra data if position is not even valid
				result = Math.abs(other.time - time) <= 600000L
						&& StringUtils.equalsSafe(placeName, other.placeName)
						&& StringUtils.equalsSafe(extras, other.extras);
			}
			else result = coordsEqual;
		}
		else result = super.equals(o);
		return result;
	}
	
	public final Location toLocation() {
		Location r = new Location((String) null);
		r.reset();
		r.setLatitude(latitude);
		r.setLongitude(-negatedLongitude);
		return r;
	}
	
	public final String getPlaceName() {
		String r;
		if (placeName != null 
				&& withinTolerance(latitude, placeLatitude)
				&& withinTolerance(negatedLongitude, placeNegatedLongitude)) {
			r = placeName;
		}
		else r = null;
		return r;
	}
	
	/**
	 * A line is skipped when it is null, when it starts with any non-null candidate longer than
	 * four characters, or when it is a non-empty run of digits such as "12345"; an empty string is
	 * not skipped.
	 */
	private static boolean isIgnorable(List<String> candidates, String token) {
		boolean ignorable = token == null;
		if (!ignorable) {
			for (String candidate : candidates) {
				if (candidate != null
						&& candidate.length() > 4
						&& token.startsWith(candidate)) {
					ignorable = true;
					break;
				}
			}
			if (!ignorable) {
				int len = token == null ? 0 : token.length();
				ignorable = len != 0;
				for (int i=0; i<len; i++) {
					if (!Character.isDigit(token.charAt(i))) {
						ignorable = false;
						break;
					}
				}
			}
		}
		return ignorable;
	}
	
	/**
	 * Adds one AddressText only when a locality or sub-admin area is known, deriving a missing
	 * locality from the address lines.
	 */
	private static void addAddressText(Address addr, List<AddressText> addrList) {
		String locality = addr.getLocality();
		String subAdminArea = addr.getSubAdminArea();
		String adminArea = addr.getAdminArea();
		String country = addr.getCountryName();
		String featureName = addr.getFeatureName();
		
		if (locality == null) {
			final int addrLines = addr.getMaxAddressLineIndex() + 1;
			final List<String> ignorableLines = new ArrayList<String>();
			ignorableLines.add(featureName);
			ignorableLines.add(country);
			ignorableLines.add(adminArea);
			ignorableLines.add(subAdminArea);
			ignorableLines.add(addr.getThoroughfare());
			// First pass, run only when a feature name exists: take the first address line that is
			// not ignorable, for example passing over a street line and a postal code.
			if (featureName != null && addrLines > 0) {
				int idx = 0;
				while (idx < addrLines && isIgnorable(ignorableLines, addr.getAddressLine(idx))) {
					idx++;
				}
				if (idx < addrLines) {
					locality = addr.getAddressLine(idx);
				}
			}
			// Second pass: find the last line equal to the country name, step to the line before
			// it and walk back over ignorable lines. If no line matches, idx ends at -1 and the
			// decrement makes it -2, so nothing is taken.
			if (locality == null && country != null && addrLines > 0) {
				int idx = addrLines - 1;
				while (idx >= 0 && !country.equals(addr.getAddressLine(idx))) {
					idx--;
				}
				idx--;
				if (idx >= 0) {
					while (idx >= 0 && isIgnorable(ignorableLines, addr.getAddressLine(idx))) {
						idx--;
					}
					if (idx >= 0) {
						locality = addr.getAddressLine(idx);
					}
				}
			}
		}

		AddressText addrText = null;
		if (locality != null || subAdminArea != null) {
			addrText = new AddressText();
			addrText.locality = locality;
			addrText.subAdminArea = subAdminArea;
			addrList.add(addrText);
		}
		if (debugLogging) {
			TinyLog.logInfoPrefixed("LocationSettings", "Geocoder: addr %s from %s", addrText, addr);
		}
	}

	public final String getDisplayName() {
		return lookupName(true);
	}
		
	/**
	 * A cached name younger than 24 hours wins. Otherwise up to three Geocoder results are parsed
	 * and only the first AddressText is read: its locality is preferred, and its sub-admin area is
	 * used only when locationIsPlace is true. getFromLocation blocks until the lookup finishes.
	 */
	public final String lookupName(boolean locationIsPlace) {
		// cached name isn't valid for more than 24 hours
		String placeName = GeocoderCache.getInstance().get2(latitude, negatedLongitude, 24*60*60*1000);
		if (placeName == null) {
			placeFromGeocoder = false;
			String cacheHit = null;
			String townCityResult = null;
			String areaResult = null;
			List<AddressText> addresses = new ArrayList<AddressText>();
			Geocoder geocoder = new Geocoder(ExFactory.getContext());
			try {
				List<Address> results = geocoder.getFromLocation(latitude, -negatedLongitude, 3);
				if (results != null) {
					for (Address addr : results) {
						addAddressText(addr, addresses);
					}
				}
			} catch (IOException e) {
				TinyLog.logMessageWithThrowable("LocationSettings", "Geocoder failed", e);
			}
			Iterator<AddressText> addrIter = addresses.iterator();
			if (addrIter.hasNext()) {
				AddressText addrText = addrIter.next();
				
				if (addrText.locality != null) townCityResult = addrText.locality;
				if (addrText.subAdminArea != null) areaResult = addrText.subAdminArea;
			}
			
			placeName = townCityResult;
			if (placeName == null) {
				placeName = areaResult != null && locationIsPlace ? areaResult : cacheHit;
			}
			
			// without a geocoder result, fall back to a cached name regardless of its age
			try {
				if (placeName == null) {
					placeName = GeocoderCache.getInstance().get2(latitude, negatedLongitude, -1);
					if (placeName != null && debugLogging) {
						TinyLog.logDebugPrefixed("LocationSettings", "taken location name from GeocoderCache: %s", placeName);
					}
				}
				else {
					GeocoderCache.getInstance().put2(latitude, negatedLongitude, placeName);
				}
			}
			catch (Exception ex) {
				TinyLog.logWarnWithCause("LocationSettings", "GeocoderCache op failed", ex);
			}
		}
		// Any name found, including one taken from the cache, is anchored to the current
		// coordinates and marked as coming from the geocoder.
		if (placeName != null) {
			this.placeName = placeName;
			placeLatitude = latitude;
			placeNegatedLongitude = negatedLongitude;
			placeFromGeocoder = true;
		}
		else {
			// With no new name, an existing placeName is returned only while it is within
			// tolerance.
			return getPlaceName();
		}
		return this.placeName;
	}
	
	public final void setName(String name) {
		setNameWithFlag(name, false);
	}
	
	/**
	 * An empty or null name is anchored at -360, a point no fix coordinate is within tolerance of,
	 * so getPlaceName returns null. placeFromGeocoder changes only when a different non-empty name
	 * is set.
	 */
	public final void setNameWithFlag(String name, boolean fromGeocoder) {
		boolean sameName = StringUtils.equalsSafe(name, placeName);
		placeName = name;
		if (StringUtils.isEmpty(name)) {
			placeLatitude = -360;
			placeNegatedLongitude = -360;
		}
		else {
			placeLatitude = latitude;
			placeNegatedLongitude = negatedLongitude;
			if (!sameName) {
				placeFromGeocoder = fromGeocoder;
			}
		}
	}
}
