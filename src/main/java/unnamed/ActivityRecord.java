package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 액티비티 스택에서 유지되는 액티비티에 대한 정보
 */
public final class ActivityRecord {
	/**
	 * 액티비티의 {@code ExActivity#getPageCount} 값
	 */
	public final int instanceId;

	/**
	 * 액티비티의 Class 객체
	 */
	public final Class activityClass;

	/**
	 * A weak reference, so the stack does not keep activities alive. It is not final so that push
	 * can rebind it.
	 */
	WeakReference activityRef;
	
	public final boolean isMisc;

	/**
	 * {@link ActivityRecord} 생성
	 * 
	 * @param activity
	 *            액티비티
	 */
	ActivityRecord(final Activity activity) {
		this.activityClass = activity.getClass();
		this.activityRef = new WeakReference(activity);
		this.isMisc = activity instanceof PagedView;
		// Non-PagedView activities get 0.
		this.instanceId = (isMisc ? ((PagedView) activity).getPageCount() : 0);
		this.extras = new HashMap();
	}

	/**
	 * 현재 이 액티비티 정보에 대한 액티비티 객체를 반환한다
	 * 
	 * @return 현재 액티비티 객체
	 */
	public final Activity getActivity() {
		// Returns null once the activity has been garbage-collected.
		if (activityRef != null) {
			final Activity activity = (Activity) activityRef.get();
			return activity;
		}
		return null;
	}

	/**
	 * 추가 정보들을 저장
	 */
	public final HashMap extras;
}
