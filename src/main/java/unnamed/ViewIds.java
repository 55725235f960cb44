package unnamed;

/**
 * Fixed resource ids; they must match the built resources.
 */
public final class ViewIds {
	public static final int fourth;
	public static final int first;
	public static final int third;
	public static final int second;
	
	static {
		first = 2131427329;
		second = 2131427331;
		third = 2131427330;
		fourth = 2131427328;
	}
	
}
