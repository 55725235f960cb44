/*
 * Orders Place objects by ascending placeId, which searchPlaces fills from each result's cnt
 * attribute.
 */
package unnamed;

import java.util.Comparator;

final class CityCountComparator implements Comparator {
	final AccuWeatherProvider owner;
	
	CityCountComparator(AccuWeatherProvider owner) {
		this.owner = owner;
	}
	
	@Override
	public final int compare(Object a, Object b) {
		Place pa = (Place)a, pb = (Place)b;
		return pa.placeId - pb.placeId;
	}
}
