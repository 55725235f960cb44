/*
 * Holds the helpers shared by the background-preference tests. The constructor clears a static
 * table of media rows and registers MediaProvider under the "media" authority, so the rows a test
 * adds before open() are what the gallery and album picker query. open() builds MySettings from
 * the launch intent, finds the ImagePreference under the cfg_texBg key and keeps its
 * SharedPreferences. The click helpers then drive the list, the dialogs and the grids, each
 * followed by idling the paused main looper so posted work runs. runUntil alternates real sleeps
 * with idling, for results that come back from worker threads.
 */
package com.pelmetix.lib.preference;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.oblatia.wallpapers.fx.panorama.R;
import com.oblatia.wallpapers.fx.panorama.full.MySettings;
import com.pelmetix.app.GalleryAlbumSelectionDialog;
import com.pelmetix.lib.preference.widget.GalleryGridView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.GridItem;

/**
 * Test support: the background preference (cfg_texBg) on the settings screen as the launcher opens
 * it, with a media store holding the rows a test adds.
 */
public final class BackgroundScreen {
	/** The built-in pictures: the default and another one. */
	static final String DEFAULT = "assets://panorama.jpg";
	/**
	 * Both built-in urls appear as cells of the source dialog's grid, where clickCell matches them
	 * with equals.
	 */
	public static final String ASSET = "assets://panorama2.jpg";

	/** The media store's image table: rows are given as bucket id, bucket name, file. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * The list is static, so tests can fill it before the provider instance exists. Because it
		 * is shared across tests, the constructor clears it. A row's bucket name may be null.
		 */
		static final ArrayList<Object[]> rows = new ArrayList<Object[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// MatrixCursor takes the caller's projection, and each row supplies four values:
			// bucket id, bucket name, path and the date in seconds (5,500 ms from lastModified
			// gives 5). The projection must therefore name exactly four columns. Selection,
			// arguments and sort are ignored, so every row comes back in the order it was added.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Object[] row : rows) {
				File file = (File) row[2];
				cursor.addRow(new Object[] { row[0], row[1], file.getAbsolutePath(), file.lastModified() / 1000 });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// The provider only answers queries; type lookups and writes do nothing.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	public final Application app;
	public MySettings host;
	ImagePreference pref;
	public SharedPreferences prefs;

	/** Robolectric has started the program (the manifest's application) before. */
	public BackgroundScreen() {
		app = RuntimeEnvironment.getApplication();
		// Makes the shadow package manager report the live wallpaper feature before any activity
		// is built.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, true);
		// Clears rows left by an earlier test, since the list is static.
		MediaProvider.rows.clear();
		// MediaStore content urls use the "media" authority, so their queries reach MediaProvider.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
	}

	/** Opens the settings screen as the launcher does. */
	public void open() {
		// buildActivity always creates MySettings; the launch intent only supplies the action and
		// categories the activity sees, as when the launcher opens it.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		host = Robolectric.buildActivity(MySettings.class, intent).setup().get();
		pref = (ImagePreference) host.findPreference(host.getString(R.string.cfg_texBg));
		prefs = pref.getSharedPreferences();
		// Lets work posted during setup finish before a test reads the preferences.
		idle();
	}

	static void idle() {
		// Runs only the tasks already due on the paused main looper, without advancing fake time.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds (work done on the worker threads posts back to it). */
	public static void runUntil(Callable<Boolean> done) throws Exception {
		// Allows 20 s of real time. done is checked before each sleep, so a condition that is
		// already true returns without idling.
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
			idle();
		}
	}

	public static File picture(File file, int rgb) throws Exception {
		// Creates the parent folders so pictures can be written under new album folders. The
		// result is a solid 400 by 300 JPEG, and the assertion fails when ImageIO finds no JPEG
		// writer.
		file.getParentFile().mkdirs();
		BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, 400, 300);
		g.dispose();
		assertTrue(ImageIO.write(img, "jpg", file));
		return file;
	}

