/*
 * List adapter that shows each FolderInfo as a row with a title, a path summary, a cover thumbnail
 * and an optional check box, and keeps a list of selected positions. A thumbnail is looked up
 * first in the row's soft reference, then in the shared BitmapCache. Only after both miss is it
 * requested asynchronously from ImagePreviewLoader, with this adapter as callback and the row
 * holder as tag. holderPaths records which cover path each recycled row is waiting for. A late
 * result for a row since reused for another folder is therefore cached but not shown.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;

import com.pelmetix.app.GalleryAlbumSelectionDialog;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class FolderAdapter extends BaseAdapter implements ImageLoadCallback {
    /**
     * Positions whose folder is selected. The list is seeded from the folders' flags at
     * construction and kept in step by toggleItem.
     */
    public final ArrayList<Integer> selectedPositions;
    private final BitmapCache bitmapCache;
    private boolean checkable;
    final GalleryAlbumSelectionDialog dialog;
    private final FolderInfo[] folders;
    /**
     * Weak keys let the holders of discarded rows drop out without explicit removal.
     */
    private final WeakHashMap<FolderViewHolder, String> holderPaths;
    Runnable notifier = new NotifyAdapterRunnable(this);

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return this.folders[position];
    }

    public FolderAdapter(GalleryAlbumSelectionDialog folderPickerDialog, FolderInfo[] folderInfoArr, boolean checkable) {
        this.dialog = folderPickerDialog;
        // A null array is treated as no folders, so getCount returns 0 instead of failing.
        this.folders = folderInfoArr != null ? folderInfoArr : new FolderInfo[0];
        this.checkable = checkable;
        this.selectedPositions = new ArrayList<>();
        for (int i = 0; i < this.folders.length; i++) {
            if (this.folders[i].selected) {
                this.selectedPositions.add(Integer.valueOf(i));
            }
        }
        this.bitmapCache = new BitmapCache(this, folderPickerDialog);
        this.holderPaths = new WeakHashMap<>();
    }

    /**
     * Redraws only when the mode actually changes.
     */
    public final void setCheckable(boolean checkable) {
        if (checkable != this.checkable) {
            this.checkable = checkable;
            notifyDataSetChanged();
        }
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.folders.length;
    }

    public final FolderInfo getFolder(int position) {
        return this.folders[position];
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        // FolderInfo does not override hashCode, so the id is the object's identity hash. It stays
        // stable only while the same FolderInfo objects are shown.
        return this.folders[position].hashCode();
    }

    /**
     * Called when a preview finishes. A non-null bitmap is always cached, but it is pushed into
     * the holder only if that holder still waits for this exact path. A null result for the
     * awaited path clears the thumbnail.
     */
    @Override // unnamed.ImageLoadCallback
    public final void onImageLoaded(String path, Bitmap bitmap, Object tag) {
        if (bitmap != null) {
            this.bitmapCache.put(path, bitmap);
        }
        FolderViewHolder folderViewHolder = (FolderViewHolder) tag;
        String expectedPath = this.holderPaths.get(folderViewHolder);
        if (StringUtils.equalsSafe(expectedPath, path)) {
            folderViewHolder.setThumbnail(expectedPath, bitmap);
        }
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        FolderViewHolder folderViewHolder = (FolderViewHolder) FolderViewHolder.inflate2(FolderViewHolder.class, view, context, viewGroup, LayoutIds.folderItem);
        FolderInfo folderInfo = this.folders[position];
        folderViewHolder.folder = folderInfo;
        folderViewHolder.titleView.setText(folderInfo.name);
        folderViewHolder.subtitleView.setText(context.getString(DimenIds.folderSummary, folderInfo.displayPath, Integer.valueOf(folderInfo.imageCount)));
        ImageView imageView = folderViewHolder.thumbView;
        String coverPath = folderInfo.coverPath;
        // Checks the holder's own soft reference first; a miss there also clears the holder's
        // stale path.
        Bitmap cachedBitmap = folderViewHolder.getCachedBitmap(coverPath);
        if (cachedBitmap == null) {
            cachedBitmap = (Bitmap) this.bitmapCache.get(coverPath);
        }
        // On a full miss, the row is marked as waiting for this path before the request, so the
        // callback can match it. On a hit, any earlier wait is dropped, so a late result for an
        // old path is not shown.
        if (cachedBitmap == null) {
            this.holderPaths.put(folderViewHolder, coverPath);
            ImagePreviewLoader.getInstance().requestPreview(coverPath, this, folderViewHolder);
        } else {
            this.holderPaths.remove(folderViewHolder);
        }
        // A null bitmap blanks the image until the load completes, instead of leaving the recycled
        // row's old picture.
        imageView.setImageBitmap(cachedBitmap);
        if (this.checkable) {
            folderViewHolder.checkContainer.setVisibility(View.VISIBLE);
            folderViewHolder.checkBox.setChecked(folderInfo.selected);
        } else {
            // INVISIBLE rather than GONE keeps the row layout the same in both modes.
            folderViewHolder.checkContainer.setVisibility(View.INVISIBLE);
        }
        return folderViewHolder.itemView;
    }

    /**
     * Flips the folder's selection. If the clicked row has a Checkable view, it is updated
     * directly without a full redraw; otherwise the whole list is refreshed.
     */
    public final void toggleItem(int position, View view) {
        boolean checked = true;
        FolderInfo folderInfo = this.folders[position];
        folderInfo.selected = !folderInfo.selected;
        if (folderInfo.selected) {
            this.selectedPositions.add(Integer.valueOf(position));
        } else {
            // The argument is an Integer object, so this removes by value, not by index.
            this.selectedPositions.remove(Integer.valueOf(position));
        }
        View findViewById = view.findViewById(ViewIds.checkbox);
        if (findViewById == null || !(findViewById instanceof Checkable)) {
            notifyDataSetChanged();
            return;
        }
        Checkable checkable = (Checkable) findViewById;
        if (!folderInfo.selected) {
            checked = false;
        }
        checkable.setChecked(checked);
    }

    public final boolean hasSelection() {
        return !this.selectedPositions.isEmpty();
    }
}
