package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

/**
 * item 리스트를 ViewBinder 를 통해 view 로 보여주는 adapter.
 * item 의 선택/마크/확장 상태를 관리한다.
 */
public class ExArrayAdapter extends BaseAdapter implements Filterable, LayoutInflaterProvider {
	
	final Object lock = new Object();

	/** item 리스트 */
	protected List list = new ArrayList();

	/** item에 대응하는 view를 bind하거나 create하는 interface */
	ViewBinder binder;

	private boolean useStableView;

	private LayoutInflater inflater;

	private Context context;

	private Context overrideContext;

	/** 필터 텍스트 */
	CharSequence filterText = null;
	protected List items;

	/**
	 * 생성자
	 * 
	 * @param context
	 * @param list
	 *            item 리스트
	 * @param binder
	 *            item 에 대한 view 를 생성하고 bind 하는 binder
	 */
	@SuppressWarnings("unchecked")
	public ExArrayAdapter(Context context, List list, ViewBinder binder) {
		this.context = context;
		this.useStableView = false;
		this.inflater = LayoutInflater.from(context);
		if (list != null) {
			this.list = list;
		}
		this.binder = binder;
		this.viewFlags = getStateFlags();
		// Keyed lists with stable ids track selection with FilteredCollection; all other lists use
		// ChoiceSet.
		if (isStableList()) {
			selectionSet = new FilteredCollection((KeyedCollection) this.list);
		} else {
			selectionSet = new ChoiceSet(this.list);
		}
		markedItems = new ArrayList();
		expandedItems = new ArrayList();
	}

	/**
	 * Checks the stable list
	 * 
	 * @return is list stable or not
	 */
	private boolean isStableList() {
		// hasStableIds already requires a KeyedCollection, so a null list gives false.
		return hasStableIds() && (list == null || list instanceof KeyedCollection);
	}

	/**
	 * Refresh the selection set
	 */
	@SuppressWarnings("unchecked")
	protected final void refreshSelectionSet() {
		// Swaps the selection set type when list stability changed, and otherwise re-points it at
		// the list. Call this after replacing list.
		if (isStableList() && !(selectionSet instanceof FilteredCollection)) {
			selectionSet = new FilteredCollection((KeyedCollection) list);
		} else if (!isStableList() && selectionSet instanceof FilteredCollection) {
			selectionSet = new ChoiceSet(list);
		} else {
			selectionSet.setCollection(list);
		}
	}

	/**
	 * 지정한 위치의 아이템에 대한 View 를 가져온다.
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @param viewFlag
	 *            view 상태 플래그
	 * @return position 에 대한 View
	 */
	private View dispatchView(int position, View convertView, ViewGroup parent, int viewFlag) {
		// viewFlag is not used when choosing the path.
		return (useStableView ? getStableViewInternal(position, convertView, parent) : getViewInternal(position, convertView, parent));
	}

	/**
	 * 지정한 위치의 아이템에 대한 View 를 가져온다.
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return position 에 대한 View, item 이 없으면 빈 view
	 */
	private View getViewInternal(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		if (item != null) {
			// A recycled view is reused as is; a new one is created when none is passed or it is an
			// ExView placeholder.
			if ((convertView == null) || (convertView instanceof ExView)) {
				convertView = binder.createView(this, item, parent);
			}
			if ((filterText == null || filterText.equals("")) && binder instanceof EnabledViewBinder) {
				try {
					MatchMode mode = MatchMode.ANY;
				} catch (Exception e) {
					TinyLog.logWarnWithCause("ExArrayAdapter", "getViewInternalUS(): match", e);
				}
			}
			flagsFor(item);
			binder.bindView(item, convertView);
		} else {
			// A missing item yields an empty placeholder view.
			convertView = new ExView(getContext());
		}
		return convertView;
	}

