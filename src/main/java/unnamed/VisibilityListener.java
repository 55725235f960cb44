package unnamed;

/**
 * The owner of a ViewVisibilityController (the screen whose loading view it shows and hides).
 */
public interface VisibilityListener {
}
