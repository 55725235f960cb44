/*
 * Gives implementing classes one shared Tile built with the no-argument constructor.
 */
package unnamed;

import com.google.android.gms.maps.model.Tile;

public abstract interface TileConstants {
    public static final Tile NO_TILE = new Tile();
}
