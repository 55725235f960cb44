/*
 * List adapter that builds and binds item views through a ViewFactory. Whether ids are stable
 * depends on whether the list object implements StableIds, which also chooses StableItemsDelegate
 * or PlainItemsDelegate; refreshDelegate swaps the delegate when that changes. An index getItem
 * cannot read gives null and a DummyView in its place. Stable mode selects a view path that
 * catches all exceptions and reports two view types instead of one. Per-item flags combine
 * delegate membership with the checked and selected lists.
 */
package tiny.lib.misc.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

import unnamed.Log2;

public class ExArrayAdapter extends BaseAdapter implements Filterable, InflaterProvider {
	final Object lock = new Object();
	protected List items;
	private Context context;
	private boolean stableMode;
	private int viewTypeFlags;
	private LayoutInflater defaultInflater;
	private Context overrideContext;
	private ItemFilter filter;
	private ItemsDelegate stableDelegate;
	private boolean dataDirty;
	private List checkedItems;
	private List selectedItems;
	ViewFactory viewFactory;
	protected List pendingItems;
	CharSequence filterText;

	public ExArrayAdapter(Context context, List objects, ViewFactory viewFactory) {
		// A non-null list is used as given, so the caller's later changes to it show through;
		// otherwise an empty ArrayList.
		items = new ArrayList();
		filterText = null;
		dataDirty = true;
		this.context = context;
		stableMode = false;
		defaultInflater = LayoutInflater.from(context);
		if (objects != null)
			items = objects;
		this.viewFactory = viewFactory;
		viewTypeFlags = 1;
		// Must run after items is set, since hasStableIds tests the list object.
		if (hasStableIds())
			stableDelegate = new StableItemsDelegate(items);
		else
			stableDelegate = new PlainItemsDelegate(items);
		checkedItems = new ArrayList();
		selectedItems = new ArrayList();
	}

	/**
	 * Keeps the delegate's type in line with the current list: it is replaced when stability
	 * changes and otherwise updated in place.
	 */
	protected final void refreshDelegate() {
		if (hasStableIds() && !(stableDelegate instanceof StableItemsDelegate))
			stableDelegate = new StableItemsDelegate(items);
		else if (!hasStableIds() && (stableDelegate instanceof StableItemsDelegate))
			stableDelegate = new PlainItemsDelegate(items);
		else
			stableDelegate.update(items);
	}

	private View getViewWithFlags(int position, View convertView, ViewGroup parent, int flags) {
		if (stableMode) {
			return getStableViewInternal2(position, convertView, parent);
		} else {
			return getViewInternal(position, convertView, parent);
		}

	}

	private View getViewInternal(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Object item = getItem(position);
		if (item != null) {
			// A recycled DummyView has no item layout, so the factory builds a new view instead.
			if (view == null || view instanceof DummyView) {
				view = viewFactory.createView(this, item, parent);
			}
			if ((filterText == null || filterText.equals(""))
					&& (viewFactory instanceof TextFilterAware)) {
				try {
					int matchFlag = ViewFlags.TEXT_MATCH;
				} catch (Exception e) {
					Log2.e("ExArrayAdapter", "getViewInternalUS(): match", e);
				}
			}
			getItemFlags(item);
			viewFactory.bindView(item, view);
		} else {
			// A null item gives a placeholder built on the override context if set, otherwise on
			// the adapter context.
			view = new DummyView(getDummyContext());
		}
		return view;
	}

	private View getStableViewInternal2(int position, View convertView, ViewGroup parent) {
		View view = null;
		try {
			Object item = getItem(position);

			if (item != null) {
				if (convertView == null || convertView instanceof DummyView) {
					view = viewFactory.createView(this, item, parent);
				} else {
					view = convertView;
				}
				if ((filterText == null || filterText.equals(""))
						&& (viewFactory instanceof TextFilterAware)) {
					try {
						int matchFlag = ViewFlags.TEXT_MATCH;
					} catch (Exception e) {
						Log2.e("ExArrayAdapter", "getStableViewInternal()", e);
					}
				}
				getItemFlags(item);
				viewFactory.bindView(item, view);
			} else {
				view = new DummyView(getDummyContext());
			}
		} catch (Exception e) {
			// Any exception, including one from the factory, is logged with the position and
			// turned into a placeholder.
			Log2.e("ExArrayAdapter", "Exception in getStableViewInternal(): position: %s",
					e, new Object[] { Integer.valueOf(position) });
			view = new DummyView(getDummyContext());
		}
		return view;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		Object result = null;
		try {
			// An out-of-range index is caught and logged, and null is returned.
			result = items.get(position);
		} catch (Exception e) {
			Log2.e("ExArrayAdapter", "getItem()", e);
		}
		return result;
	}

	public long getItemId(int position) {
		if (hasStableIds()) {
			StableIds stableIds = (StableIds) items;
			getItem(position);
			// Here the id comes from the list object's stableId(), whatever the position.
			return stableIds.stableId();
		} else {
			// Without stable ids the position itself is the id.
			return position;
		}
	}

	public int getItemViewType(int position) {
		if (stableMode) {
			Object item = getItem(position);
			if (item == null) {
				Log2.d("ExArrayAdapter",
						"item = null in getItemViewType(): position: %s",
						new Object[] { Integer.valueOf(position) });
				// Type 1 is the placeholder type that getViewTypeCount reserves in stable mode.
				return 1;
			}
			try {
				return 0;
			} catch (Exception e) {
				Log2.e("ExArrayAdapter",
						"Exception in getItemViewType(): position: %s", e,
						new Object[] { Integer.valueOf(position) });
				return 1;
			}
		} else {
			getItem(position);
			return 0;
		}
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Marked dirty after observers have been notified.
		dataDirty = true;
	}

	public final Context getDummyContext() {
		return overrideContext != null ? overrideContext : context;
	}

	public final LayoutInflater getInflater(View cachedView) {
		// A recycled view's own context is used for inflating, otherwise the inflater made from
		// the constructor context.
		return cachedView == null ? defaultInflater : LayoutInflater.from(cachedView
				.getContext());
	}

	private int getItemFlags(Object item) {
		int flags = 0;
		// An item held by the delegate and selected but not checked gives 1 | 2 = 3.
		if (stableDelegate.contains(item))
			flags |= 1;
		if (checkedItems.contains(item))
			flags |= 4;
		if (selectedItems.contains(item))
			flags |= 2;
		return flags;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return getViewWithFlags(position, convertView, parent, viewTypeFlags);
	}

	public int getViewTypeCount() {
		// stable mode reserves an extra type for placeholder views
		return stableMode ? 2 : 1;
	}

	public boolean hasStableIds() {
		return items instanceof StableIds;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Drop-down views pass the flags with bit 2 set; the default 1 becomes 3.
		return getViewWithFlags(position, convertView, parent, viewTypeFlags | 2);
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			// Built once on first request and reused after that.
			filter = new ItemFilter(this, (byte) 0);
		}
		return filter;
	}

	public final ViewFactory getViewFactory() {
		return viewFactory;
	}
}
