/*
 * When run, delivers the folders found by a FolderLoader to that loader's dialog through
 * onAlbumsLoaded. The array may be null after a dismissal.
 */
package unnamed;

final class FoldersLoadedRunnable implements Runnable {
    final FolderInfo[] folders;
    final FolderLoader loader;

    FoldersLoadedRunnable(FolderLoader folderLoader, FolderInfo[] folderInfoArr) {
        this.loader = folderLoader;
        this.folders = folderInfoArr;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.loader.dialog.onAlbumsLoaded(this.folders);
    }
}
