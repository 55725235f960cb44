/*
 * Plain location record whose coordinates start at -360, outside valid degree ranges, to mark them
 * unset; toString adds the region only when present.
 */
package unnamed;

public final class Place {
    public int placeId;
    public String region, displayName, name, url, countryCode;
    public float latitude;
    public float longitude;

    public Place() {
        latitude = -360;
        longitude = -360;
    }

    @Override
    public final String toString() {
        if (StringUtils.isEmpty(region))
            return name;
        else
            return name + ", " + region;
    }
}
