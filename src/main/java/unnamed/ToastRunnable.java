/*
 * Carries a toast's text and duration so that AppContext.showToast can be run again later, on
 * whatever thread executes this runnable.
 */
package unnamed;

final class ToastRunnable implements Runnable {
   final CharSequence text;
   final int duration;

   ToastRunnable(CharSequence text, int duration) {
      this.text = text;
      this.duration = duration;
   }

   ///////////////////////////////////////////////////////////////////////////

   public final void run() {
      AppContext.showToast(text, duration);
   }
}
