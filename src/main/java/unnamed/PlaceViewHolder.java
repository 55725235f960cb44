package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Represents holder of place information layout
 */
class PlaceViewHolder extends ExViewHolder {

	/**
	 * Text view for place name
	 */
	public final TextView titleView;

	/**
	 * Text view for place region
	 */
	public final TextView subtitleView;

	/**
	 * Use supplied convert view to hold views
	 *
	 * @param convertView Convert view to use
	 */
	public PlaceViewHolder(View convertView) {
		super(convertView);
		// The layout must use the standard text1 and text2 ids.
		titleView = (TextView) getView(android.R.id.text1);
		subtitleView = (TextView) getView(android.R.id.text2);
	}
}
