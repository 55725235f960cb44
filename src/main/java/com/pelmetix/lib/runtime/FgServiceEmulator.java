/*
 * Handles two intent actions: one enters foreground mode under the given notification id with an
 * empty Notification and then starts the service carried in the extra, the other leaves foreground
 * and stops itself.
 */
package com.pelmetix.lib.runtime;

import android.app.Notification;
import android.content.Intent;

import unnamed.ExIntentService;

public class FgServiceEmulator extends ExIntentService {
	
	@Override
	public final int handleIntent(Intent intent) {
		// A null intent gives a null action, so neither branch runs and 0 is returned.
		String action = intent == null ? null : intent.getAction();
		if ("stop_fg".equals(action)) {
			stopForeground(true);
			stopSelf();
		} else if ("start_fg".equals(action)) {
			int notifyId = intent.getIntExtra("notify_id", 0);
			Intent mainListener = intent.getParcelableExtra("dst_intent");
			startForeground(notifyId, new Notification());
			startService(mainListener);
		}
		return 0;
	}
	
}
