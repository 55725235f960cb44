/*
 * Answers the ActivityProvider request with the CropActivity class and keeps the App instance it
 * was built with.
 */
package unnamed;

import com.oblatia.ui.CropActivity;
import com.oblatia.wallpapers.base.App;

public final class CropActivityProvider implements ActivityProvider
{
	final App app;
	
	public CropActivityProvider(App app)
	{
		this.app = app;
	}
	
	@Override
	public Class getActivityClass()
	{
		return CropActivity.class;
	}
}
