/*
 * A dialog listing the places an ImagePreference can take its picture from. createView builds
 * optional tabs and a grid, which showEmbedded and showRecent refill. A tap reaches
 * onItemSelected, which commits a value, starts the picker, saves the wallpaper through
 * DelayedGalleryTask, or hands over to the album picker. Album choices come back through
 * AlbumSelection as one joined string. The host is told when the dialog shows and when it goes
 * away.
 */
package com.pelmetix.lib.preference;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelmetix.app.GalleryAlbumSelectionDialog;
import com.pelmetix.app.SelectionListener;
import com.pelmetix.lib.preference.widget.GalleryGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import unnamed.ExAlertDialog;
import unnamed.ExProgressDialogs;
import unnamed.GridItem;
import unnamed.LayoutBuilder;
import unnamed.OnGridItemSelectedListener;
import unnamed.PreferenceChangeListener;
import unnamed.ResourceHelper;

/**
 * The source dialog of an ImagePreference: the gallery, the current wallpaper, the album picker and
 * the embedded pictures on one tab, the recent picks on the other.
 */
final class ImageSourceDialog extends ExAlertDialog implements OnGridItemSelectedListener, View.OnClickListener {

	/**
	 * The three tags are compared with == in onItemSelected, so an item matches only when its tag
	 * is one of these objects.
	 */
	static final Object GALLERY = "gallery";
	static final Object WALLPAPER = "wallpaper";
	static final Object FOLDER = "folder";
	/** Folders of a slideshow value are joined with the separator SlideshowController.splitPaths splits on. */
	static final String PATH_SEPARATOR = "\u2016:\u2016";

	final ImagePreference preference;
	private GalleryGridView grid;
	/**
	 * Null when no tabs were built; onClick then only ever sees the embedded tab.
	 */
	private Button recentTab;

	ImageSourceDialog(ImagePreference preference, Activity activity) {
		super(activity);
		this.preference = preference;
		setTitle(preference.getTitle());
	}

	@Override
	protected View createView(Context context) {
		final LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// Tabs are shown only when there are recent picks to switch to.
		if (preference.history != null && preference.history.itemList.size() > 0) {
			final LinearLayout tabs = new LinearLayout(context);
			final Button embeddedTab = new Button(context);
			embeddedTab.setText(ResourceHelper.getStringByKey("tab_embedded"));
			embeddedTab.setOnClickListener(this);
			tabs.addView(embeddedTab, LayoutBuilder.linearWrapContent().withWeight().getParams());
			recentTab = new Button(context);
			recentTab.setText(ResourceHelper.getStringByKey("tab_recent"));
			recentTab.setOnClickListener(this);
			tabs.addView(recentTab, LayoutBuilder.linearWrapContent().withWeight().getParams());
			root.addView(tabs, LayoutBuilder.linear(LayoutBuilder.MATCH_PARENT, LayoutBuilder.WRAP_CONTENT).getParams());
		}
		// The grid must exist before showEmbedded fills it below.
		grid = new GalleryGridView(context);
		grid.setItemClickListener(this);
		root.addView(grid, LayoutBuilder.linear(LayoutBuilder.MATCH_PARENT, LayoutBuilder.WRAP_CONTENT).getParams());
		showEmbedded();
		return root;
	}

	final void showEmbedded() {
		final Context context = getContext();
		final ArrayList items = new ArrayList();
		// The gallery entry always comes first; the other two appear only when the preference
		// supports them.
		items.add(newItem(context.getResources().getDrawable(android.R.drawable.ic_menu_gallery), "gallery", GALLERY));
		if (preference.wallpaperDrawable != null) {
			items.add(newItem(preference.wallpaperDrawable, "current_wallpaper", WALLPAPER));
		}
		if (preference.addFolder != 0) {
			items.add(newItem(getFolderIcon(), "slide_show", FOLDER));
		}
		// The fixed items share the grid with the preference's own embedded choices.
		grid.setItems((GridItem[]) items.toArray(new GridItem[items.size()]), preference.choices);
	}

