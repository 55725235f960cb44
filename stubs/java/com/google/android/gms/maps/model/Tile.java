package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps library's tile (ITileProviderDelegate, TileConstants): TileConstants makes
 * its shared empty tile with the no-argument constructor; nothing reads a member of it.
 */
public final class Tile {
}
