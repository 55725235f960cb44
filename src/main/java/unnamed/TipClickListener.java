/*
 * Callback that TipRotator invokes when a clickable tip is tapped.
 */
package unnamed;

public interface TipClickListener
{
	void onTipClick();
}
