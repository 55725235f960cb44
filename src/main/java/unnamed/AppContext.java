/*
 * Exposes one static Context through static wrappers, so code without its own Context can reach
 * resources, system services, receivers, broadcasts, activities and the package manager. Every
 * wrapper reads the protected static field. That field can only be set by subclasses or
 * same-package code, and any call made before it is set fails with a NullPointerException.
 * showToast also accepts calls from threads other than the UI thread by handing a runnable to
 * ExFactory.post.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.widget.Toast;

public class AppContext {
   /**
    * Shared by every method below; it stays null until a subclass or same-package code assigns it.
    */
   protected static Context context;

   public static Context getContext() {
      return context;
   }

   public static Resources getResources() {
      return context.getResources();
   }

   public static ContentResolver getContentResolver() {
      return context.getContentResolver();
   }

   public static Object getSystemService(String name) {
      return context.getSystemService(name);
   }

   public static ComponentName startService(Intent intent) {
      return context.startService(intent);
   }

   public static void unregisterReceiver(BroadcastReceiver receiver) {
      context.unregisterReceiver(receiver);
   }

   public static void startActivity(Intent intent) {
      context.startActivity(intent);
   }

   public static void sendBroadcast(Intent intent) {
      context.sendBroadcast(intent);
   }

   public static Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
      return context.registerReceiver(receiver, filter);
   }

   public static String getString(int resId) {
      return context.getString(resId);
   }

   public static int getInteger(int resId) {
      // Reads an integer resource through the same shared context's Resources.
      return context.getResources().getInteger(resId);
   }

   public static String getPackageName() {
      return context.getPackageName();
   }

   public static PackageManager getPackageManager() {
      return context.getPackageManager();
   }

   ///////////////////////////////////////////////////////////////////////////

   public static void showToast(CharSequence text, int duration) {
      // Only the else branch builds a toast. From any other thread a ToastRunnable is posted, and
      // its run() calls back into this method, which then shows the toast if it is running on the
      // UI thread.
      if (!ExFactory.isUiThread()) {
         ExFactory.post(new ToastRunnable(text, duration));
      } else {
         Toast toast = Toast.makeText(context, text, duration);
         toast.show();
      }
   }

}
