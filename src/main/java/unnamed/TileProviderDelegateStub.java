/*
 * Server side of the tile provider Binder interface: a subclass implements getTile, and onTransact
 * decodes transaction 1, calls it and writes the answer back. asInterface hands out the local
 * object when the binder is in this process and a TileProviderDelegateProxy otherwise. The layout
 * must match the proxy exactly: the token, x, y and zoom come in, and a no-exception marker, a
 * presence int and the Tile go out.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

public abstract class TileProviderDelegateStub extends Binder implements ITileProviderDelegate {
  public TileProviderDelegateStub() {
    attachInterface(this, "com.google.android.gms.maps.model.internal.ITileProviderDelegate");
  }

  public static ITileProviderDelegate asInterface(IBinder binder) {
    ITileProviderDelegate localITileProviderDelegate;
    if (binder == null) {
      localITileProviderDelegate = null;
    } else {
      IInterface localIInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
      if ((localIInterface != null) && ((localIInterface instanceof ITileProviderDelegate))) {
        localITileProviderDelegate = (ITileProviderDelegate)localIInterface;
      } else {
        localITileProviderDelegate = new TileProviderDelegateProxy(binder);
      }
    }
    return localITileProviderDelegate;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException {
    boolean handled = true;
    switch (code)
    {
    case 1:
      {
        data.enforceInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
        // Reads x, y and zoom in the order the proxy writes them; reordering either side would
        // swap coordinates silently.
        int j = data.readInt();
        int k = data.readInt();
        int m = data.readInt();
        Tile localTile2 = getTile(j, k, m);
        // writeNoException comes before the presence int because the proxy calls readException
        // first.
        reply.writeNoException();
        if (localTile2 != null) {
          reply.writeInt(1);
          localTile2.writeToParcel(reply, 1);
        }
        else {
          reply.writeInt(0);
        }
        break;
      }
    case 1598968902:
      // interface descriptor query
      reply.writeString("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
      break;
    default:
      handled = super.onTransact(code, data, reply, flags);
      break;
    }
    return handled;
  }
}
