/*
 * Fixes the library name reported to LibrarySource as "tinymisc" for every subclass.
 */
package unnamed;

public abstract class MiscPlatformBase
        extends LibrarySource {
    @Override
    public final String getLibraryName() {
        return "tinymisc";
    }
}
