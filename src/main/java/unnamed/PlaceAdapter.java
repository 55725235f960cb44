package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Result adapter for result list view
 */
final class PlaceAdapter extends BaseAdapter {

	/**
	 * Parent dialog
	 */
	final LocationDialog dialog;
	
	/**
	 * Context for creating view
	 */
	private Context context;

	/**
	 * Found places
	 */
	private Place[] places;

	/**
	 * Construct adapter with given places and context
	 *
	 * @param dialog  Parent dialog
	 * @param context Context used to inflate view
	 * @param places  This adapter's places
	 */
	public PlaceAdapter(LocationDialog dialog, Context context, Place[] places) {
		this.dialog = dialog;
		this.context = context;
		this.places = places;
	}

	@Override
	public int getCount() {
		// Searches with no matches never produce an adapter, so places always has at least one
		// entry here.
		return places.length;
	}

	@Override
	public Object getItem(int position) {
		return places[position];
	}

	/**
	 * Get place by specified position
	 *
	 * @param position Place position to get
	 * @return Place data
	 */
	public Place getPlace(int position) {
		return places[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlaceViewHolder holder = (PlaceViewHolder) ExViewHolder.inflate2(PlaceViewHolder.class, convertView,
				context, parent, DrawableResIds.iconFourth);
		final Place place = places[position];
		PlaceViewHolder.setTextOrHide(holder.titleView, place.name);
		
		TextView subtitleView = holder.subtitleView;
		// The subtitle is cached in place.url on first display. For example, region "Bavaria" with
		// code "DE" gives "Bavaria, DE".
		if (null == place.url) {
			boolean hasCountry = !StringUtils.isEmpty(place.countryCode);
			boolean hasRegion = !StringUtils.isEmpty(place.region);
			if (hasCountry || hasRegion) {
				if (hasCountry && hasRegion) {
					place.url = place.region + ", " + place.countryCode;
				} else if (hasCountry) {
					place.url = place.countryCode;
				} else {
					place.url = place.region;
				}
			} else {
				// An empty string marks the subtitle as computed, so later bindings skip this
				// work; the subtitle is then hidden.
				place.url = "";
			}
		}

		PlaceViewHolder.setTextOrHide(subtitleView, place.url);
		return holder.itemView;
	}
}