	/**
	 * Recent pictures are shown by their thumbnails; recent albums, which have no picture of their
	 * own, as items named after their folders.
	 */
	final void showRecent() {
		final ArrayList folders = new ArrayList();
		final ArrayList images = new ArrayList();
		for (Iterator it = preference.history.itemList.iterator(); it.hasNext();) {
			final String path = (String) it.next();
			// A value that is not an existing file is treated as an album list.
			if (ImagePreference.isMissingFile(path)) {
				// The item is titled after the first folder: "/sdcard/Trip" joined with
				// "/sdcard/Pics" reads "Trip".
				final GridItem item = new GridItem(getFolderIcon(), new File(path.split(PATH_SEPARATOR)[0]).getName());
				// The tag keeps the whole joined value, so a tap commits the same album list again
				// through the last branch of onItemSelected.
				item.tag = path;
				folders.add(item);
			} else {
				images.add(path);
			}
		}
		grid.setItems((GridItem[]) folders.toArray(new GridItem[folders.size()]), (String[]) images.toArray(new String[images.size()]));
	}

	private Drawable getFolderIcon() {
		final Drawable icon = preference.getAddFolderDrawable();
		// Falls back to the platform slideshow icon when the preference supplies none.
		return icon != null ? icon : getContext().getResources().getDrawable(android.R.drawable.ic_menu_slideshow);
	}

	private static GridItem newItem(Drawable icon, String title, Object tag) {
		// The title is looked up as a string resource key rather than shown as it is.
		final GridItem item = new GridItem(icon, ResourceHelper.getStringByKey(title));
		item.tag = tag;
		return item;
	}

	@Override
	public void onClick(View view) {
		// Any click other than the recent tab refills the embedded view.
		if (view == recentTab) {
			showRecent();
		} else {
			showEmbedded();
		}
	}

	@Override
	public void onItemSelected(String url, GridItem item) {
		// A non-null url means a picture was tapped, and that url becomes the value directly.
		if (url != null) {
			dismiss();
			preference.commitValue(url);
		} else if (item.tag == GALLERY) {
			dismiss();
			preference.launchPicker();
		} else if (item.tag == WALLPAPER) {
			// The dialog closes before the progress dialog, bound to the host activity, runs the
			// background save.
			dismiss();
			ExProgressDialogs.setActivity(preference.host.getActivity());
			ExProgressDialogs.showProgressDialog(null, GalleryGridView.getFetchingText(), new DelayedGalleryTask(preference, preference.wallpaperDrawable), 500L);
		} else if (item.tag == FOLDER) {
			// The preference opens the album picker; a premium preference may refuse it.
			if (preference.onItemSelected(item)) dismiss();
		} else {
			dismiss();
			// Any other tagged item, such as a recent album, commits its tag string as the value.
			preference.commitValue((String) item.tag);
		}
	}

	/**
	 * Opens the album picker for the preference; the chosen folders become its value.
	 */
	static void showAlbumPicker(ImagePreference preference) {
		final Activity activity = preference.host.getActivity();
		final GalleryAlbumSelectionDialog dialog = new GalleryAlbumSelectionDialog(activity);
		dialog.setTitle(ResourceHelper.getStringByKey("slide_show"));
		// Several albums can be chosen, so the value may join many folders.
		dialog.allowMultiple = true;
		// The albums of the current slideshow start checked.
		if (preference.isMissing()) dialog.selectedItems = new HashSet(Arrays.asList(preference.getSharedPreferences().getString(preference.getKey(), "").split(PATH_SEPARATOR)));
		dialog.setSelectionListener(new AlbumSelection(preference));
		// Only an activity that listens for preference changes learns when the picker shows and
		// hides.
		if (activity instanceof PreferenceChangeListener) dialog.setVisibilityListener((PreferenceChangeListener) activity);
		dialog.show();
	}

	/**
	 * Makes the albums chosen in the picker the preference's value, joined by PATH_SEPARATOR.
	 */
	static final class AlbumSelection implements SelectionListener {
		final ImagePreference preference;

		AlbumSelection(ImagePreference preference) {
			this.preference = preference;
		}

		@Override
		public void onSelected(Set paths) {
			// The separator goes only between paths: {"/a", "/b"} gives "/a", then PATH_SEPARATOR,
			// then "/b". The order follows the set's iteration, and an empty set commits an empty
			// string.
			final StringBuilder value = new StringBuilder();
			for (Iterator it = paths.iterator(); it.hasNext();) {
				if (value.length() > 0) value.append(PATH_SEPARATOR);
				value.append((String) it.next());
			}
			preference.commitValue(value.toString());
		}
	}

	@Override
	public void onShow(DialogInterface dlg) {
		super.onShow(dlg);
		// Paired with onDismiss, so the host sees true when the dialog shows and false when it
		// closes.
		preference.host.notifyPreferenceChanged(preference, true);
	}

	@Override
	public void onDismiss(DialogInterface dlg) {
		super.onDismiss(dlg);
		preference.host.notifyPreferenceChanged(preference, false);
	}
}
