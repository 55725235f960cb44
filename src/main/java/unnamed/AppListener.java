package unnamed;

/**
 * Element type of BaseApplication's weak listener set.
 */
public interface AppListener {
}
