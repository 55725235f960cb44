package unnamed;

import android.graphics.Bitmap;

/**
 * Size-bounded cache of cover bitmaps, measured in bytes.
 */
final class BitmapCache extends SizeBoundedCache {
    final FolderAdapter adapter;
    final FolderPickerDialog dialog;

    BitmapCache(FolderAdapter folderAdapter, FolderPickerDialog folderPickerDialog) {
        this.adapter = folderAdapter;
        this.dialog = folderPickerDialog;
    }

    @Override // unnamed.SizeBoundedCache
    protected final int sizeOf(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        if (bitmap == null) {
            return 0;
        }
        // For example, a bitmap with 400 row bytes and 100 rows counts as 40000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
