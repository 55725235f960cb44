/*
 * Supplies file rows to a FilesListView from a list of FileEntry objects, using one folder icon
 * and one file icon loaded once. getView reuses row views through FileViewHolder.inflate2. It
 * shows the folder icon for directories and, when the list shows an up entry, also at position 0.
 * setEntries replaces the whole list; when called off the UI thread, it posts an AdapterUpdateTask
 * that repeats the call on the UI thread.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelmetix.widgets.FilesListView;

import java.util.ArrayList;

public final class FilesListAdapter extends BaseAdapter {

	final FilesListView listView;
	private ArrayList entries = new ArrayList(100);
	
	private Drawable folderIcon;
	private Drawable fileIcon;
	
	public FilesListAdapter(final FilesListView listView) {
		this.listView = listView;
		folderIcon = loadIcon(Drawables.folder);
		fileIcon = loadIcon(Drawables.file);
	}
	
	private Drawable loadIcon(final int drawableId) {
		final Drawable icon = DrawableUtils.getDrawable(listView.getContext(), drawableId);
		// setCompoundDrawables draws only drawables whose bounds are set, so each icon gets its
		// intrinsic size here.
		icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
		return icon;
	}
	
	public final int getCount() {
		return entries.size();
	}
	
	private FileEntry getEntry(final int pos) {
		return (FileEntry) entries.get(pos);
	}
	
	public final Object getItem(final int pos) {
		return getEntry(pos);
	}
	
	public final long getItemId(final int pos) {
		// Ids are plain positions, so they refer to different files after the list is replaced.
		return pos;
	}

	public final View getView(final int pos, final View view, final ViewGroup viewGroup) {
		final FileViewHolder holder = (FileViewHolder) FileViewHolder.inflate2(
				FileViewHolder.class, view, viewGroup.getContext(), viewGroup, Layouts.filesListItem);
		final FileEntry entry = getEntry(pos);
		FileViewHolder.setTextOrHide(holder.nameView, entry.name);
		Drawable image = fileIcon;
		// With an up entry shown, row 0 always gets the folder icon whatever its file is.
		if ( (FilesListView.getShowUp(listView) && pos == 0) || entry.directory ) {
			image = folderIcon;
		}
		holder.nameView.setCompoundDrawables(image, null, null, null);
		return holder.itemView;
	}

	public final void setEntries(ArrayList entries) {
		// The list is swapped and observers are notified only on the UI thread, where list views
		// expect adapter data to change.
		if ( !ExFactory.isUiThread() ) {
			ExFactory.post(new AdapterUpdateTask(this, entries));
		} else {
			this.entries = entries;
			notifyDataSetChanged();
		}
	}
}
