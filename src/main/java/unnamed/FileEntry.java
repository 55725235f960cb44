/*
 * Pairs a File with a display name and records whether the file was a directory when the entry was
 * created.
 */
package unnamed;

import java.io.File;

public final class FileEntry {
	
	public final File		file;
	public final String name;
	public boolean      directory;
	
	public FileEntry(final File file, final String name) {
		this.file = file;
		this.name = name;
		this.directory = file.isDirectory();
	}
	
	public FileEntry(final File file) {
		this(file, file.getName());
	}
}
