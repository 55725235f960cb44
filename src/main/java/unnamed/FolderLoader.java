/*
 * Background task that turns MediaStore image rows into one FolderInfo per bucket and hands the
 * result to the dialog. Rows arrive sorted by bucket name, then id, then newest first, so rows of
 * one bucket are grouped by comparing each bucket key with the previous one. A folder path under a
 * known external storage volume is shown with that volume's label. The loop stops early if the
 * dialog is dismissed, and null is then delivered. Otherwise the folder-to-cover map also goes to
 * AlbumPreviewHolder, before FoldersLoadedRunnable posts the result.
 */
package unnamed;

import android.database.Cursor;
import android.provider.MediaStore;

import com.pelmetix.app.GalleryAlbumSelectionDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class FolderLoader extends ExecutableTask {
    final GalleryAlbumSelectionDialog dialog;

    public FolderLoader(GalleryAlbumSelectionDialog folderPickerDialog) {
        this.dialog = folderPickerDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The selection skips images of 10 bytes or less.
        Cursor cursor = this.dialog.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"bucket_id", "bucket_display_name", "_data", "date_modified"}, "_size>10", null, "bucket_display_name, bucket_id, date_modified DESC");
        ArrayList arrayList = new ArrayList();
        // Mount paths are resolved once, so each row is compared against plain strings.
        StorageVolume[] storageVolumes = StorageUtils.getStorageVolumes("external");
        String[] volumePaths = new String[storageVolumes.length];
        for (int i = 0; i < volumePaths.length; i++) {
            volumePaths[i] = storageVolumes[i].file.getAbsolutePath();
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                FolderInfo folderInfo = null;
                int bucketIdColumn = cursor.getColumnIndex("bucket_id");
                int bucketNameColumn = cursor.getColumnIndex("bucket_display_name");
                int dataColumn = cursor.getColumnIndex("_data");
                String lastBucketKey = null;
                do {
                    if (this.dialog.dismissed) {
                        break;
                    }
                    String imagePath = cursor.getString(dataColumn);
                    // The key combines the bucket id with the upper-cased name. String.valueOf
                    // turns a null name into "null" instead of failing.
                    String bucketKey = cursor.getString(bucketIdColumn) + "-" + String.valueOf(cursor.getString(bucketNameColumn)).toUpperCase();
                    // rows are sorted by bucket, so further rows of the same bucket only add to its count
                    if (bucketKey.equals(lastBucketKey)) {
                        // folderInfo is non-null here, because lastBucketKey is set only on paths
                        // that go on to create a folder.
                        folderInfo.imageCount++;
                    } else {
                        File file = new File(imagePath);
                        // A row whose file is missing is skipped without setting the key, so the
                        // bucket's next row can still create the folder.
                        if (file.isFile()) {
                            File parentFile = file.getParentFile();
                            String absolutePath = parentFile.getAbsolutePath();
                            int volume = 0;
                            while (true) {
                                if (volume >= volumePaths.length) {
                                    lastBucketKey = bucketKey;
                                    break;
                                }
                                String volumePath = volumePaths[volume];
                                // A prefix match rewrites the path. For example, with a volume at
                                // /storage/sd labelled SD, /storage/sd/DCIM becomes SD/DCIM.
                                if (absolutePath.startsWith(volumePath)) {
                                    // show the volume label in place of its mount path
                                    absolutePath = storageVolumes[volume].label + absolutePath.substring(volumePath.length());
                                    break;
                                }
                                volume++;
                            }
                            String currentKey = bucketKey;
                            folderInfo = new FolderInfo(parentFile, absolutePath);
                            // The new FolderInfo has no cover yet, so the first existing file of
                            // each bucket, the newest by date_modified, becomes its cover.
                            if (folderInfo.coverPath == null || folderInfo.coverModified < file.lastModified()) {
                                folderInfo.coverPath = file.getAbsolutePath();
                                folderInfo.coverModified = file.lastModified();
                            }
                            // A folder starts selected when its absolute path is in the dialog's
                            // selectedItems.
                            folderInfo.selected = this.dialog.selectedItems != null && this.dialog.selectedItems.contains(parentFile.getAbsolutePath());
                            arrayList.add(folderInfo);
                            lastBucketKey = currentKey;
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // A dismissal during or after the scan yields null instead of a partial list.
        FolderInfo[] folderInfoArr = this.dialog.dismissed ? null : (FolderInfo[]) arrayList.toArray(new FolderInfo[arrayList.size()]);
        if (folderInfoArr != null) {
            HashMap hashMap = new HashMap(folderInfoArr.length);
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                FolderInfo folder = (FolderInfo) it.next();
                hashMap.put(folder.dir.getAbsolutePath(), folder.coverPath);
            }
            AlbumPreviewHolder.previews.putPreviews(hashMap);
        }
        // Posted even when the result is null, so the dialog still receives onAlbumsLoaded.
        ExFactory.post(new FoldersLoadedRunnable(this, folderInfoArr));
    }
}
