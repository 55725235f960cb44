/*
 * Holds one shared AlbumPreviewStore, created when this class is initialized.
 */
package unnamed;

public final class AlbumPreviewHolder {
	public static AlbumPreviewStore previews = new AlbumPreviewStore();
	
	AlbumPreviewHolder() {}
	
}
