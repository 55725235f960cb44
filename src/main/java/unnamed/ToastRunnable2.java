/*
 * Replays a showToast call on the UI thread when ToastUtils.showToast was called from another
 * thread.
 */
package unnamed;

final class ToastRunnable2 implements Runnable {
   final int duration;
   final CharSequence text;

   ToastRunnable2(CharSequence text, int duration) {
      this.text = text;
      this.duration = duration;
   }

   public final void run() {
      ToastUtils.showToast(this.text, this.duration);
   }
}
