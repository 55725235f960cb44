/*
 * Row holder for a folder item. It finds the title, subtitle, thumbnail and check views, and keeps
 * the last shown thumbnail under a soft reference together with its path. setThumbnail stores and
 * shows a bitmap only when the path changes. getCachedBitmap returns the bitmap only for the same
 * path and only while the garbage collector has not cleared it, and forgets the entry on any miss.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.SoftReference;

class FolderViewHolder extends ExViewHolder {
    View checkContainer;
    FolderInfo folder;
    SoftReference<Bitmap> cachedBitmapRef;
    String cachedPath;
    /**
     * These initializers run right after super(view), so findView can already search the row view.
     */
    TextView titleView = (TextView) findView(ViewIds.title);
    TextView subtitleView = (TextView) findView(ViewIds.subtitle);
    ImageView thumbView = (ImageView) findView(ViewIds.thumbnail);
    CheckBox checkBox = (CheckBox) findView(ViewIds.checkbox);

    public FolderViewHolder(View view) {
        super(view);
        this.checkContainer = findView(ViewIds.checkContainer);
        // Sets the thumbnail width to the preview loader's thumbnail size, so every row lays out
        // alike.
        this.thumbView.getLayoutParams().width = ImagePreviewLoader.getInstance().getThumbnailSize();
    }

    public final void setThumbnail(String path, Bitmap bitmap) {
        // A null bitmap clears the stored reference, the path and the shown image together.
        if (bitmap == null) {
            this.cachedBitmapRef = null;
            this.cachedPath = null;
            this.thumbView.setImageBitmap(null);
        } else if (!StringUtils.equalsSafe(this.cachedPath, path)) {
            this.cachedBitmapRef = new SoftReference<>(bitmap);
            this.cachedPath = path;
            this.thumbView.setImageBitmap(bitmap);
        }
    }

    public final Bitmap getCachedBitmap(String path) {
        Bitmap bitmap = null;
        if (StringUtils.equalsSafe(this.cachedPath, path) && this.cachedBitmapRef != null) {
            bitmap = this.cachedBitmapRef.get();
        }
        if (bitmap == null) {
            this.cachedPath = null;
            this.cachedBitmapRef = null;
        }
        return bitmap;
    }
}
