/*
 * Follows the album choice from locked to bought. With no purchase recorded, the test checks the
 * locked state and the buy icon, then taps FOLDER. It expects the source dialog to stay open, a
 * purchase screen for the albums sku to start from the application, and cfg_texBg to stay unset.
 * It then records the purchase and creates the purchase activity from the same intent. After
 * idling, the preference is unlocked, the icon has switched and the album picker is the latest
 * dialog. Choosing album 0 stores the Camera folder and makes isPremiumLocked true.
 */
package com.pelmetix.lib.preference;

import static com.pelmetix.lib.preference.BackgroundScreen.albumList;
import static com.pelmetix.lib.preference.BackgroundScreen.clickAlbum;
import static com.pelmetix.lib.preference.BackgroundScreen.clickCell;
import static com.pelmetix.lib.preference.BackgroundScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.android.vending.billing.IInAppBillingService;
import com.oblatia.preference.ImageOrGalleryAlbumPremiumPreference;
import com.oblatia.wallpapers.fx.panorama.R;
import com.pelmetix.app.GalleryAlbumSelectionDialog;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import testsupport.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tiny.lib.billing.BillingV3PurchaseActivity;

/**
 * Albums are the premium choice of the background preference: until bought, the album item opens
 * the purchase screen instead of the album picker; once the purchase goes through, the picker
 * opens by itself.
 */
@RunWith(AppTestRunner.class)
public class PremiumAlbumLockTest {
	@Test
	public void albumsStayLockedUntilBoughtThenThePickerOpens() throws Exception {
		// No purchase is recorded before open, so the preference starts locked.
		BackgroundScreen screen = new BackgroundScreen();
		File[] albums = screen.makeAlbums();
		screen.open();
		ImageOrGalleryAlbumPremiumPreference premium = (ImageOrGalleryAlbumPremiumPreference) screen.pref;
		assertFalse(premium.isUnlocked());
		// addFolder holds the icon resource of the album cell, and it shows the buy variant while
		// locked.
		assertEquals(R.drawable.add_folder_buy, screen.pref.addFolder);

		// not bought: the album item opens the purchase screen, not the picker
		ImageSourceDialog dialog = screen.clickPreference();
		clickCell(dialog, ImageSourceDialog.FOLDER);
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(dialog.isShowing());
		// The purchase screen is started from the application context, so it is read from the
		// application's shadow and not the activity's.
		Intent purchase = shadowOf(screen.app).getNextStartedActivity();
		assertEquals(BillingV3PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
		assertEquals("albums", purchase.getStringExtra("sku"));
		assertNull(screen.prefs.getString("cfg_texBg", null));
		// While no album is stored, the preference reports no premium choice.
		assertFalse(premium.isPremiumLocked());

		// the purchase goes through: unlocked, and the album picker opens by itself
		IInAppBillingService.Stub.markPurchased(screen.app.getPackageName(), "albums");
		// The purchase is recorded before the activity is created, and the activity only goes
		// through create.
		Robolectric.buildActivity(BillingV3PurchaseActivity.class, purchase).create();
		// Runs the posted unlock and the opening of the picker.
		idle();
		assertTrue(premium.isUnlocked());
		assertEquals(R.drawable.add_folder, screen.pref.addFolder);
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker instanceof GalleryAlbumSelectionDialog);
		ListView list = albumList((GalleryAlbumSelectionDialog) picker);
		// Position 0 is the Camera album, the first folder makeAlbums returns.
		clickAlbum(list, 0);
		assertEquals(albums[0].getAbsolutePath(), screen.prefs.getString("cfg_texBg", null));
		// an album is the premium choice
		assertTrue(premium.isPremiumLocked());
	}
}
