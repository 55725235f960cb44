/*
 * Stored by ordinal, so reordering these constants changes what saved values mean.
 */
package unnamed;

/**
 * Values of the auto pan mode preference (cfg_panorama_mode), stored by ordinal.
 */
public enum PanMode {
	System,
	Disabled
}
