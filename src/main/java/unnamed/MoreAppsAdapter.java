/*
 * Lists AppDetails entries with two row types, one for the market entry and one for ordinary apps,
 * and opens the matching store page on click. Clicking the market entry opens the publisher page
 * for defaultTitle, and any other entry opens the page for its appKey. Either click then notifies
 * MoreAppsActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.pelmetix.ui.MoreAppsActivity;

import java.util.List;

public final class MoreAppsAdapter extends ExArrayAdapter implements AdapterView.OnItemClickListener {
	
	private String defaultTitle = "Example+Studio";
	
	public MoreAppsAdapter(final Context context, final List items) {
		super(context, items, new MoreAppsViewHolderFactory());
	}
	
	public final void setDefaultTitle(final String title) {
		defaultTitle = title;
	}
	
	@Override
	public final int getViewTypeCount() {
		// Must stay 2, because getItemViewType returns only 0 or 1.
		return 2;
	}
	
	@Override
	public final int getItemViewType(final int position) {
		final AppDetails details = (AppDetails) getItem(position);
		return details.isMarket ? 1 : 0;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final AppDetails details = (AppDetails) getItem(position);
		if ( details != null ) {
			// When the context is not an Activity, null is passed on to Market.
			final Activity activity = getContext() instanceof Activity ? 
					(Activity)getContext() : null;
			if ( details.isMarket ) {
				Market.openPublisherMarket(activity, defaultTitle);
			} else {
				Market.openMarketPage(activity, details.appKey);
			}
			MoreAppsActivity.onAppSelected();
		}
	}
}
