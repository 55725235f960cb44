/*
 * Kinds of pause that events pass to the renderer's pause and resume calls.
 */
package unnamed;

public enum PauseMode {
	Full,
	Dialog,
	Scroll
}
