/*
 * One media folder: its directory and name, a display path (the given path, else the directory's
 * own path), a cover image with its modification time, an image count starting at 1 for the row
 * that created it, and a selection flag.
 */
package unnamed;

import java.io.File;

public final class FolderInfo {
    public String coverPath;
    public long coverModified;
    public final String displayPath;
    public final File dir;
    public final String name;
    public boolean selected;
    public int imageCount = 1;

    public FolderInfo(File file, String path) {
        this.dir = file;
        this.name = file.getName();
        this.displayPath = path == null ? file.getPath() : path;
    }
}
