/*
 * Supplies a LayoutInflater for a given view, as passed to ViewBinder.createView.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

public interface LayoutInflaterProvider {
	public abstract LayoutInflater getLayoutInflater(View v);
}