	/** Taps the preference's row and returns the source dialog it opens. */
	public ImageSourceDialog clickPreference() {
		ListView list = host.getListView();
		// Finds the preference's row by identity; if several rows match, the last one wins.
		int position = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == pref) position = i;
		}
		shadowOf(list).performItemClick(position);
		idle();
		// Takes the latest dialog shown anywhere, then checks that it is the source dialog and is
		// showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ImageSourceDialog);
		assertTrue(dialog.isShowing());
		return (ImageSourceDialog) dialog;
	}

	/**
	 * Searches depth first in child order, the view itself included, and returns the first view of
	 * the type, or null if none matches.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Taps the cell of the dialog's grid that shows the item with the tag, or the picture url. */
	public static void clickCell(Dialog dialog, Object tagOrUrl) {
		GalleryGridView grid = find(dialog.getWindow().getDecorView(), GalleryGridView.class);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Object item = grid.getAdapter().getItem(i);
			// A cell matches when its item equals the argument, as built-in url strings do, or
			// when it is a GridItem whose tag equals it. Only the first match is clicked.
			if (item.equals(tagOrUrl) || (item instanceof GridItem && tagOrUrl.equals(((GridItem) item).tag))) {
				grid.performItemClick(null, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no cell " + tagOrUrl);
	}

	/** The Embedded and Recent tab buttons of the dialog. */
	static View[] tabs(ImageSourceDialog dialog) {
		// Depends on the dialog layout: the grid's parent holds the tab row as its first child,
		// and the row's first two children are the Embedded and Recent buttons.
		ViewGroup root = (ViewGroup) find(dialog.getWindow().getDecorView(), GalleryGridView.class).getParent();
		ViewGroup tabRow = (ViewGroup) root.getChildAt(0);
		return new View[] { tabRow.getChildAt(0), tabRow.getChildAt(1) };
	}

	/** The recent list as it is stored. */
	public ArrayList<String> recent() {
		ArrayList<String> items = new ArrayList<String>();
		// The list is stored as a count plus one key per index. A count of 0 gives an empty list,
		// and a missing entry gives null in its place.
		int count = prefs.getInt("cfg_texBg_items_count", 0);
		for (int i = 0; i < count; i++) {
			items.add(prefs.getString("cfg_texBg_items_" + i, null));
		}
		return items;
	}

	/** Two albums in the media store: Camera (one picture) and Trip (two, b.jpg the newest). */
	public File[] makeAlbums() throws Exception {
		// Returns the folders camera first and trip second, matching the order in which the tests
		// index the albums.
		File trip = new File(Environment.getExternalStorageDirectory(), "Pictures/Trip");
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		File cameraCover = picture(new File(camera, "c.jpg"), 0xdd2222);
		File tripCover = picture(new File(trip, "b.jpg"), 0x2222dd);
		File tripOther = picture(new File(trip, "a.jpg"), 0x22aa22);
		MediaProvider.rows.add(new Object[] { "1", "Camera", cameraCover });
		MediaProvider.rows.add(new Object[] { "2", "Trip", tripCover });
		MediaProvider.rows.add(new Object[] { "2", "Trip", tripOther });
		return new File[] { camera, trip };
	}

	/** Waits for the album picker to list the media store's albums. */
	static ListView albumList(GalleryAlbumSelectionDialog dialog) throws Exception {
		// Uses the first ListView found in the picker's window.
		final ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The albums load off the main thread; the list is ready once it has an adapter
				// and is visible.
				return list.getAdapter() != null && list.getVisibility() == View.VISIBLE;
			}
		});
		return list;
	}

	/** Taps an album of the picker's list. */
	static void clickAlbum(ListView list, int position) {
		// The row view is built through the adapter, since the list's children may not be laid
		// out. The adapter's id is passed as a real tap would pass it.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		idle();
	}
}
