/*
 * Shows or hides a view after a delay when onStart and onStop are called: onStart posts
 * ShowViewTask after 350 ms, onStop posts HideViewTask after 50 ms, and each cancels the other's
 * pending task. shown records the outcome of the last task that ran, not of the last call.
 */
package unnamed;

import android.view.View;

public final class ViewVisibilityController implements RendererCallback2 {
    private final Runnable showTask;
    private final Runnable hideTask;
    VisibilityListener listener;
    View view;
    boolean shown;
    boolean keepVisible;

    public ViewVisibilityController(View view, VisibilityListener listener) {
        this.shown = true;
        this.keepVisible = false;
        this.showTask = new ShowViewTask(this);
        this.hideTask = new HideViewTask(this);
        this.view = view;
        this.listener = listener;
    }

    public ViewVisibilityController(View view) {
        this(view, null);
    }

    final boolean isViewVisible() {
        // 0 is the value of View.VISIBLE.
        return this.view.getVisibility() == 0;
    }

    final void showView() {
        try {
            if (!isViewVisible()) {
                this.view.setVisibility(View.VISIBLE);
                this.view.requestLayout();
            }
        } catch (Exception e) {
        }
        this.shown = true;
    }

    @Override
    public final void onStart() {
        // If onStop ran less than 50 ms earlier, its hide is cancelled here and, with shown still
        // true, no show is posted, so the view is left as it was.
        this.view.removeCallbacks(this.hideTask);
        if (!this.shown) {
            this.view.postDelayed(this.showTask, 350);
        }
    }

    @Override
    public final void onStop() {
        this.view.removeCallbacks(this.showTask);
        if (this.shown) {
            this.view.postDelayed(this.hideTask, 50);
        }
    }
}
