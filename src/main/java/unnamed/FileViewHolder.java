/*
 * View holder for a files-list row that keeps the text view found by Ids.name.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public class FileViewHolder extends ExViewHolder {
	
	TextView nameView;
	
	public FileViewHolder(final View view) {
		super(view);
		nameView = (TextView) findView(Ids.name);
	}
}
