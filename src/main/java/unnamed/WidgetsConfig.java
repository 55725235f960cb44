/*
 * Process-wide preference store named widgets_cfg, created once from the application context and
 * holding one PromoBanner returned by getBanner.
 */
package unnamed;

import android.content.Context;

public final class WidgetsConfig extends PreferenceStore {
	
	@Override
	public final String prefsName() {
		return "widgets_cfg";
	}
	
	/**
	 * Created when the class is initialized, so ExFactory's application context must be available
	 * before the first use of WidgetsConfig.
	 */
	private static final WidgetsConfig instance = new WidgetsConfig(ExFactory.getAppContext());

	private final PromoBanner banner = new PromoBanner();

	private WidgetsConfig(final Context context) {
		super(context);
	}
	
	public static WidgetsConfig getResources() {
		return instance;
	}

	public final PromoBanner getBanner() {
		return banner;
	}
}
