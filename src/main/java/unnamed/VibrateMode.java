/*
 * Two-value enum choosing between a simple vibration and a vibration pattern.
 */
package unnamed;

public enum VibrateMode {
   Simple,
   Pattern;
}
