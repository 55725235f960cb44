/*
 * View holder for one album row: it looks up the title, subtitle, thumbnail, checkbox and badge
 * views once from the row view and sets the thumbnail's width to the preview loader's thumbnail
 * size.
 */
package com.pelmetix.app;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetix.widgets.WidgetIds;

import java.lang.ref.SoftReference;

import unnamed.ExViewHolder;
import unnamed.FolderInfo;
import unnamed.ImagePreviewLoader;

class GalleryAlbumSelectionDialog$Holder extends ExViewHolder {
    String path;
    TextView title;
    TextView subtitle;
    ImageView thumbnail;
    CheckBox checkBox;
    SoftReference thumbnailRef;
    FolderInfo item;
    View badge;

    public GalleryAlbumSelectionDialog$Holder(View rootView) {
        super(rootView);

        // findView searches the row view passed to super, so the row layout must contain every one
        // of these ids; the width assignment after these lookups needs thumbnail to be non-null.
        title = (TextView) findView(WidgetIds.title);
        subtitle = (TextView) findView(WidgetIds.subtitle);
        thumbnail = (ImageView) findView(WidgetIds.thumbnail);
        checkBox = (CheckBox) findView(WidgetIds.checkbox);
        badge = findView(WidgetIds.badge);

        (thumbnail.getLayoutParams()).width = ImagePreviewLoader.getInstance().getThumbnailSize();
    }
}
