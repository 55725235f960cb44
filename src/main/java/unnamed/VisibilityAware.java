/*
 * Lets a preference report its own visibility, used by PreferenceItem instead of its stored flag.
 */
package unnamed;

public interface VisibilityAware
{
	public abstract boolean isVisible();
}
