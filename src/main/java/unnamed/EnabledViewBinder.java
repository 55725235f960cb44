/*
 * A ViewBinder that also reports whether it is currently enabled.
 */
package unnamed;

public interface EnabledViewBinder extends ViewBinder {
	public abstract boolean isEnabled();
}
