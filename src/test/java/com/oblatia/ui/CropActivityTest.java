/*
 * Starts CropActivity with the intent the image preference sends and waits until its loading frame
 * is gone. Each test then acts through real touches and clicks, and checks the result intent and
 * the saved JPEG at sampled pixels. Loading and saving complete asynchronously, so every wait
 * polls the main looper under a 20 s limit.
 */
package com.oblatia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.oblatia.wallpapers.base.App;
import com.oblatia.wallpapers.fx.panorama.R;
import com.pelmetix.widgets.HorizontalListView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import testsupport.AppTestRunner;
import unnamed.AppMod;
import unnamed.PrefDefaults;
import unnamed.ScreenOrientation;

/**
 * The crop screen as the image preference starts it, on an 800x600 picture: a red band x 0..200, a
 * green one 200..600, a blue one 600..800, and a white strip over the top 100 rows. On a 300x400 px
 * screen (mdpi) the picture loads at 400x300, half its size.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w300dp-h400dp-port-mdpi")
public class CropActivityTest {
	/**
	 * Every pair of these colours differs by at least 0x88 in some channel, well past the
	 * tolerance of 40 in assertColor, so JPEG error cannot make one pass for another.
	 */
	private static final int RED = 0xdd2222, GREEN = 0x22aa22, BLUE = 0x2222dd, WHITE = 0xffffff;

	private File picture;
	private File output;

	@Before
	public void setUp() throws Exception {
		picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		BufferedImage img = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(RED));
		g.fillRect(0, 0, 200, 600);
		g.setColor(new Color(GREEN));
		// fillRect takes a width, not an end, so 200,0,400 covers x 200..600 and 600,0,200 covers
		// 600..800.
		g.fillRect(200, 0, 400, 600);
		g.setColor(new Color(BLUE));
		g.fillRect(600, 0, 200, 600);
		g.setColor(new Color(WHITE));
		g.fillRect(0, 0, 800, 100);
		g.dispose();
		// ImageIO.write returns false when no writer fits the format, so a missing JPEG writer
		// fails here rather than in a later read.
		assertTrue(ImageIO.write(img, "jpg", picture));
		output = RuntimeEnvironment.getApplication().getFileStreamPath("crop.jpg");
		// Deleted so that a file left by an earlier test cannot satisfy the exists check or the
		// reads of the saved picture.
		output.delete();
	}

	/** The intent ImagePreference.configureCropIntent makes. */
	private Intent cropIntent(Uri data) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class);
		intent.setData(data);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("maxWidth", 300);
		intent.putExtra("cropSelector", false);
		intent.putExtra("filename", output.getAbsolutePath());
		return intent;
	}

	/** Runs the main looper until done holds (the picture loads and the crop is saved off it). */
	private static void runUntil(Callable<Boolean> done) throws Exception {
		// A wall-clock limit, because the awaited work runs off the main looper. Each pass sleeps
		// to let that work progress, then idles the looper to run whatever it posted.
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static ActivityController<CropActivity> startLoaded(Intent intent) throws Exception {
		// setup runs create, start and resume and makes the window visible, so layout has sized
		// gl_root before the test reads it.
		ActivityController<CropActivity> controller = Robolectric.buildActivity(CropActivity.class, intent).setup();
		final View loading = controller.get().findViewById(R.id.loading_frame);
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return loading.getVisibility() == View.GONE;
			}
		});
		return controller;
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The down time and event time are the same, and meta state is 0. x and y reach the view
		// as given, because dispatchTouchEvent is called on it directly.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void pressOkAndWait(final CropActivity activity) throws Exception {
		activity.findViewById(R.id.ok).performClick();
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	private static void assertColor(BufferedImage img, int x, int y, int rgb) {
		int p = img.getRGB(x, y);
		int[] got = { (p >> 16) & 255, (p >> 8) & 255, p & 255 };
		int[] want = { (rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255 };
		for (int i = 0; i < 3; i++) {
			// A channel may differ by less than 40, because the JPEG is lossy both when this
			// picture is written and when the crop is saved.
			assertTrue(String.format("pixel %d,%d is %06x, not %06x", x, y, p & 0xffffff, rgb), Math.abs(got[i] - want[i]) < 40);
		}
	}

	@Test
	public void movedFrameIsCroppedScaledAndSaved() throws Exception {
		Uri data = Uri.fromFile(picture);
		CropActivity activity = startLoaded(cropIntent(data)).get();
		View glRoot = activity.findViewById(R.id.gl_root);
		assertTrue(glRoot.getWidth() > 0 && glRoot.getHeight() > 0);

		// the 1:1 frame starts centred (source x 100..700); drag it from its middle far to the left
		float x = glRoot.getWidth() / 2f, y = glRoot.getHeight() / 2f;
		// On the 400x300 display the centred frame, 600 source pixels wide, shows 300 wide at x
		// 50..350. It has only 50 px of room on the left, so the -1000 px move is clamped flush to
		// the edge.
		touch(glRoot, MotionEvent.ACTION_DOWN, x, y);
		touch(glRoot, MotionEvent.ACTION_MOVE, x - 1000, y);
		touch(glRoot, MotionEvent.ACTION_UP, x - 1000, y);
		pressOkAndWait(activity);

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(output.getAbsolutePath(), result.getAction());
		assertEquals(data, result.getData());

		// source region x 0..600, y 0..600, scaled to maxWidth 300
		BufferedImage saved = ImageIO.read(output);
		assertEquals(300, saved.getWidth());
		assertEquals(300, saved.getHeight());
		// Saved x 50, 150 and 290 are source x 100, 300 and 580: red, then green twice, with 290
		// kept short of the blue band at 600. Saved y 20 is source row 40, inside the white strip.
		assertColor(saved, 50, 150, RED);
		assertColor(saved, 150, 150, GREEN);
		assertColor(saved, 290, 150, GREEN);
		assertColor(saved, 150, 20, WHITE);
	}

	@Test
	public void cancelReturnsNothing() throws Exception {
		CropActivity activity = startLoaded(cropIntent(Uri.fromFile(picture))).get();
		activity.findViewById(R.id.cancel).performClick();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertNull(shadowOf(activity).getResultIntent());
		// setUp deleted any older file, so the absence of the output shows that cancel wrote
		// nothing.
		assertFalse(output.exists());
	}

	@Test
	public void unreadablePictureShowsTheErrorFrame() throws Exception {
		File notAPicture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.jpg");
		java.nio.file.Files.write(notAPicture.toPath(), "no picture here".getBytes("UTF-8"));
		CropActivity activity = startLoaded(cropIntent(Uri.fromFile(notAPicture))).get();

		assertEquals(View.VISIBLE, activity.findViewById(R.id.error_frame).getVisibility());
		// OK is disabled, so nothing can be saved from the failed load, and the activity stays
		// open rather than finishing with a result.
		assertFalse(activity.findViewById(R.id.ok).isEnabled());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void modeListFollowsTheOrientationAndSetsTheFrame() throws Exception {
		Intent intent = cropIntent(Uri.fromFile(picture));
		// With no aspect extras and cropSelector on, the frame's shape comes from the mode chosen
		// in the list.
		intent.removeExtra("aspectX");
		intent.removeExtra("aspectY");
		intent.putExtra("cropSelector", true);
		ActivityController<CropActivity> controller = startLoaded(intent);
		CropActivity activity = controller.get();
		HorizontalListView portList = (HorizontalListView) activity.findViewById(R.id.port_list);
		ListView landList = (ListView) activity.findViewById(R.id.land_list);
		assertEquals(View.VISIBLE, portList.getVisibility());
		assertEquals(View.GONE, landList.getVisibility());
		// starts in the screen's own mode
		assertEquals(ScreenOrientation.Custom.ordinal(), portList.getSelectedItemPosition());

		// tap the Landscape item of the strip
		View item = portList.getChildAt(ScreenOrientation.Landscape.ordinal() - portList.getLeftIndex() - 1);
		int[] at = new int[2];
		item.getLocationOnScreen(at);
		// A down and an up at the item's centre make a tap. The item was taken as child Landscape
		// - getLeftIndex - 1, because the strip's first child sits one past its left index.
		touch(portList, MotionEvent.ACTION_DOWN, at[0] + item.getWidth() / 2f, at[1] + item.getHeight() / 2f);
		touch(portList, MotionEvent.ACTION_UP, at[0] + item.getWidth() / 2f, at[1] + item.getHeight() / 2f);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ScreenOrientation.Landscape.ordinal(), portList.getSelectedItemPosition());

		// turned to landscape: the side list shows, with the same mode checked
		RuntimeEnvironment.setQualifiers("+land");
		// The + adds land to the current qualifiers. portList and landList were fetched before the
		// change and are checked after it, so the activity must handle the change without being
		// recreated.
		controller.configurationChange();
		assertEquals(View.GONE, portList.getVisibility());
		assertEquals(View.VISIBLE, landList.getVisibility());
		assertEquals(ScreenOrientation.Landscape.ordinal(), landList.getCheckedItemPosition());

		// Landscape frames are 2:1 (1.5 screen widths by one height): source 800x400, saved at
		// the screen-based maximum width; the mode is kept for the wallpaper's sizing to read
		pressOkAndWait(activity);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		BufferedImage saved = ImageIO.read(output);
		// Only the ratio is checked, to 0.01, because the width depends on the screen. The centre
		// is source x 400, which is green whatever the frame's vertical offset, and at least 200
		// rows down, below the white strip.
		assertEquals(2.0, (double) saved.getWidth() / saved.getHeight(), 0.01);
		assertColor(saved, saved.getWidth() / 2, saved.getHeight() / 2, GREEN);
		// The mode is stored as a code under AppMod.ORIENTATION_PREF, with
		// PrefDefaults.ORIENTATION passed as the fallback, and fromCode maps the code back.
		assertEquals(ScreenOrientation.Landscape, ScreenOrientation.fromCode(
				App.getSettings().getStorage().getInt(AppMod.ORIENTATION_PREF, PrefDefaults.ORIENTATION)));
	}
}
