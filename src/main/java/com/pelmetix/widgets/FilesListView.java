/*
 * ListView that shows the contents of a directory as FileEntry rows through a FilesListAdapter.
 * Each state change calls reloadList, which submits a FilesListRefreshTask to Threads rather than
 * rebuilding rows inline. The static bridge methods give such helpers access to loadEntries and to
 * the private directory, showUp flag and adapter.
 */
package com.pelmetix.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.TinyLog;
import unnamed.Threads;
import unnamed.FileComparator;
import unnamed.FilesListRefreshTask;
import unnamed.FileEntry;
import unnamed.FilesListAdapter;

/**
 * Lists a directory's files. Setting the directory, or any change to the filter or to showUp,
 * triggers a reload.
 */
public class FilesListView extends ListView
{

	private final FilesListAdapter adapter;
	private File directory;
	private boolean showUp = true;

	private FileFilter fileFilter;

	public FilesListView(final Context context) {
		super(context);
		adapter = new FilesListAdapter(this);
		setAdapter(adapter);
	}

	public FilesListView(final Context context, final AttributeSet attributeSet) {
		super(context, attributeSet);
		adapter = new FilesListAdapter(this);
		setAdapter(adapter);
	}

	public void setFileFilter(final FileFilter fileFilter) {
		// Reloads only when the filter really changes. The same reference, or an equal non-null
		// filter, is ignored, while switching to or from null reloads.
		if (fileFilter != this.fileFilter
			&& (fileFilter == null
			|| !fileFilter.equals(this.fileFilter))) {
			this.fileFilter = fileFilter;
			reloadList();
		}
	}

	/**
	 * Unlike the other setters, this reloads even when the same directory is passed again.
	 */
	public void setDirectory(final File directory) {
		this.directory = directory;
		reloadList();
	}

	public void setShowUp(final boolean showUp) {
		if (showUp != this.showUp) {
			this.showUp = showUp;
			reloadList();
		}
	}

	/**
	 * Puts a ".." entry for the parent first when showUp is on and the directory has a parent, so
	 * a filesystem root gets none. It then appends the directory's files, sorted by
	 * FileComparator.
	 */
	private ArrayList<FileEntry> loadEntries(final File directory) {
		final ArrayList<FileEntry> newList = new ArrayList<FileEntry>();
		if (showUp && directory != null) {
			FileEntry entry = null;
			final File parentFile = directory.getParentFile();
			if (parentFile != null) {
				entry = new FileEntry(parentFile, "..");
			}
			if (entry != null) {
				newList.add(entry);
			}
		}
		if (directory != null && directory.exists()) {
			// File.listFiles returns null when the directory cannot be read, and Arrays.sort then
			// throws. The catch logs the error and returns whatever was gathered so far, typically
			// just the ".." entry.
			try {
				final File files[];
				if (fileFilter != null) {
					files = directory.listFiles(fileFilter);
				} else {
					files = directory.listFiles();
				}
				Arrays.sort(files, new FileComparator(this));
				for (final File file: files) {
					newList.add(new FileEntry(file));
				}
			} catch (Exception e) {
				TinyLog.logErrorWithTrace("listing exception: %s", e, directory.getAbsolutePath());
			}
		}
		return newList;
	}

	private void reloadList() {
		Threads.submitTask(new FilesListRefreshTask(this));
	}

	// bridge with inner classes
	public static ArrayList<FileEntry> loadEntriesOf(final FilesListView filesListView, final File directory) {
		return filesListView.loadEntries(directory);
	}
	public static boolean getShowUp(final FilesListView filesListView) {
		return filesListView.showUp;
	}
	public static FilesListAdapter getFileAdapter(final FilesListView filesListView) {
		return filesListView.adapter;
	}
	public static File getDirectory(final FilesListView listView) {
		return listView.directory;
	}

}
