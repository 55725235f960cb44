/*
 * Orders File objects with directories before files, and within each group by name ignoring case.
 */
package unnamed;

import com.pelmetix.widgets.FilesListView;

import java.io.File;
import java.util.Comparator;

public final class FileComparator implements Comparator {
	
	final FilesListView listView;
	
	public FileComparator(final FilesListView listView) {
		this.listView = listView;
	}
	
  public final int compare(Object obj1, Object obj2) {
  	final File file1 = (File) obj1;
  	final File file2 = (File) obj2;
  	final boolean folder1 = file1.isDirectory();
  	final boolean folder2 = file2.isDirectory();
  	if ( folder1 == folder2 ) {
  		return file1.getName().compareToIgnoreCase(file2.getName());
  	} else {
  		// In a mixed pair the directory comes first, so folder "b" sorts before file "a".
  		return folder1 ? -1 : 1;
  	}
  }
}
