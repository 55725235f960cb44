package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

/**
 * Receives location callback events and forwards them to a handler.
 */
final class LocationCallbackRelay extends LocationCallbackStub
{
	private Handler handler;
	/**
	 * Sends the data to the handler as a message, or logs an error when no handler is set.
	 */
	private void dispatch(int messageId, Object data)
	{
		// A null handler means the relay was detached; late events are logged and dropped rather
		// than delivered.
		Message message;
		if (handler == null)
		{
			android.util.Log.e("LocationClientHelper", "Received a data in client after calling removeLocationUpdates.");
		}
		else
		{
			message = Message.obtain();
			message.what = messageId;
			message.obj = data;
			handler.sendMessage(message);
		}
	}

	@Override
	public final void onLocationAvailability(LocationAvailability locationavailability)
	{
		// Message ids: 1 for availability, 0 for results. Receivers switch on these numbers.
		dispatch(1, locationavailability);
	}

	@Override
	public final void onLocationResult(LocationResult locationresult)
	{
		dispatch(0, locationresult);
	}
}
