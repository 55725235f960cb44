/*
 * An enum of the three licence states the check can report.
 */
package tiny.lib.license;

/**
 * Licence state of this install as the licence check found it.
 */
public enum LicenseState {
	UNDEFINED,
	LICENSED,
	NOT_LICENSED
}
