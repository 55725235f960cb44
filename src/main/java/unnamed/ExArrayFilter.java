/*
 * A Filter for ExArrayAdapter. performFiltering, which android.widget.Filter runs off the UI
 * thread, builds a new list from the adapter's full item snapshot. publishResults then swaps that
 * list in as the adapter's visible list, refreshes its selection set and notifies observers.
 */
package unnamed;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

final class ExArrayFilter extends Filter
{
	final ExArrayAdapter adapter;

	ExArrayFilter(final ExArrayAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}

	ExArrayFilter(final ExArrayAdapter adapter, final byte unused)
	{
		this(adapter);
	}

	@Override
	protected final FilterResults performFiltering(final CharSequence filter)
	{
		final FilterResults results = new FilterResults();
		adapter.filterText = filter;

		// The first filtering copies the current visible list into items. That copy then serves as
		// the unfiltered source for every later call.
		if (adapter.items == null)
		{
			synchronized (adapter.lock)
			{
				adapter.items = new ArrayList<Object>(adapter.list);
			}
		}

		// A null or empty constraint returns a copy of all items, so the visible list is never the
		// same object as items.
		if (filter == null || filter.length() == 0)
		{
			synchronized (adapter.lock)
			{
				final ArrayList<Object> list = new ArrayList<Object>(adapter.items);
				results.values = list;
				results.count = list.size();
			}
		}
		else
		{
			// Lowercased with the default locale, like each item's String.valueOf text below. A
			// null item is matched as the text "null".
			final String text = filter.toString().toLowerCase();

			final List values = adapter.items;
			final int count = values.size();

			final ArrayList<Object> newValues = new ArrayList<Object>(count);

			for (int i = 0; i < count; i++)
			{
				final Object item = values.get(i);

				// An item is kept only when the binder is an EnabledViewBinder reporting enabled and
				// the item's text holds the constraint, ignoring case; any other binder yields an
				// empty result for a non-empty constraint.
				if (adapter.binder instanceof EnabledViewBinder)
				{
					try
					{
						final EnabledViewBinder binder = (EnabledViewBinder) adapter.binder;
						final MatchMode mode = MatchMode.ANY;
						if (binder.isEnabled() && String.valueOf(item).toLowerCase().contains(text))
							newValues.add(item);
					}
					catch(Exception e)
					{
						TinyLog.logWarnWithCause("ExArrayAdapter", "performFiltering()", e, new Object[0]);
					}
				}
			}

			results.values = newValues;
			results.count = newValues.size();
		}

		return results;
	}

	@Override
	protected final void publishResults(final CharSequence constraint, final FilterResults results) {
		adapter.list = (List) results.values;
		adapter.refreshSelectionSet();
		adapter.notifyDataSetChanged();
	}
}
