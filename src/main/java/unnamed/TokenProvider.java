/*
 * Both parts come back as plain strings from one implementation.
 */
package unnamed;

/**
 * The licence check's key and salt, looked up through ExFactory (MyApp registers
 * LicenseKeyProvider).
 */
public interface TokenProvider {
	String getPublicKey();

	String getSalt();
}
