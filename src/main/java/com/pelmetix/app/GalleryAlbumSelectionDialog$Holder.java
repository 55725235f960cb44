package com.pelmetix.app;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetix.lib.utils.ImageLoader;
import com.pelmetix.widgets.WidgetIds;

import java.lang.ref.SoftReference;

import tiny.lib.misc.app.BaseHolder;

/**
 * Holds the views of one album row, looked up once per inflated row.
 */
class GalleryAlbumSelectionDialog$Holder extends BaseHolder {
    String path;
    TextView title;
    TextView subtitle;
    ImageView thumbnail;
    CheckBox checkBox;
    SoftReference thumbnailRef;
    AlbumItem item;
    View badge;

    public GalleryAlbumSelectionDialog$Holder(View rootView) {
        super(rootView);

        title = (TextView) findView(WidgetIds.title);
        subtitle = (TextView) findView(WidgetIds.subtitle);
        thumbnail = (ImageView) findView(WidgetIds.thumbnail);
        checkBox = (CheckBox) findView(WidgetIds.checkbox);
        badge = findView(WidgetIds.badge);

        (thumbnail.getLayoutParams()).width = ImageLoader.getInstance().getThumbnailSize();
    }
}
