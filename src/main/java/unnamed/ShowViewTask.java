/*
 * Runnable that ViewVisibilityController.onStart posts after 350 ms; it calls showView on the
 * controller.
 */
package unnamed;

final class ShowViewTask implements Runnable {
    final ViewVisibilityController controller;

    ShowViewTask(ViewVisibilityController viewVisibilityController) {
        this.controller = viewVisibilityController;
    }

    @Override
    public final void run() {
        this.controller.showView();
    }
}
