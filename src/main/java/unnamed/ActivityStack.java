package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * 액티비티 스택을 관리
 */
public final class ActivityStack {
	
	/**
	 * The newest record comes first. Records hold only weak references to their activities.
	 */
	private static final LinkedList stack = new LinkedList();

	/**
	 * 액티비티를 스택에 올린다
	 * 
	 * @param activity
	 *            스택에 올릴 액티비티
	 */
	static void push(final Activity activity) {
		// Only PagedView activities are recorded.
		ActivityRecord record = new ActivityRecord(activity); // may be disposed
		if (!record.isMisc) {
			TinyLog.logInfoFormatted("pushing non misc activity(%s) to stack, ignore", record.activityClass.getName());
			return;
		}
		ListIterator records = stack.listIterator();
		while (records.hasNext()) {
			ActivityRecord r = (ActivityRecord) records.next();
			// The same class and instance id means a recreated activity, so the existing record is
			// rebound and keeps its position.
			if (r.instanceId == record.instanceId && r.activityClass == record.activityClass) {
				r.activityRef = new WeakReference(activity);
				record = null; // dispose
				break;
			}
		}
		if (record != null) {
			stack.addFirst(record);
		}
	}

	/**
	 * @param activity
	 *            스택에서 제거할 액티비티
	 * @return 성공적으로 지웠으면 true, 아니면 false
	 */
	static boolean remove(final Activity activity) {
		if (!(activity instanceof PagedView)) {
			TinyLog.logInfoFormatted("remove non misc activity from stack(%s), ignore", activity.getClass().getName());
			return false;
		}
		ListIterator i = null;
		if (activity != null) {
			i = stack.listIterator();
			ActivityRecord r = null;
			boolean found = false;
			while (i.hasNext()) {
				r = (ActivityRecord) i.next();
				if (activity instanceof PagedView) {
					// Matching by instance id still removes a record whose weak reference has
					// already been cleared.
					found = activity.equals(r.getActivity()) || (r.instanceId == ((PagedView) activity).getPageCount());
				} else {
					found = activity.equals(r.getActivity());
				}
				if (found) {
					break;
				}
			}
			if (!found) {
				i = null;
			}
		}
		if (i == null) {
			return false;
		}
		// Removes the element last returned by next().
		i.remove();
		return true;
	}

	/**
	 * 스택의 최상위 액티비티를 반환한다
	 * 
	 * @return 최상위 액티비티, 없으면 null
	 */
	public static Activity getTopActivity() {
		// Skips records whose activity has been collected and returns the newest live one.
		ListIterator records = stack.listIterator();
		while (records.hasNext()) {
			ActivityRecord r = (ActivityRecord) records.next();
			Activity a = r.getActivity();
			if (a != null) {
				return a;
			}
		}
		return null;
	}

	/**
	 * 스택의 최상위 액티비티가 활성 상태인지 반환한다
	 * 
	 * @return 액티비티가 종료/파괴되지 않았고 일시정지 상태가 아닐 경우 true, 아닌 경우 false 반환
	 */
	public static boolean isTopActivityActive() {
		Activity a = getTopActivity();
		if (a != null && !a.isFinishing() && a instanceof PagedView) {
			final PagedView exAct = (PagedView) a;
			if (exAct.isDestroyed()) {
				return false;
			}
			// isLoaded is true while paused, so it is negated here.
			return !exAct.isLoaded();
		} else {
			return false;
		}
	}
}
