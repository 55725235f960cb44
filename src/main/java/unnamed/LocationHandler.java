/*
 * Runs on a Handler's thread and passes location messages to a LocationCallback. A message whose
 * what is 1 carries a Location, which is copied before onLocationChanged is called; any other what
 * value is only logged.
 */
package unnamed;

import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Passes location messages to the wrapped callback; any other message is logged.
 */
final class LocationHandler extends Handler
{
	private final LocationCallback listener;
	public LocationHandler(LocationCallback locationListener)
	{
		listener = locationListener;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 1:
			Location location = new Location((Location)message.obj);
			listener.onLocationChanged(location);
			break;

		default:
			Log.e("LocationClientHelper", "unknown message in LocationHandler.handleMessage");
			break;
		}
	}

}
