/*
 * Wraps one cell's icon, title and subtitle views and switches between three looks: text only, a
 * bitmap, or a GridItem icon with its title in the subtitle strip. The adapter sets the three view
 * fields right after construction, so they are null until then.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ThumbnailViewHolder extends ExViewHolder
{
	final ThumbnailAdapter owner;
	
	ImageView icon;
	
	TextView title;
	
	TextView subtitle;
	
	public ThumbnailViewHolder( final ThumbnailAdapter owner,
	                            final View itemView )
	{
		super(itemView);
		this.owner = owner;
	}
	
	public final void showText( final String text )
	{
		this.icon.setVisibility(View.GONE);
		this.subtitle.setVisibility(View.GONE);
		setTextOrHide(this.title,
		              text);
	}
	
	public final void showBitmap( final Bitmap bitmap )
	{
		if( bitmap != null )
		{
			// A bitmap cell has no caption: the subtitle gets null text through setTextOrHide.
			setTextOrHide(this.subtitle,
			              null);
			this.icon.setVisibility(View.VISIBLE);
			this.icon.setImageBitmap(bitmap);
			this.title.setVisibility(View.GONE);
		}
		else
		{
			final String text = ResourceHelper.getStringByKey("ggv_loading");
			showText(text);
		}
	}
	
	public final void showItem( final GridItem item )
	{
		// An item without an icon falls back to the loading text, even when it has a title.
		if( item != null && item.icon != null )
		{
			setTextOrHide(this.subtitle,
			              item.title);
			this.icon.setVisibility(View.VISIBLE);
			this.icon.setImageDrawable(item.icon);
			this.title.setVisibility(View.GONE);
		}
		else
		{
			final String text = ResourceHelper.getStringByKey("ggv_loading");
			showText(text);
		}
	}
}
