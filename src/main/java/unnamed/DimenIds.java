package unnamed;

/**
 * Fixed dimension resource ids; they must match the built resources.
 */
public final class DimenIds {
	public static final int first;
	public static final int second;
	
	static {
		first = 2131165267;
		second = 2131165226;
	}
}
