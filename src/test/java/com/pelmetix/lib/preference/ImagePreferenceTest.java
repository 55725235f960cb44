/*
 * Checks the background picture preference end to end through the BackgroundScreen helper, which
 * opens the settings screen, opens the ImageSourceDialog with clickPreference, picks a cell with
 * clickCell, and reads the saved value from prefs and the recent list through recent(). Gallery
 * picks go through two activity results on the host: the content picker result, then the
 * CropActivity result. The crop request, the crop screen's loading and the thumbnail writes all
 * finish later, so the tests poll them with runUntil instead of asserting at once.
 */
package com.pelmetix.lib.preference;

import static com.pelmetix.lib.preference.BackgroundScreen.ASSET;
import static com.pelmetix.lib.preference.BackgroundScreen.albumList;
import static com.pelmetix.lib.preference.BackgroundScreen.clickAlbum;
import static com.pelmetix.lib.preference.BackgroundScreen.clickCell;
import static com.pelmetix.lib.preference.BackgroundScreen.picture;
import static com.pelmetix.lib.preference.BackgroundScreen.runUntil;
import static com.pelmetix.lib.preference.BackgroundScreen.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.oblatia.ui.CropActivity;
import com.oblatia.wallpapers.fx.panorama.R;
import com.pelmetix.app.GalleryAlbumSelectionDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import testsupport.AppTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AlbumPreviewHolder;

