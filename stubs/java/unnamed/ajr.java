package unnamed;

/**
 * Stand-in for Play services' preconditions (obfuscated name used by LocationHelper).
 */
public final class ajr {
	/** checkNotNull */
	public static Object a(Object reference, String message) {
		if (reference == null)
			throw new NullPointerException(message);
		return reference;
	}
}
