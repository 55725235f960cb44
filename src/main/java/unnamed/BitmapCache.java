/*
 * Memory-bounded LRU cache of folder thumbnails keyed by path. Its capacity is an eighth of the
 * VM's maximum heap, and each entry is weighed by its pixel bytes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.pelmetix.app.GalleryAlbumSelectionDialog;

final class BitmapCache extends LruCache {
    final FolderAdapter adapter;
    final GalleryAlbumSelectionDialog dialog;

    BitmapCache(FolderAdapter folderAdapter, GalleryAlbumSelectionDialog folderPickerDialog) {
        // an eighth of the heap, in bytes
        super((int) (Runtime.getRuntime().maxMemory() / 8));
        this.adapter = folderAdapter;
        this.dialog = folderPickerDialog;
    }

    /**
     * Weighs a bitmap as row bytes times height. A bitmap 100 pixels high with 400-byte rows uses
     * 40000 of the byte budget, and a null value weighs nothing.
     */
    @Override // android.util.LruCache
    protected final int sizeOf(Object key, Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        if (bitmap == null) {
            return 0;
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
