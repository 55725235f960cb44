/*
 * Client-side proxy that sends getTile calls across a Binder as transaction 1 and decodes the
 * reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

final class TileProviderDelegateProxy implements ITileProviderDelegate {
  private IBinder remote;

  TileProviderDelegateProxy(IBinder remote) {
    this.remote = remote;
  }

  @Override
  public final IBinder asBinder() {
    return this.remote;
  }

  @Override
  public final Tile getTile(int x, int y, int zoom)
    throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
      data.writeInt(x);
      data.writeInt(y);
      data.writeInt(zoom);
      IBinder localIBinder = this.remote;
      localIBinder.transact(1, data, reply, 0);
      // readException rethrows an error reported by the remote side before any reply data is read.
      // After it, a nonzero int means a Tile follows.
      reply.readException();
      Tile localTile = null;
      int i = reply.readInt();
      if (i != 0) {
        localTile = TileCreator.readTile(reply);
    }
      return localTile;
    }
    finally
    {
      // Recycling in finally returns both parcels to the pool even when transact or decoding
      // throws.
      reply.recycle();
      data.recycle();
    }
  }
}
