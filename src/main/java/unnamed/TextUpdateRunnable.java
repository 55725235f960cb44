package unnamed;

import android.widget.TextView;

/**
 * Updates text view
 */
final class TextUpdateRunnable implements Runnable {

	/**
	 * Text to update
	 */
	final CharSequence text;

	/**
	 * Text updater task
	 */
	final LocationTextUpdater updater;

	/**
	 * Constructs text update runnable
	 *
	 * @param updater Text updater task
	 * @param text    Text to update
	 */
	TextUpdateRunnable(LocationTextUpdater updater, CharSequence text) {
		this.updater = updater;
		this.text = text;
	}

	@Override
	public void run() {
		// The view array is read on the UI thread at the time the runnable runs.
		for (TextView view : updater.views) {
			view.setText(text);
		}
	}
}
