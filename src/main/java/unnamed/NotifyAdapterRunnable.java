/*
 * Refreshes a FolderAdapter. It first asks ExFactory to remove the adapter's notifier callbacks,
 * then calls notifyDataSetChanged.
 */
package unnamed;

final class NotifyAdapterRunnable implements Runnable {
    final FolderAdapter adapter;

    NotifyAdapterRunnable(FolderAdapter folderAdapter) {
        this.adapter = folderAdapter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ExFactory.removeCallbacks(this.adapter.notifier);
        this.adapter.notifyDataSetChanged();
    }
}
