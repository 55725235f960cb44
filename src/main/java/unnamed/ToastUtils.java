/*
 * Shows toasts from any thread and cancels the previous toast, so only the newest one stays on
 * screen.
 */
package unnamed;

import android.widget.Toast;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ToastUtils {
   private static Reference lastToast;

   public static void showToast(int resId) {
      // Uses duration 0.
      showToast(ExFactory.getString(resId), 0);
   }

   public static void showToast(CharSequence text, int duration) {
      if(!ExFactory.isUiThread()) {
         ExFactory.post(new ToastRunnable2(text, duration));
      } else {
         Toast toast = Toast.makeText(ExFactory.getContext(), text, duration);
         Toast previous;
         if(lastToast == null) {
            previous = null;
         } else {
            previous = (Toast)lastToast.get();
         }

         if(previous != null) {
            previous.cancel();
         }

         // A weak reference lets a finished toast be garbage-collected, and a toast that was
         // collected needs no cancel.
         lastToast = new WeakReference(toast);
         toast.show();
      }

   }
}