/**
 * The background preference (cfg_texBg) on the settings screen the launcher opens: a built-in picture, a
 * gallery picture through the crop screen and an album of the media store are chosen, kept in
 * cfg_texBg and put first in the recent list.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w300dp-h400dp-port-mdpi")
public class ImagePreferenceTest {
	/**
	 * A new screen for each test, so preferences, recent entries and dialogs never carry over from
	 * one test to the next.
	 */
	private BackgroundScreen screen;

	@Before
	public void setUp() {
		screen = new BackgroundScreen();
	}

	@Test
	public void builtInPictureGalleryPictureAndAlbumAreChosenAndRemembered() throws Exception {
		// the album pack was bought before
		IInAppBillingService.Stub.markPurchased(screen.app.getPackageName(), "albums");
		// The album folders are made before open() so the media store already lists them when the
		// folder picker is built.
		File[] albums = screen.makeAlbums();
		screen.open();
		SharedPreferences prefs = screen.prefs;

		// a built-in picture
		clickCell(screen.clickPreference(), ASSET);
		assertEquals(ASSET, prefs.getString("cfg_texBg", null));
		// The first choice starts the recent list, so it holds just that one entry.
		assertEquals("[" + ASSET + "]", screen.recent().toString());

		// a picture from the gallery, then cropped
		ImageSourceDialog dialog = screen.clickPreference();
		clickCell(dialog, ImageSourceDialog.GALLERY);
		// Choosing the gallery source closes the dialog before the picker activity is started.
		assertFalse(dialog.isShowing());
		final ShadowActivity host = shadowOf(screen.host);
		ShadowActivity.IntentForResult pick = host.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		Uri picked = Uri.fromFile(picture(new File(screen.app.getCacheDir(), "picked.jpg"), 0xdd2222));
		// Returning the picked file's Uri to the host is what starts the crop step.
		host.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// A one-element array lets the anonymous Callable store the intent it finds, since locals
		// it captures must be effectively final.
		final ShadowActivity.IntentForResult[] crop = new ShadowActivity.IntentForResult[1];
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return (crop[0] = host.getNextStartedActivityForResult()) != null;
			}
		});
		assertEquals(CropActivity.class.getName(), crop[0].intent.getComponent().getClassName());
		assertEquals(picked, crop[0].intent.getData());
		assertTrue(crop[0].intent.getBooleanExtra("cropSelector", false));
		// The crop request caps the width at 2048 pixels.
		assertEquals(2048, crop[0].intent.getIntExtra("maxWidth", 0));
		// The cropped picture is written to bg_custom.jpg in the app's private files, and that
		// path becomes the saved value.
		String cropped = screen.app.getFileStreamPath("bg_custom.jpg").getAbsolutePath();
		assertEquals(cropped, crop[0].intent.getStringExtra("filename"));

		final CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop[0].intent).setup().get();
		// OK is pressed only after the loading frame is hidden, which means the picture has been
		// loaded.
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return cropActivity.findViewById(R.id.loading_frame).getVisibility() == View.GONE;
			}
		});
		cropActivity.findViewById(R.id.ok).performClick();
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return cropActivity.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
		// The crop activity's own result intent goes back to the host, which saves the cropped
		// path and adds it to the recent list.
		host.receiveResult(crop[0].intent, Activity.RESULT_OK, shadowOf(cropActivity).getResultIntent());
		assertEquals(cropped, prefs.getString("cfg_texBg", null));
		assertTrue(new File(cropped).isFile());
		// The newest choice goes to the front, ahead of the earlier built-in picture.
		assertEquals("[" + cropped + ", " + ASSET + "]", screen.recent().toString());

		// an album of the media store
		clickCell(screen.clickPreference(), ImageSourceDialog.FOLDER);
		GalleryAlbumSelectionDialog picker = (GalleryAlbumSelectionDialog) ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		ListView list = albumList(picker);
		// makeAlbums made two folders; row 1, titled Trip, is albums[1].
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Trip", ((TextView) row.findViewById(R.id.title)).getText().toString());
		clickAlbum(list, 1);
		assertFalse(picker.isShowing());
		// An album is saved as the absolute path of its folder.
		String trip = albums[1].getAbsolutePath();
		assertEquals(trip, prefs.getString("cfg_texBg", null));
		assertEquals("[" + trip + ", " + cropped + ", " + ASSET + "]", screen.recent().toString());
		// the album's newest picture is kept as its preview for the slideshow
		assertEquals(new File(albums[1], "b.jpg").getAbsolutePath(), AlbumPreviewHolder.previews.getPreview(trip));
	}

	@Test
	public void aPictureAtTheStoragesRootMakesAnAlbum() throws Exception {
		IInAppBillingService.Stub.markPurchased(screen.app.getPackageName(), "albums");
		// the media store gives no bucket name to a picture at a storage's root
		BackgroundScreen.MediaProvider.rows.add(new Object[] { "3", null, picture(new File(Environment.getExternalStorageDirectory(), "r.jpg"), 0xdd2222) });
		// The screen opens after the row is added, so the picker's query sees the root picture.
		screen.open();
		clickCell(screen.clickPreference(), ImageSourceDialog.FOLDER);
		ListView list = albumList((GalleryAlbumSelectionDialog) ShadowDialog.getLatestDialog());
		// A picture with a null bucket name still yields one album instead of being skipped.
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void aBuiltInPicturesThumbnailIsCachedUnderItsMd5() throws Exception {
		screen.open();
		screen.clickPreference();
		// The version code is part of the cache path, so the test reads it and does not hard-code
		// it.
		int version = screen.app.getPackageManager().getPackageInfo(screen.app.getPackageName(), 0).versionCode;
		// the MD5 of ASSET in hex; its third byte is below 16
		final File thumb = new File(screen.app.getCacheDir(), "ggv-cache/" + version + "/b8dd0a1bc0f4dfc0b6eef653ab075a38");
		// The thumbnail is written after the dialog shows, so the test waits until the file
		// exists.
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return thumb.isFile();
			}
		});
	}

	@Test
	public void recentListKeepsTheNewest24AndDropsDeletedFiles() throws Exception {
		// This file exists, so its entry, index 5, survives the check for deleted files.
		File kept = picture(new File(screen.app.getFilesDir(), "kept.jpg"), 0x22aa22);
		screen.open();
		SharedPreferences.Editor editor = screen.prefs.edit();
		// The count key gives the number of indexed entries; 26 is two more than the cap of 24.
		editor.putInt("cfg_texBg_items_count", 26);
		for (int i = 0; i < 26; i++) {
			// entries 1 and 3 are files that no longer exist
			String item = i == 1 ? "/gone/one.jpg" : i == 3 ? "file:///gone/three.jpg" : i == 5 ? kept.getAbsolutePath() : "assets://pic" + i + ".jpg";
			editor.putString("cfg_texBg_items_" + i, item);
		}
		editor.commit();
		// The two extra built-in pictures are absent from the recent list, so choosing them adds
		// new entries.
		screen.pref.setChoices(new String[] { BackgroundScreen.DEFAULT, ASSET, "assets://extra1.jpg", "assets://extra2.jpg" });

		// the list is cut to 24, then the deleted files leave it
		ImageSourceDialog dialog = screen.clickPreference();
		ArrayList<String> items = screen.recent();
		// 26 entries are cut to 24 (indexes 0 to 23), then the two missing files at 1 and 3 leave,
		// giving 22 with pic23 last; asset entries are not dropped.
		assertEquals(22, items.size());
		assertEquals("[assets://pic0.jpg, assets://pic2.jpg, assets://pic4.jpg, " + kept.getAbsolutePath() + ", assets://pic6.jpg]",
				items.subList(0, 5).toString());
		assertEquals("assets://pic23.jpg", items.get(21));

		// each choice goes first; a recent one chosen again moves to the front
		clickCell(dialog, ASSET);
		clickCell(screen.clickPreference(), "assets://extra1.jpg");
		dialog = screen.clickPreference();
		// Tab 1 shows the recent list, where pic9 is offered.
		tabs(dialog)[1].performClick();
		clickCell(dialog, "assets://pic9.jpg");
		assertEquals("assets://pic9.jpg", screen.prefs.getString("cfg_texBg", null));
		items = screen.recent();
		// ASSET makes 23 and extra1 makes 24, while pic9 was already listed and only moves to the
		// front, so the count stays 24.
		assertEquals(24, items.size());
		assertEquals("[assets://pic9.jpg, assets://extra1.jpg, " + ASSET + ", assets://pic0.jpg]", items.subList(0, 4).toString());
		assertEquals("assets://pic23.jpg", items.get(23));

		// a 25th entry pushes the oldest out
		clickCell(screen.clickPreference(), "assets://extra2.jpg");
		items = screen.recent();
		assertEquals(24, items.size());
		assertEquals("assets://extra2.jpg", items.get(0));
		// extra2 makes 25 entries, so the oldest, pic23, is removed and pic22 becomes the last.
		assertEquals("assets://pic22.jpg", items.get(23));
		assertFalse(items.contains("assets://pic23.jpg"));
	}
}
