/*
 * Wraps the Handler a listener registered with, stored as that listener's value in an event's weak
 * listener map.
 */
package unnamed;

import android.os.Handler;

final class HandlerHolder {

	final Handler handler;

	HandlerHolder(Handler handler) {
		this.handler = handler;
	}
}
