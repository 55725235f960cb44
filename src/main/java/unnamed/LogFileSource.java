/*
 * Declares a readiness check and the array of files a source offers.
 */
package unnamed;

import java.io.File;

public interface LogFileSource {
    boolean isReady();

    File[] getFiles();
}
