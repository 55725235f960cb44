/*
 * Carries one finished load to the UI thread. There, run passes the task and the bitmap, which may
 * be null, back to ImagePreviewLoader.deliverResult.
 */
package unnamed;

import android.graphics.Bitmap;

final class DeliverResultRunnable implements Runnable {
   final Bitmap bitmap;
   final ImagePreviewLoader loader;
   final LoadTask task;

   DeliverResultRunnable(ImagePreviewLoader loader, LoadTask task, Bitmap bitmap) {
      this.loader = loader;
      this.task = task;
      this.bitmap = bitmap;
   }

   public final void run() {
      this.loader.deliverResult(this.task, this.bitmap);
   }
}
