/*
 * Pairs a native file-sequence handle with a name and a set of file strings passed through
 * FileSignature.stripScheme; size queries native code, and finalization releases the handle.
 */
package unnamed;

import com.oblatia.wallpapers.base.NativeUtils;

import java.util.HashSet;
import java.util.Set;

public final class FileSequence {
    public long handle;
    public final String name;
    public final Set entries = new HashSet();

    public FileSequence(Set files, String name) {
        // files must hold only Strings or the cast throws; entries that are equal after stripping
        // collapse into one.
        for (String file : (Set<String>) files) {
            this.entries.add(FileSignature.stripScheme(file));
        }
        this.name = name;
        this.handle = NativeUtils.nFileSeqInit();
    }

    public final int size() {
        if (this.handle == 0) {
            return 0;
        }
        return NativeUtils.nFileSeqSize(this.handle);
    }

    @Override
    protected final void finalize() throws Throwable {
        // Zeroing the handle stops a second release, and size then returns 0 without a native
        // call.
        if (this.handle != 0) {
            NativeUtils.nFileSeqRelease(this.handle);
            this.handle = 0;
        }
        super.finalize();
    }
}
