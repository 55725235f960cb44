package unnamed;

import android.graphics.Bitmap;

/**
 * Receives the requested path, the caller's tag and the loaded image, which is null when loading
 * failed.
 */
public interface ImageLoadCallback {
   void onImageLoaded(String path, Bitmap bitmap, Object tag);
}
