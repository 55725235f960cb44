/*
 * Gathers native diagnostics into an output folder for a report: a crash dump registered earlier
 * through setPendingCrashFile, its companion .jnilog file, and a fresh dump of the native internal
 * log. One status line per item goes to the given writer. The pending crash file is static shared
 * state, consumed by the next collect call after it is set.
 */
package com.oblatia.wallpapers.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class NativeLogCollector {

    public static File[] collect(File outFolder, BufferedWriter writer) throws IOException {
        File[] attachedFiles = null;

        ArrayList<File> files = new ArrayList<>();

        //native crashes

        File pendingNativeCrash = pendingCrashFile;
        // Cleared before use, so a crash is processed at most once, even when moving it fails.
        pendingCrashFile = null;
        if (pendingNativeCrash != null && pendingNativeCrash.exists()) {

            File nativeCrash = new File(outFolder, "nativeCrash.dmp");
            if (pendingNativeCrash.renameTo(nativeCrash)) {
                //native crash dump
                writer.write("Native crash attached");
                writer.newLine();
                files.add(nativeCrash);
            } else {
                writer.write("Failed to attach native crash");
                writer.newLine();
                //no luck, drop this crash
                pendingNativeCrash.delete();
            }

            // Built from the original crash path, so it is checked even after the dump was moved
            // or deleted; for example /x/c.dmp gives /x/c.dmp.jnilog.
            File crashJniLog = new File(pendingNativeCrash.getAbsolutePath() + ".jnilog");
            if (crashJniLog.exists()) {
                File jniLog = new File(outFolder, "nativeCrash.jnilog");
                if (crashJniLog.renameTo(jniLog)) {
                    writer.write("Native crash jni log attached");
                    writer.newLine();
                    files.add(jniLog);
                } else {
                    writer.write("Failed to attach native crash jni log");
                    writer.newLine();
                    crashJniLog.delete();
                }
            }
        }

        File jniLog = new File(outFolder, "jnilog.txt");

        int savedLines = nSaveInternalLog(jniLog.getAbsolutePath());
        // Only a positive line count attaches the file; zero or negative counts are reported as
        // empty.
        if (savedLines > 0) {
            writer.write("JNI log saved, lines=" + savedLines + "\n");
            files.add(jniLog);
        } else {
            writer.write("JNI log empty\n");
        }

        // When nothing was attached the method returns null, not an empty array.
        if (!files.isEmpty()) {
            attachedFiles = files.toArray(new File[files.size()]);
        }
        return attachedFiles;
    }

    public static void setPendingCrashFile(File crashFile) {
        pendingCrashFile = crashFile;
    }

    private native static int nSaveInternalLog(String path);

    private static File pendingCrashFile;
}
