/*
 * Two-value enum distinguishing key-licensed from self-licensed operation.
 */
package unnamed;

public enum LicenseKind {
   KeyLicensed,
   SelfLicensed;
}
