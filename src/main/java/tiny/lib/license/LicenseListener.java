package tiny.lib.license;

/**
 * Listener of the licence check (AppLicenseChecker's listener field; nothing sets it).
 */
public interface LicenseListener {
}
