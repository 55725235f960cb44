/*
 * On a media broadcast, logs the intent's data URI, has App refresh its external storages, and
 * then fires a media_mounted event carrying the intent. The refresh runs first, so listeners see
 * the refreshed storages.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.oblatia.wallpapers.base.App;

/**
 * Refreshes storages when media gets mounted
 */
public final class MediaMountedReceiver extends BroadcastReceiver
{
	final App app;
	
	public MediaMountedReceiver(App app)
	{
		this.app = app;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		final Uri uri = intent.getData();
		TinyLog.logDebugFormatted("Media mounted %s", uri);

		App.updateExternalStorages(app);
		
		Events.fire("media_mounted", intent);
	}
}
