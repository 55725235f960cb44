/*
 * Loads images off the UI thread. The request methods wrap the path, the size choice, the callback
 * and the tag in a LoadTask and send it as message 512 to a handler on one background thread.
 * handleMessage decodes either the full image or a preview limited by thumbnailSize. deliverResult
 * then hands the bitmap, null on failure, to the callback on the UI thread. Requests are handled
 * one at a time, in the order they were sent.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public final class ImagePreviewLoader implements Handler.Callback {
   /**
    * Built when the class loads, so the worker thread starts as soon as the class is first used.
    */
   private static ImagePreviewLoader instance = new ImagePreviewLoader();
   private final Handler handler;
   private final int thumbnailSize = ViewUtils.dpToPx(90);

   public static ImagePreviewLoader getInstance() {
      return instance;
   }

   private ImagePreviewLoader() {
      HandlerThread thread = new HandlerThread("imgPreviewLoader");
      // 1 is the lowest Java thread priority.
      thread.setPriority(1);
      thread.start();
      this.handler = new Handler(thread.getLooper(), this);
   }

   // Hands the result to the callback on the UI thread.
   final void deliverResult(LoadTask task, Bitmap bitmap) {
      // When called from the worker thread, this method reposts itself, so the callback itself
      // only runs on the UI thread.
      if(!ExFactory.isUiThread()) {
         ExFactory.post(new DeliverResultRunnable(this, task, bitmap));
      } else {
         ImageLoadCallback callback = task.callback;
         String path = task.path;
         Object tag = task.tag;
         callback.onImageLoaded(path, bitmap, tag);
      }

   }

   public final int getThumbnailSize() {
      return this.thumbnailSize;
   }

   public final boolean handleMessage(Message message) {
      // Returns false for any other message code, so the Handler treats that message as not
      // handled.
      boolean handled = false;
      switch(message.what) {
      case 512:
         LoadTask task = (LoadTask)message.obj;
         Bitmap bitmap = null;

         try {
            if(task.fullSize) {
               bitmap = ImageUtils.loadFull(task.path);
            } else {
               bitmap = ImageUtils.loadPreview(task.path, this.thumbnailSize);
            }

            if(bitmap == null) {
               TinyLog.logErrorText("Error generating preview for %s", task);
            }
         } catch (Throwable e) {
            TinyLog.logErrorWithTrace("Error loading image: %s", e, new Object[]{task});
         }

         // Runs even after an exception, so the callback also learns about failed loads.
         this.deliverResult(task, bitmap);
         handled = true;
      default:
         return handled;
      }
   }

   public final void requestOriginal(String path, ImageLoadCallback callback, Object tag) {
      this.handler.sendMessage(this.handler.obtainMessage(512, new LoadTask(path, true, callback, tag)));
   }

   public final void requestPreview(String path, ImageLoadCallback callback, Object tag) {
      this.handler.sendMessage(this.handler.obtainMessage(512, new LoadTask(path, false, callback, tag)));
   }
}
