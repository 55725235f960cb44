package unnamed;

/**
 * Fixed layout resource id; it must match the built resources.
 */
public final class LayoutIds {
	
	public static final int layout;
	
	static {
		layout = 2131296257;
	}
}
