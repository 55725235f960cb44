/*
 * Fixed icon and title for one grid cell, plus a mutable tag for callers.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class GridItem
{
	public final Drawable icon;
	
	public final CharSequence title;
	
	public Object tag;
	
	public GridItem( Drawable icon,
	                 CharSequence title )
	{
		super();
		this.icon = icon;
		this.title = title;
	}
}