	/**
	 * 지정한 위치의 아이템에 대한 View 를 가져온다.
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return position 에 대한 View
	 */
	private View getStableViewInternal(int position, View convertView, ViewGroup parent) {
		try {
			Object item = getItem(position);
			if (item != null) {
				// ExView placeholders are never reused for real items; a fresh view is created
				// instead.
				if ((convertView == null) || (convertView instanceof ExView)) {
					convertView = binder.createView(this, item, parent);
				}
				if ((filterText == null || filterText.equals("")) && binder instanceof EnabledViewBinder) {
					try {
						MatchMode mode = MatchMode.ANY;
					} catch (Exception e) {
						TinyLog.logWarnWithCause("ExArrayAdapter", "getStableViewInternal()", e);
					}
				}
				flagsFor(item);
				binder.bindView(item, convertView);
			} else {
				// item 이 null 이면 binder 를 호출할 수 없으므로 빈 view 를 사용한다.
				convertView = new ExView(getContext());
			}
		} catch (Exception e) {
			// Any failure yields an empty placeholder view rather than propagating.
			TinyLog.logWarnWithCause("ExArrayAdapter", "Exception in getStableViewInternal(): position: %s", e, position);
			convertView = new ExView(getContext());
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return (list instanceof KeyedCollection);
	}

	/**
	 * 아이템들의 총 개수를 반환한다
	 */
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(final int position) {
		Object item = null;
		try {
			// An out-of-range position is logged and returns null.
			item = list.get(position);
		} catch (Exception e) {
			TinyLog.logWarnWithCause("ExArrayAdapter", "getItem()", e);
		}
		return item;
	}

	@Override
	public long getItemId(final int position) {
		// Without stable ids, the position itself is the id.
		long ret = 0;
		if (hasStableIds()) {
			KeyedCollection keyed = (KeyedCollection) list;
			getItem(position);
			ret = keyed.getId();
		} else {
			ret = position;
		}
		return ret;
	}

	@Override
	public int getItemViewType(final int position) {
		// stable view 에서 null item 은 빈 view 용 타입(1)을 사용한다.
		int retValue = 1;
		// Real items get type 0, and null items in stable mode get type 1. Types must stay below
		// getViewTypeCount.
		if (useStableView) {
			Object item = getItem(position);
			if (item == null) {
				TinyLog.logWarnFormatted("ExArrayAdapter", "item = null in getItemViewType(): position: %s", position);
			} else {
				try {
					retValue = 0;
				} catch (Exception e) {
					TinyLog.logWarnWithCause("ExArrayAdapter", "Exception in getItemViewType(): position: %s", e, position);
				}
			}
		} else {
			getItem(position);
			retValue = 0;
		}
		return retValue;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// needsRefresh is set after the observers have been notified.
		needsRefresh = true;
	}
	
	/* ***************************inner values */
	
	private int viewFlags;
	
	public final Context getContext() {
		return overrideContext != null ? overrideContext : context;
	}

	@Override
	public final LayoutInflater getLayoutInflater(View convertView) {
		// Inflating with the recycled view's context keeps that context's theme.
		return (convertView != null ? LayoutInflater.from(convertView.getContext()) : inflater);
	}
	
	private int getStateFlags() {
		// VIEW_COLLAPSED shares bit 0x1 with VIEW_SELECTED.
		int flags = 0 | VIEW_COLLAPSED;
		return flags;
	}
	
	/**
	 * Combines the state bits, e.g. selected and expanded gives 0x1 | 0x2 = 3.
	 */
	private int flagsFor(Object item) {
		int flags = 0;
		if (selectionSet.contains(item)) {
			flags |= VIEW_SELECTED;
		}
		if (markedItems.contains(item)) {
			flags |= VIEW_MARKED;
		}
		if (expandedItems.contains(item)) {
			flags |= VIEW_EXPANED;
		}
		return flags;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return dispatchView(position, convertView, parent, viewFlags);
	}

	/**
	 * Must cover every value getItemViewType can return.
	 */
	public int getViewTypeCount() {
		int count = 1;
		if (useStableView) {
			// 빈 view 용 타입이 하나 더 있다.
			count = 2;
		} else {
			count = 1;
		}
		return count;
	}
	
	private ExArrayFilter filter;
	
	private List markedItems;
	
	private List expandedItems;

	@Override
	public Filter getFilter() {
		// Created on first request and reused afterwards.
		if (filter == null) {
			filter = new ExArrayFilter(this);
		}
		return filter;
	}
	
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Drop-down views add the expanded bit to the base flags.
		return dispatchView(position, convertView, parent, viewFlags | VIEW_EXPANED);
	}
	
	private boolean needsRefresh = true;
	
	private WritableCollection selectionSet;

	private static final int VIEW_SELECTED = 0x00000001;

	private static final int VIEW_EXPANED = 0x00000002;

	private static final int VIEW_COLLAPSED = 0x00000001;

	private static final int VIEW_MARKED = 0x00000004;

}
