/*
 * Immutable value set only in the constructor; toString prints, for example, "color 24 alpha 8"
 * for 8-bit channels.
 */
package unnamed;

/**
 * Colour bits of an EGL config: red + green + blue, and alpha.
 */
public final class EglColorInfo {
	public final int colorSize;
	public final int alphaSize;

	public EglColorInfo(int colorSize, int alphaSize) {
		this.colorSize = colorSize;
		this.alphaSize = alphaSize;
	}

	@Override
	public String toString() {
		return "color " + colorSize + " alpha " + alphaSize;
	}
}
