/*
 * Reports the screen size in pixels or dp, the smallest width, the orientation and whether the
 * device counts as a tablet. isTablet builds on getSmallestWidthDp. When
 * SdkVersion.atLeastSdk13Alt is false, getSmallestWidthDp falls back to the pixel size from
 * getScreenSize divided by the density.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenUtils {
   public static Point getScreenSize() {
      Point size = new Point();
      Display display = ((WindowManager)ExFactory.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      // Display.getSize needs API 13; older releases use getWidth and getHeight.
      if(Build.VERSION.SDK_INT >= 13) {
         display.getSize(size);
      } else {
         size.set(display.getWidth(), display.getHeight());
      }

      return size;
   }

   public static Point getScreenSizeDp() {
      Point size = getScreenSize();
      float density = ExFactory.getResources().getDisplayMetrics().density;
      // The division truncates: 1080x1920 pixels at density 3.0 give 360x640 dp.
      size.set((int)((float)size.x / density), (int)((float)size.y / density));
      return size;
   }

   public static int getSmallestWidthDp(boolean inDp) {
      boolean hasConfigValue = SdkVersion.atLeastSdk13Alt;
      int width = 0;
      if(hasConfigValue) {
         width = ExFactory.getResources().getConfiguration().smallestScreenWidthDp;
      } else {
         Point size = getScreenSizeDp();
         width = Math.min(size.x, size.y);
         // snap near-tablet widths to the standard breakpoints
         if(width > 655 && width < 730) {
            width = 720;
         } else if(width > 535 && width < 610) {
            width = 600;
         }
      }

      int result = width;
      if(!inDp) {
         // For example, 600 dp at 320 dpi gives 1200 pixels.
         result = width * ExFactory.getResources().getDisplayMetrics().densityDpi / 160;
      }

      return result;
   }

   public static boolean isLandscape(Context context) {
      boolean result = true;
      int orientation = context.getResources().getConfiguration().orientation;
      boolean landscape = false;
      // True only when the configuration orientation equals 2.
      if(orientation == 2) {
         landscape = true;
      }

      if(!landscape) {
         result = false;
      }

      return result;
   }

   public static boolean isTablet() {
      int width = getSmallestWidthDp(true);
      ScreenType type;
      // Widths of 600 and above count as tablets; a width of 599 counts as a phone.
      if(width >= 720) {
         type = ScreenType.TabletLarge;
      } else if(width >= 600) {
         type = ScreenType.TabletSmall;
      } else {
         type = ScreenType.Phone;
      }

      boolean tablet;
      switch(type) {
      case Phone:
      default:
         tablet = false;
         break;
      case TabletSmall:
         tablet = true;
         break;
      case TabletLarge:
         tablet = true;
      }

      return tablet;
   }
}
