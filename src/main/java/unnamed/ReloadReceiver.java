/*
 * Broadcast receiver that reloads the default wallpaper when a broadcast whose action equals the
 * settings' tracking id comes from another renderer instance.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblatia.wallpapers.base.App;
import com.oblatia.wallpapers.base.WallpaperRenderer;

public final class ReloadReceiver extends BroadcastReceiver {
	
	final WallpaperRenderer renderer;

	public ReloadReceiver(WallpaperRenderer context) {
		this.renderer = context;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A missing instance_id reads as 0, and a missing reload_textures reads as false, so the
		// reload then keeps the textures.
		if(App.getSettings().getTrackingId().equals(intent.getAction())) {
			// ignore broadcasts sent by this renderer instance
			if(intent.getIntExtra("instance_id", 0) != renderer.randomSeed) {
				renderer.changeWallpaperDefault(intent.getBooleanExtra("reload_textures", false));
			}
		}
	}

}
