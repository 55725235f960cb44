/*
 * A background task that turns a gallery pick or the current wallpaper drawable into a Uri in
 * doWork, then posts itself to the UI thread. There, run either starts the preference's crop
 * activity for that Uri or commits it directly as the value. The constructor used decides the
 * source, leaving either data or wallpaper null.
 */
package com.pelmetix.lib.preference;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.ExFactory;
import unnamed.ExProgressTask;
import unnamed.ImageUtils;
import unnamed.TinyLog;

/**
 * Turns a picture picked in the gallery (or the current wallpaper) into a local file off the UI
 * thread, then on the UI thread starts the crop screen for it, or sets it as the value when the
 * preference does not crop.
 */
final class DelayedGalleryTask extends ExProgressTask implements Runnable {
	final ImagePreference preference;
	private final Intent data;
	private final Drawable wallpaper;
	/**
	 * Written by doWork and read by run; it is non-null whenever run has been posted.
	 */
	private Uri uri;

	DelayedGalleryTask(ImagePreference preference, Intent data) {
		this.preference = preference;
		this.data = data;
		this.wallpaper = null;
	}

	DelayedGalleryTask(ImagePreference preference, Drawable wallpaper) {
		this.preference = preference;
		this.data = null;
		this.wallpaper = wallpaper;
	}

	@Override
	public void doWork() {
		if (wallpaper != null) {
			uri = saveWallpaper();
		} else {
			uri = ImageUtils.resolveContentUri(data.getData());
		}
		// Nothing is posted on failure, so run never sees a null uri.
		if (uri != null) {
			ExFactory.post(this);
		} else {
			TinyLog.logErrorText("Can't get the picked image");
		}
	}

	private Uri saveWallpaper() {
		// Always the same file in the app's private files, so each save replaces the last one.
		final File file = ExFactory.getAppContext().getFileStreamPath("current_wallpaper.png");
		FileOutputStream out = null;
		try {
			// A drawable without an intrinsic size reports -1, which makes createBitmap throw; the
			// catch below turns that into a null result.
			final Bitmap bitmap = Bitmap.createBitmap(wallpaper.getIntrinsicWidth(), wallpaper.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			wallpaper.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			wallpaper.draw(new Canvas(bitmap));
			out = new FileOutputStream(file);
			final boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			bitmap.recycle();
			// Closed on the success path and nulled, so the finally block does not close it again.
			out.close();
			out = null;
			// A failed compress falls through to return null.
			if (saved) return Uri.fromFile(file);
		} catch (Throwable e) {
			TinyLog.logThrowable("Error saving the current wallpaper", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {}
			}
		}
		return null;
	}

	@Override
	public void run() {
		if (preference.hasCrop) {
			final Intent intent = new Intent();
			// configureCropIntent may decline, in which case nothing starts and the value stays as
			// it was.
			if (preference.configureCropIntent(intent, uri)) {
				preference.host.getActivity().startActivityForResult(intent, preference.cropRequest);
			}
		} else {
			preference.commitValue("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
		}
	}
}
