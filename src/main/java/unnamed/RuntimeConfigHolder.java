package unnamed;

/**
 * RuntimeConfig 의 Initialize-on-demand holder를 위한 클래스
 */
final class RuntimeConfigHolder {
	private RuntimeConfigHolder() {
	}

	/**
	 * Built on first access of the holder, i.e. on the first getInstance; class initialisation
	 * makes this thread-safe.
	 */
	static final RuntimeConfig instance = new RuntimeConfig();
}
