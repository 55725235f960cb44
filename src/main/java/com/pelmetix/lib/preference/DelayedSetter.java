/*
 * A two-step setter. doWork runs transformImage on the cropped path in the background, then posts
 * itself so that run commits the result on the UI thread.
 */
package com.pelmetix.lib.preference;

import unnamed.ExFactory;
import unnamed.ExProgressTask;

/**
 * Brings a picture cropped by the system crop action into the preference's own file (off the UI
 * thread, behind a progress dialog), then sets it as the value on the UI thread.
 */
final class DelayedSetter extends ExProgressTask implements Runnable {
	final ImagePreference preference;
	private String path;

	DelayedSetter(ImagePreference preference, String path) {
		this.preference = preference;
		this.path = path;
	}

	@Override
	public void doWork() {
		// The field is replaced before posting, so run commits the transformed path, not the
		// original.
		path = preference.transformImage(path);
		ExFactory.post(this);
	}

	@Override
	public void run() {
		preference.commitValue(path);
	}
}
