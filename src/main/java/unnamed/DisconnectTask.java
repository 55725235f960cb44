/*
 * Delayed Runnable posted by LocationHelper.scheduleDisconnect; when run it ends the pending state
 * and, only if the helper still reports connected, logs a disconnect request and calls the client,
 * logging any exception.
 */
package unnamed;

final class DisconnectTask implements Runnable {
    final LocationHelper helper;

    DisconnectTask(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        // Removing any queued copy and clearing disconnectPending lets scheduleDisconnect post
        // this task again.
        ExFactory.removeCallbacks(this.helper.disconnectTask);
        this.helper.disconnectPending = false;
        if (this.helper.isConnected()) {
            TinyLog.logDebug("LocationHelper", "gms disconnect request");
            LocationHelper helper = this.helper;
            if (helper.client != null) {
                try {
                    helper.client.c();
                } catch (Exception e) {
                    TinyLog.logWarnWithCause("LocationHelper", "gms error while disconnect", e, new Object[0]);
                }
            }
        }
    }
}
