package unnamed;

/**
 * Activity view inject를 위한 타겟 정의
 */
public enum ViewTarget {
	/** content view 에서 view를 찾는다. */
	ContentView,
	
	/** 액션바에서 view를 찾는다. */
	ExActionBar
}
