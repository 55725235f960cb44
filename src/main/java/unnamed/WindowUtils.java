/*
 * On API 11 and later, sets window flag 16777216, passing it as both value and mask so other flags
 * stay unchanged.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

public final class WindowUtils {
   public static void enableHardwareAcceleration(Activity activity) {
      if(Build.VERSION.SDK_INT >= 11) {
         Window window = activity.getWindow();
         window.setFlags(16777216, 16777216);
      }

   }
}
