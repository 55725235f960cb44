/*
 * Finds the app's private data directory, either as the parent of the context's cache directory
 * or, with no context, by reading the process name from the kernel and joining it to the data
 * root. readProcessName only feeds the no-context path of getDataDir, and getDataDir returns a
 * directory only after checking that it exists.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public final class AppDirs {
    /**
     * Returns null when the read fails or yields no name; at end of file read gives -1, so the
     * loop never runs and the result stays null.
     */
    private static String readProcessName() {
        String string = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream("/proc/self/cmdline");
            final byte[] buffer = new byte[1024];
            // Only the first 1024 bytes are read; bytes are signed, so any byte of 128 or more is
            // negative and also ends the name.
            final int n = fileInputStream.read(buffer);
            int n2 = 0;
            // the name ends at the first space, control or terminating zero byte
            while (n2 < n && buffer[n2] > 32) {
                ++n2;
            }
            if (n2 > 0) {
                string = EncodingUtils.getAsciiString(buffer, 0, n2);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                }
                catch (Throwable t) {}
            }
        }
        return string;
    }

    public static File getDataDir(final Context context) {
        File file = null;
        if (context != null) {
            file = context.getCacheDir().getParentFile();
        }
        else {
            final String processName = readProcessName();
            if (processName != null && processName.length() > 0) {
                file = new File("/data/data", processName);
            }
        }
        try {
            // A null, missing or non-directory result, and a SecurityException from these checks,
            // all give null.
            if (file == null || !file.exists() || !file.isDirectory()) {
                file = null;
            }
        }
        catch (SecurityException ex) {
            file = null;
        }
        return file;
    }
}
