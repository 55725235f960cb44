/*
 * Abstract service base holding a log tag from the runtime subclass name plus retry and stop
 * settings.
 */
package tiny.lib.misc.app;

import android.app.Service;

public abstract class ExIntentService extends Service {
	private String logTag = getClass().getSimpleName();
	private int retryLimit = 2;
	private boolean redeliver = true;
	private boolean stopped = false;
	
}
