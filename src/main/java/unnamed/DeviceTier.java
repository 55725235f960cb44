/*
 * Device classes assigned from the screen size, ordered from smallest to largest.
 */
package unnamed;

public enum DeviceTier {
    Low, Medium, Normal, High
}
