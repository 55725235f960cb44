/*
 * Adapts a HostActivity to the FragmentHost callbacks by forwarding each request to the wrapped
 * activity. The host counts as active until the activity starts finishing. The window queries
 * return a neutral value when there is no window instead of failing.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import java.io.PrintWriter;

final class ActivityHostCallbacks extends FragmentHost {
    final HostActivity activity;

    public ActivityHostCallbacks(HostActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void dumpState(String tag, PrintWriter writer, String[] args) {
        // Passes null as the file descriptor, so only the writer carries the dump output.
        activity.dump(tag, null, writer, args);
    }

    @Override
    public final boolean isActive() {
        return !activity.isFinishing();
    }

    @Override
    public final LayoutInflater getLayoutInflater() {
        final LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Returns a clone bound to the activity rather than the activity's own inflater, so
        // inflation through the host uses the activity as context without changing the shared
        // inflater.
        return layoutInflater.cloneInContext(activity);
    }

    @Override
    public final void release() {
        activity.release();
    }

    @Override
    public final void startFragmentActivity(Fragment fragment, Intent intent, int resultCode) {
        activity.startActivityFromFragment(fragment, intent, resultCode);
    }

    @Override
    public final boolean hasWindow() {
        return activity.getWindow() != null;
    }

    @Override
    public final int getWindowAnimations() {
        Window w = activity.getWindow();
        // Falls back to 0 when the activity has no window, so callers get a value instead of a
        // NullPointerException.
        return w == null ? 0 : w.getAttributes().windowAnimations;
    }

    @Override
    public final void resetRequests() {
        activity.resetRequests();
    }

    @Override
    public final View findViewById(int id) {
        return activity.findViewById(id);
    }

    @Override
    public final boolean hasDecorView() {
        Window w = activity.getWindow();
        // peekDecorView does not create the decor view, so this check reports whether it exists
        // without forcing it into existence.
        return w != null && w.peekDecorView() != null;
    }
}
