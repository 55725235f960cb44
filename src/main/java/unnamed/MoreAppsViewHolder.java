/*
 * Row holder for a more-apps entry that finds the title, label, description and icon views once
 * and fills them from AppDetails in bind.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class MoreAppsViewHolder extends ExViewHolder {

  public final TextView titleView;
  public final TextView labelView;
	public final TextView descriptionView;
	public final ImageView iconView;
	
  public MoreAppsViewHolder(final View view) {
  	super(view);
  	titleView = (TextView) findView(Ids.title);
  	labelView = (TextView) findView(Ids.label);
  	descriptionView = (TextView) findView(Ids.description);
  	iconView = (ImageView) findView(Ids.icon);
  }
  
  public final void bind(final AppDetails details) {
  	setTextOrHide(titleView, details.name);
  	setTextOrHide(descriptionView, details.description);
  	// The icon is set only when the layout has an icon view; an iconRes of 0 from a missing
  	// drawable is passed through as it is.
  	if ( iconView != null ) {
  		iconView.setImageResource(details.iconRes);
  	}
  }
}
