/*
 * Keeps the overlay options and the tile provider delegate taken from them at construction.
 */
package unnamed;

import com.google.android.gms.maps.model.TileOverlayOptions;

public final class TileOverlayImpl implements TileConstants {
	final TileOverlayOptions options;
	private final ITileProviderDelegate tileProvider;

	public TileOverlayImpl(TileOverlayOptions paramTileOverlayOptions) {
		this.options = paramTileOverlayOptions;
		// Both fields are final, so the delegate read here stays fixed for this object's life.
		ITileProviderDelegate localITileProviderDelegate = TileOverlayOptions
				.a(paramTileOverlayOptions);
		this.tileProvider = localITileProviderDelegate;
	}
}
