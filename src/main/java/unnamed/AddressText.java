/*
 * Pairs a locality with a sub-admin area taken from one geocoder address.
 */
package unnamed;

final class AddressText {
	String locality;
	String subAdminArea;

	@Override
	public final String toString() {
		return "AddrText {"
				+ locality + "; "
				+ subAdminArea + "}";
	}
}
