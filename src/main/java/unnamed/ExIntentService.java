/*
 * A Service base that sends each start, through either onStart or onStartCommand, to handleIntent,
 * and refuses binding by returning null.
 */
package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class ExIntentService extends Service
{
	public abstract int handleIntent(final Intent intent);

	@Override public IBinder onBind(final Intent intent) {
		return null;
	}

	@Override public void onStart(final Intent intent, final int startId) {
		handleIntent(intent);
	}

	@Override public int onStartCommand(final Intent intent, final int flags, final int startId) {
		// handleIntent's return value becomes the start mode given back to the system.
		return handleIntent(intent);
	}
}
