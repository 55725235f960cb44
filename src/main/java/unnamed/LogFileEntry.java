/*
 * Describes one log source, either as a file on disk or as a named in-memory list, with the unused
 * side left null. The file form is valid when it is a regular file longer than four bytes; the
 * list form is valid when the list is non-empty.
 */
package unnamed;

import java.io.File;
import java.util.List;

public final class LogFileEntry {
    public final File file;
    public final String name;
    public final List entries;
    public final boolean valid;

    public LogFileEntry(final File file) {
        this.file = file;
        this.entries = null;
        this.name = file.getName();
        this.valid = (file.isFile() && file.length() > 4L);
    }

    public LogFileEntry(final String name, final List entries) {
        this.file = null;
        this.entries = entries;
        this.name = name;
        this.valid = !entries.isEmpty();
    }
}
