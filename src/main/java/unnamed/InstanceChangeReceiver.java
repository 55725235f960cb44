/*
 * Broadcast receiver, registered while the activity is paused, that marks its preferences as
 * changed so the next onResume reloads them.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblatia.wallpapers.base.App;
import com.oblatia.wallpapers.base.WallpaperRenderer;

final class InstanceChangeReceiver extends BroadcastReceiver {
    final BaseWallpaperPrefsActivity owner;

    InstanceChangeReceiver(BaseWallpaperPrefsActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        final WallpaperRenderer r = owner.renderer;

        // Only broadcasts with the tracking-id action and an instance_id different from this
        // renderer's seed count. A missing extra reads as 0, and without a renderer nothing is
        // marked.
        if (r != null && App.getSettings().getTrackingId().equals(intent.getAction()) && intent.getIntExtra("instance_id",
                0) != r.randomSeed) {
            owner.prefsChanged = true;
        }
    }
}
