/*
 * Binder interface for fetching the tile at x, y and zoom; the stub also accepts a null result.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

public abstract interface ITileProviderDelegate extends IInterface {
	public abstract Tile getTile(int x, int y, int zoom) throws RemoteException;
}
