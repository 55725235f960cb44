package unnamed;

/**
 * The value a NonNullHolder holds.
 */
public interface WrappedValue {
}
