/*
 * Reordering these constants changes the numbers that native code receives.
 */
package unnamed;

/**
 * Screen size classes in the order of their ordinal, which App passes to native code.
 */
public enum ScreenSize {
	Small,
	Normal,
	Large,
	XLarge
}
