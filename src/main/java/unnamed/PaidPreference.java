package unnamed;

/**
 * A preference whose current choice may be a paid option: isPaid() when a paid option is chosen,
 * isPurchased() when it has been bought.
 */
public interface PaidPreference {
	boolean isPaid();

	boolean isPurchased();
}
