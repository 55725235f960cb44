/*
 * Handler callback that lays out the list's children for message code 1 and returns false for any
 * other code, leaving it unhandled.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.pelmetix.widgets.HorizontalListView;

public final class HorizontalListMessageCallback implements Handler.Callback {

	final HorizontalListView listView;
	
	public HorizontalListMessageCallback(final HorizontalListView listView) {
		this.listView = listView;
	}
	
	@Override
	public final boolean handleMessage(Message msg) {
		if (msg.what == 1) { 
			listView.layoutChildren();
			return true;
		}
		return false;
	}
}
