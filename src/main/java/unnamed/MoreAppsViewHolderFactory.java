/*
 * Creates and binds more-apps rows for a ViewCache, inflating the market layout for the market
 * entry and the ordinary layout otherwise.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class MoreAppsViewHolderFactory extends ViewCache {
	@Override
	public final View createView(final LayoutInflaterProvider context, Object key, ViewGroup parent) {
		final AppDetails details = (AppDetails) key;
		final View view = context.getLayoutInflater(parent).inflate(
				details.isMarket ? Layouts.moreAppsMarketItem : Layouts.moreAppsItem,
				parent, false);
		// Only the view is returned; bindView later recovers the holder from it through
		// ExViewHolder.from.
		return new MoreAppsViewHolder(view).itemView;
	}
	
	@Override
	public final void bindView(Object key, View view) {
		final AppDetails details = (AppDetails) key;
		((MoreAppsViewHolder) ExViewHolder.from(view)).bind(details);
	}
}
