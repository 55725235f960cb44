/*
 * Counts live service objects in a static int raised in onCreate and lowered in onDestroy, so
 * isActive is true while any one is alive. sendReloadRequest broadcasts, through ExFactory, an
 * intent whose action is the settings' tracking id. The intent carries the sender's seed as
 * instance_id, plus the texture flag.
 */
package unnamed;

import android.content.Intent;
import android.service.wallpaper.WallpaperService;

import com.oblatia.wallpapers.base.App;

/**
 * Base of the live wallpaper service: knows whether an instance is running, and asks every running
 * renderer to reload its settings.
 */
public abstract class ReloadingWallpaperService extends WallpaperService {
	private static int instances;

	public static boolean isActive() {
		return instances > 0;
	}

	/**
	 * Every renderer but the one whose randomSeed is seed re-reads its settings; reloadTextures
	 * reloads the pictures too.
	 */
	public static void sendReloadRequest(int seed, boolean reloadTextures) {
		Intent intent = new Intent(App.getSettings().getTrackingId());
		intent.putExtra("instance_id", seed);
		intent.putExtra("reload_textures", reloadTextures);
		ExFactory.sendBroadcast(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instances++;
		// an open preview screen is no longer needed
		Events.fire("hb.wp.activated");
	}

	@Override
	public void onDestroy() {
		// Lowered before super.onDestroy, so for the last instance isActive already reads false
		// while its engines are torn down.
		instances--;
		super.onDestroy();
	}
}
