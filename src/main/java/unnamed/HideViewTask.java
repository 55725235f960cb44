/*
 * Runnable posted by ViewVisibilityController.onStop that makes the view INVISIBLE unless it is
 * already hidden or keepVisible is set, ignoring any exception.
 */
package unnamed;

import android.view.View;

final class HideViewTask implements Runnable {
    final ViewVisibilityController controller;

    HideViewTask(ViewVisibilityController viewVisibilityController) {
        this.controller = viewVisibilityController;
    }

    @Override
    public final void run() {
        ViewVisibilityController viewVisibilityController = this.controller;
        try {
            if (viewVisibilityController.isViewVisible() && !viewVisibilityController.keepVisible) {
                viewVisibilityController.view.setVisibility(View.INVISIBLE);
            }
            if (viewVisibilityController.listener != null) {
                VisibilityListener listener = viewVisibilityController.listener;
            }
        } catch (Exception e) {
        }
        // shown becomes false even when keepVisible left the view visible, so the next onStart
        // posts a show.
        viewVisibilityController.shown = false;
    }
}
