/*
 * Installs itself as the process-wide default uncaught-exception handler and turns crashes and
 * explicitly reported exceptions into dump folders on disk. For each report, writeReportFiles
 * makes a folder under the crash root and has writeReportBody write the main log. That log holds
 * package and build info, the subject thread, the exception chain, all thread stacks when fatal,
 * extension output, the in-memory TinyLog history and recent logcat. The main log comes first in
 * the returned files, followed by any extra files. handleCrash and reportNonFatal then post a
 * notification or start the report activity with those files, and a fatal crash ends by killing
 * the process. Shared state is static: the single instance, the application context and
 * notification manager set by init, and the extension classes added through registerReportClass.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.LongSparseArray;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;

final class CrashReporter implements Thread.UncaughtExceptionHandler {

    /**
     * Set only by the constructor; the report entry points do nothing unless both this and
     * appContext are non-null.
     */
    private static CrashReporter instance;
    /**
     * Lets only the first uncaught exception be handled; it is never reset because that path
     * always kills the process.
     */
    private static boolean crashing;
    /**
     * Set by the constructor so that later init calls do not install a second handler.
     */
    private static boolean initialized;
    /**
     * Null until init receives a non-null context; while it is null, files may still be written
     * but no notification or activity is started.
     */
    private static Context appContext;
    private static NotificationManager notificationManager;
    static int limit = 500;
    /**
     * Extension classes run by runExtension on every report; being a set, registering the same
     * class twice keeps one entry.
     */
    private static HashSet reportClasses = new HashSet();

    static {
        // Invoke init to setup everything
        init(null);
    }

    /**
     * Uncaught exceptions are always treated as fatal, so handleCrash finishes by killing the
     * process.
     */
    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        if (!crashing) {
            crashing = true;
            TinyLog.logDebugFormatted("uncaughtException on [%s-%d]!!!", thread.getName(), Long.valueOf(thread.getId()));
            handleCrash(thread, ex, true);
        }
        return;
    }

    /**
     * True means post a notification, false means open the report activity at once. Fatal gives
     * true; a ReportableException gives the inverse of its reportable field; any other non-fatal
     * throwable gives false.
     */
    private static boolean shouldReport(Throwable ex, boolean fatal) {
        boolean result;
        if (fatal) {
            result = true;
        } else {
            if (ex instanceof ReportableException) {
                result = !((ReportableException)ex).reportable;
            } else {
                // By default do not report non-fatal exceptions
                result = false;
            }
        }
        return result;
    }

    /**
     * Exceptions while writing or delivering are swallowed so that the kill step for fatal crashes
     * still runs.
     */
    private void handleCrash(Thread thread, Throwable ex, boolean fatal) {
        try {
            final File[] files = writeReportFiles(thread, ex, fatal);
            if (files != null && appContext != null) {
                if (shouldReport(ex, fatal)) {
                    showCrashNotification(files, fatal, false);
                } else {
                    if (appContext != null && files != null) {
                        final Intent intent = createReportIntent(files, fatal, false);
                        // When the report activity class is found, createReportIntent adds
                        // FLAG_ACTIVITY_NEW_TASK, which starting an activity from the application
                        // context requires.
                        appContext.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            // Just in case..
        }
        if (fatal) {
            // Kill the whole process
            TinyLog.logErrorText("killing self");
            // No previous default handler is kept, so none is called before the process ends.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Returns false for null or an already registered class; registered classes are run on every
     * later report.
     */
    static boolean registerReportClass(Class aClass) {
        return aClass != null ? reportClasses.add(aClass) : false;
    }

    /**
     * Only the first non-null context is kept, reduced to the application context. The handler is
     * installed only until a CrashReporter has been constructed. The static initializer calls this
     * with null, so the handler is installed as soon as the class loads.
     */
    static void init(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
            if (notificationManager == null) {
                notificationManager = (NotificationManager)appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            }
        }
        if (!initialized) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
        }
    }

    /**
     * Non-fatal report through handleCrash, so the process keeps running and the activity is
     * opened with quiet set to false.
     */
    static void reportException(Context context, Throwable e) {
        reportCrash(context, e, false);
    }

    /**
     * With fatal true this kills the process after the report is delivered.
     */
    static void reportCrash(Context context, Throwable exception, boolean fatal) {
        if (instance == null) {
            init(context);
        }
        // The static initializer has already created the instance, so the init above is skipped
        // here and appContext must come from an earlier init(context) call.
        if (appContext != null && instance != null) {
            instance.handleCrash(Thread.currentThread(), exception, fatal);
        }
    }

    /**
     * Same flow as handleCrash with fatal false, except that quiet is true, which reaches the
     * activity as the no_desc extra.
     */
    static void reportNonFatal(Context context, Throwable exception) {
        if (instance == null) {
            init(context);
        }
        if (appContext != null && instance != null) {
            final CrashReporter reporter = instance;
            final Thread thread = Thread.currentThread();
            try {
                final File[] files = reporter.writeReportFiles(thread, exception, false);
                if (files != null && appContext != null) {
                    if (shouldReport(exception, false)) {
                        showCrashNotification(files, false, true);
                    } else if (appContext != null && files != null) {
                        appContext.startActivity(createReportIntent(files, false, true));
                    }
                }
            } catch (Exception e) {
                // Just in case..
            }
        }
    }
    /**
     * Looks the report activity up by class name and passes it through ExFactory.resolveClass;
     * without it an empty Intent with no target is returned. files[0] is the main dump, sent as a
     * path with its folder, and any remaining files go as file Uris in crash_streams.
     */
    private static Intent createReportIntent(File[] files, boolean fatal, boolean quiet) {
        Intent intent;

        Class acti = null;
        try {
            acti = Class.forName("tiny.lib.log.ui.CrashReportActivity");
        } catch (ClassNotFoundException e) {
            // ignored, the crash activity is optional
        }

        if (acti != null) {
            acti = ExFactory.resolveClass(acti);
        }

        if (acti == null) {
            // This condition is quite improbable but still its better to return at least something
            intent = new Intent();
        } else {
            intent = new Intent(appContext, acti);

            // Start the crash activity as a new task, hidden from recents
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("crash_file", files[0].getAbsolutePath());
            intent.putExtra("crash_dir", files[0].getParent());
            intent.putExtra("crash_fatal", fatal);
            intent.putExtra("no_desc", quiet);

            if (files.length > 1) {
                // Capacity excludes files[0], which is already sent as crash_file.
                final ArrayList arrayList = new ArrayList(files.length - 1);

                for (int i = 1; i < files.length; i++) {
                    arrayList.add(Uri.fromFile(files[i]));
                }

                intent.putParcelableArrayListExtra("crash_streams", arrayList);
            }
            // The same id that showCrashNotification passes to notify.
            intent.putExtra("crash_notify_id", 196607);
        }
        return intent;
    }

    /**
     * A string resource with this name, when present in the app, replaces the fallback; with no
     * context or an id of 0 the fallback is returned.
     */
    private static String getStringResource(String idString, String alternative) {
        if (appContext != null) {
            final int id = ResourceHelper.getResourceId(appContext, "string", idString);
            if (id != 0) {
                alternative = appContext.getString(id);
            }
        }

        return alternative;
    }

    /**
     * Uses a drawable named log_override_notify_icon when the app has one, else the platform error
     * icon.
     */
    private static void showCrashNotification(File[] files, boolean fatal, boolean quiet) {
        TinyLog.logErrorText("adding crash notification");
        int iconRes = ResourceHelper.getResourceId(appContext, "drawable", "log_override_notify_icon");
        if (iconRes == 0) {
            iconRes = android.R.drawable.stat_notify_error;
        }
        CharSequence label = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager());
        if (label == null) {
            // should not happen but in that case we will use "constant"
            label = "TinyApp";
        }
        // The format takes the app label as its single %s, so label Foo gives "Foo crashed" with
        // the fallback text.
        final String ticker = String.format(getStringResource("lib_log_notify_ticker_message", "%s crashed"), label);

        final Intent intent = createReportIntent(files, fatal, quiet);

        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so the
        // newest crash files are used; newer platform versions require an explicit mutability flag
        // such as FLAG_IMMUTABLE.
        final PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        final Notification notification = new NotificationBuilder(appContext)
            .setSmallIcon(iconRes) // small icon
            .setTicker(ticker) // on opening
            .setContentTitle(label) // title
            .setContentText(getStringResource("lib_log_notify_content_message", "I have crashed, select to send report")).setContentIntent(pendingIntent)
            .autoCancel()
            .build();
        // One fixed id means a later crash notification replaces the earlier one.
        notificationManager.notify(196607, notification);
    }

    /**
     * Returns null when the crash root is unusable, the per-report folder cannot be made, the dump
     * file cannot be created or writing fails. Otherwise it returns the main dump followed by the
     * files from writeReportBody.
     */
    private File[] writeReportFiles(Thread thread, Throwable ex, boolean fatal) {
        File crashDir = getCrashDir();
        if (crashDir == null || (crashDir.exists() && !crashDir.isDirectory())) {
            crashDir = null;
        } else {
            // Folder name is "dump-" plus the current millis in lowercase hex, e.g. 255 ms gives
            // dump-ff.
            final String crashId = "dump-" + Long.toHexString(System.currentTimeMillis());
            crashDir = new File(crashDir, crashId);
            if ((crashDir.exists() && !crashDir.isDirectory()) || (!crashDir.exists() && !crashDir.mkdirs())) {
                crashDir = null;
            }
        }
        if (crashDir == null) {
            return null;
        }
        final File crashFile = createCrashFile(crashDir);
        if (crashFile == null) {
            return null;
        }
        File[] streams = null;
        OutputStream fw = null;
        try {
            // Say that official pending throwable exception is this one
            TinyLog.setPendingThrowable(ex, fatal);
            ReportWriter bfw;
            fw = new FileOutputStream(crashFile);
            bfw = new ReportWriter(this, new OutputStreamWriter(fw));
            streams = writeReportBody(crashDir, bfw, thread, ex, fatal);
            // Closing flushes the 8 KB buffer into the file before the stream is closed again in
            // finally.
            bfw.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (Throwable t) {
            return null;
        } finally {
            if (fw != null) try {
                fw.close();
            } catch (Throwable t) {
            }
            TinyLog.setPendingThrowable(null, false);
        }

        // For example, two extra files give a three-element array with the main dump at index 0.
        File[] result = new File[streams != null? streams.length + 1 : 1];
        result[0] = crashFile; // First always have main crash dump file
        if (streams != null) {
            int i = 1;
            for (File stream : streams) {
                result[i++] = stream;
            }
        }
        return result;
    }

    /**
     * Accepts two extension forms. A LogFileSource built through its public no-argument
     * constructor contributes its files only when isReady. Otherwise, the first static method
     * returning File[] with parameters (File, BufferedWriter) that runs without throwing gets the
     * report folder and the main writer. If building the source throws, the method search is tried
     * instead.
     */
    private static File[] runExtension(Class toRun, File tempDir, BufferedWriter writer) {
        File[] results = null;
        if (toRun != null) {
            if (LogFileSource.class.isAssignableFrom(toRun)) {

                try {
                    final Constructor ctor = toRun.getConstructor();
                    ctor.setAccessible(true);
                    final LogFileSource source = (LogFileSource) ctor.newInstance();
                    return source.isReady() ? source.getFiles() : null;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            // Find static method
            for (Method m : toRun.getDeclaredMethods()) {
                // Static File[] method taking (File, BufferedWriter)
                if (Modifier.isStatic(m.getModifiers()) && m.getReturnType() == File[].class) {
                    final Class[] params = m.getParameterTypes();
                    if (params != null && params.length == 2 && params[0] == File.class
                            && params[1] == BufferedWriter.class) {
                        try {
                            final Object rv = m.invoke(null, tempDir, writer);
                            if (rv != null && rv instanceof File[]) {
                                results = (File[])rv;
                            }
                            // Returns as soon as one matching method has run, even when it
                            // produced null.
                            return results;
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
            }
        }
        return results;
    }

    /**
     * Writes the main dump in a fixed order and returns the extra files (extension output and
     * build-info.txt), or null when there are none.
     */
    private File[] writeReportBody(File workDir, ReportWriter writer, Thread thread, Throwable ex, boolean fatal) throws IOException {

        PackageInfo packageInfo;

        if (appContext != null) {
            PackageManager packageManager = appContext.getPackageManager();
            try {
                packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                packageInfo = null;
            }
        } else {
            packageInfo = null;
        }

        // versionCode 42 and versionName "1.2" give "42-1.2"; null when the package info cannot be
        // read.
        String buildStamp = packageInfo != null? Integer.toString(packageInfo.versionCode) + "-" + packageInfo.versionName : null;

        // A ReportableException with a message gets a first line like "TRIGERR-42-1.2: msg". The
        // stamp is then replaced by that text so build-info.txt starts with it; with no package
        // info the line omits the stamp and the replaced stamp reads "TRIGERR-null: msg".
        if (ex instanceof ReportableException) {
            final String msg = ex.getMessage();
            if (msg != null) {
                writer.write("TRIGERR");
                if (buildStamp != null) {
                    writer.write("-");
                    writer.write(buildStamp);
                }
                writer.write(": ");
                writer.write(msg);
                writer.newLine();
                writer.newLine();
                buildStamp = "TRIGERR-" + buildStamp + ": " + msg;
            }
        }

        if (packageInfo != null) {
            writer.write("");
            writer.write("package: ");
            writer.write(packageInfo.packageName);
            writer.write(" [");
            writer.write(Integer.toString(packageInfo.versionCode));
            writer.write(", ");
            writer.write(packageInfo.versionName);
            writer.write("]");
            writer.newLine();
        }
        writer.write(String.format("subject thread [%s-%s]",
                thread.getName(), Long.valueOf(thread.getId())));
        writer.newLine();
        writeBuildInfo(writer);
        writer.newLine();

        writeThreadInfo(writer, thread);
        writer.newLine();
        // Name initial chain
        if (ex != null && ex instanceof ReportableException) {
            writer.write("UserEvent with message " + ex.getMessage());
        } else {
            writeExceptionChain(writer, "", ex);
        }

        writer.newLine();
        // Debug different thread stack traces
        if (fatal) {
            try {
                writer.write("===== Threads stacks =====\n");
                // Output all threads in a structured way
                final Map traces = Thread.getAllStackTraces();
                for (Object o : traces.keySet()) {
                    final Thread stackThread = (Thread) o;
                    writeThreadInfo(writer, stackThread);
                    writer.newLine();
                    writeStackTrace(writer, "  ", (StackTraceElement[])traces.get(stackThread));
                    writer.newLine();
                    writer.newLine();
                }
                writer.write("===== end of threads =====\n");
            } catch (Throwable t) {
            }
        }
        // Extensions write into the same main writer, and the files they return are collected as
        // extra streams.
        final ArrayList streams = new ArrayList();
        if (reportClasses.size() > 0) {
            for (Object o : reportClasses) {
                final Class aClass = (Class) o;
                final File[] tempResults = runExtension(aClass, workDir, writer);
                if (tempResults != null && tempResults.length > 0) {
                    for (File tempResult : tempResults) {
                        streams.add(tempResult);
                    }
                }
            }
        }

        // Write version code and name to a separate file
        try {
            File tempFile = new File(workDir, "build-info.txt");
            // A failure anywhere in this block only leaves out build-info.txt.
            ReportWriter tempWriter = new ReportWriter(this, Utf8FileWriter.open(tempFile.getAbsolutePath()));
            tempWriter.write(buildStamp);
            tempWriter.newLine();
            writeBuildInfo(tempWriter);
            tempWriter.close();
            streams.add(tempFile);
        } catch (Throwable t) {
        }
        // Taken before the log sections, so only extension files and build-info.txt are returned.
        final File[] results = ((File[])streams.toArray(new File[streams.size()]));
        writer.newLine();
        writer.write("======Internal log:");
        writer.newLine();
        // Save internal log, but first pre-pad
        final LongSparseArray names = new LongSparseArray();
        // names maps thread id to thread name and hexes maps it to the uppercase hex id;
        // maxHexLength is the longest hex id, e.g. ids 5 and 0x1A3 give 3.
        final LongSparseArray hexes = new LongSparseArray();
        int maxHexLength = 0;
        for (Object o : TinyLog.history) {
            final LogEntry entry = (LogEntry) o;
            if (names.indexOfKey(entry.threadId) < 0) {
                final String name = String.format("%X", entry.threadId);
                names.put(entry.threadId, entry.threadName);
                hexes.put(entry.threadId, name);
                maxHexLength = Math.max(maxHexLength, name.length());
            }
        }
        final StringBuilder sb = new StringBuilder(maxHexLength + 1);

        // Zero-pads shorter hex ids to maxHexLength so log lines align, e.g. with length 3 "5"
        // becomes "005".
        for (int i = 0; i < hexes.size(); i++) {
            final String hex = (String) hexes.valueAt(i);
            if (hex.length() < maxHexLength) {
                sb.setLength(0);

                final int delta = maxHexLength - hex.length();
                while (sb.length() < delta) {
                    sb.append('0');
                }
                sb.append(hex);
                hexes.setValueAt(i, sb.toString());
            }

        }
        writer.write("Thread names:");
        writer.newLine();
        // names and hexes hold the same keys, so index i refers to the same thread in both.
        for (int i = 0; i < names.size(); i++) {
            writer.write((String)hexes.valueAt(i));
            writer.write(": ");
            writer.write((String)names.valueAt(i));
            writer.newLine();
        }
        // Each history line is prefixed with the padded hex id of the thread that logged it.
        for (Object o : TinyLog.history) {
            final LogEntry entry = (LogEntry) o;
            writer.write((String)hexes.get(entry.threadId));
            writer.write(" ");
            writer.write(entry.toString());
            writer.newLine();
        }
        writer.newLine();

        // Append logcat output
        writeLogcat(writer);

        // Null instead of an empty array when no extra file was collected.
        return results.length == 0 ? null : results;
    }

    /**
     * Writes each static field as " name=value" on its own line; arrays are printed with the
     * Arrays.toString overload matching their component type.
     */
    private static void writeStaticFields(ReportWriter writer, Class type) throws IOException {
        if (type != null) {
            for (Field f : type.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) continue;
                try {
                    // Read the static field value
                    Object value = f.get(null);
                    final char sep = ' ';
                    writer.write(sep);
                    writer.write(f.getName());
                    writer.write("=");
                    if (value == null) {
                        writer.write("null");
                    } else {
                        if (value.getClass().isArray()) {
                            final Class cta = value.getClass().getComponentType();
                            if (cta.isPrimitive()) {
                                if (cta == byte.class) {
                                    writer.write(Arrays.toString((byte[]) value));
                                } else if (cta == boolean.class) {
                                    writer.write(Arrays.toString((boolean[]) value));
                                } else if (cta == char.class) {
                                    writer.write(Arrays.toString((char[]) value));
                                } else if (cta == short.class) {
                                    writer.write(Arrays.toString((short[]) value));
                                } else if (cta == int.class) {
                                    writer.write(Arrays.toString((int[]) value));
                                } else if (cta == long.class) {
                                    writer.write(Arrays.toString((long[]) value));
                                } else if (cta == float.class) {
                                    writer.write(Arrays.toString((float[]) value));
                                } else if (cta == double.class) {
                                    writer.write(Arrays.toString((double[]) value));
                                }
                            } else {
                                writer.write(Arrays.toString((Object[]) value));
                            }
                        } else {
                            // The SERIAL field is written as "xxx" so the device serial never
                            // appears in the report.
                            if ("SERIAL".equals(f.getName())) {
                                value = "xxx";
                            }
                            writer.write(value.toString());
                        }
                    }
                    writer.newLine();
                } catch (IllegalAccessException e) {
                    // Ignored, only public ones are supported
                }
            }
        }
    }

    /**
     * Build then Build.VERSION static fields under headings; used for both the main dump and
     * build-info.txt.
     */
    private static void writeBuildInfo(ReportWriter w) throws IOException {
        w.write("Build info:");
        w.newLine();
        writeStaticFields(w, android.os.Build.class);
        w.write("Version:");
        w.newLine();
        writeStaticFields(w, android.os.Build.VERSION.class);
    }

    /**
     * Writes one line without a newline, e.g. Thread "main", id=1, group=main RUNNABLE.
     */
    private static void writeThreadInfo(ReportWriter w, Thread t) throws IOException {
        w.write("Thread \"");
        w.write(t.getName());
        w.write("\", id=");
        w.write(Long.toString(t.getId()));
        w.write(", group=");
        final ThreadGroup tg = t.getThreadGroup();
        w.write(tg != null? tg.getName() : "null");
        w.write(" ");
        final Thread.State state = t.getState();
        w.write((state != null? state.toString() : "unknown").toUpperCase());

    }

    /**
     * Each frame becomes padding plus " at Class.method(File:line)"; a null file name prints as
     * "null" through ReportWriter.
     */
    private static void writeStackTrace(ReportWriter w, String padding, StackTraceElement[] elements) throws IOException {
        w.write(padding);
        w.write("Stack trace:");
        w.newLine();
        for (StackTraceElement e : elements) {
            w.write(padding);
            w.write(" ");

            w.write("at ");
            w.write(e.getClassName());
            w.write(".");
            w.write(e.getMethodName());
            w.write("(");
            w.write(e.getFileName());
            w.write(":");
            w.write(Integer.toString(e.getLineNumber()));
            w.write(")");

            w.newLine();
        }
    }

    /**
     * ex must be non-null. Walks getCause links: before each cause "in case of" is written, and
     * that cause's frames get one more space of padding.
     */
    private static void writeExceptionChain(ReportWriter w, String pad, Throwable ex) throws IOException {
        do {
            w.write("Exception ");
            w.write(ex.getClass().getName());
            w.write(" with message '");
            w.write(ex.getMessage());
            w.write("'");
            w.newLine();
            writeStackTrace(w, pad, ex.getStackTrace());
            ex = ex.getCause();
            if (ex != null) {
                w.write(pad);
                w.write(" ");
                w.write("in case of ");
                pad += " ";
            }
        } while (ex != null);
    }

    /**
     * Runs logcat once in dump mode on the main buffer with timestamps and writes the last 5000
     * lines it returns. Any failure leaves only the heading, and the reader and process are
     * released in finally.
     */
    private static void writeLogcat(ReportWriter rw) throws IOException {
        Process p = null;
        BufferedReader r = null;
        rw.write("======Logcat log:");
        rw.newLine();

        try {
            p = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time", "-b", "main", "*:V"});
            r = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            final LinkedList lines = new LinkedList();
            for (; ; ) {
                final String line = r.readLine();
                if (line != null) {
                    lines.add(line);
                    // Keeps the buffer bounded, e.g. 6000 lines read leaves the last 5000.
                    while (lines.size() > 5000) {
                        lines.removeFirst();
                    }
                } else {
                    break;
                }
            }
            for (Object object : lines) {
                final String line = (String) object;
                rw.write(line);
                rw.newLine();
            }
        } catch (Exception e) {
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (Exception e) {
                }
            }
            if (p != null) {
                try {
                    p.destroy();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns dataDir/cache/crash_dump, creating it when missing; null when there is no data dir,
     * the path is a plain file, or a SecurityException occurs. The mkdirs result is not checked
     * here; writeReportFiles finds out when its own mkdirs for the dump folder fails.
     */
    static File getCrashDir() {
        File result = null;
        File tempDir = AppDirs.getDataDir(appContext);
        if (tempDir != null) {
            final File file = new File(tempDir, "cache/crash_dump");
            try {
                final boolean exists = file.exists();
                if (!exists || file.isDirectory()) {
                    if (!exists) {
                        //noinspection ResultOfMethodCallIgnored
                        file.mkdirs();
                    }
                    result = file;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Prefix uses whole seconds, e.g. 1000 s gives "crash-1000"; createTempFile adds a unique part
     * and ".log". Returns null on an I/O error.
     */
    private static File createCrashFile(File dir) {
        final File result;
        if (dir != null) {
            final String prefix = "crash-" + Long.toString(System.currentTimeMillis() / 1000);
            File tempFile = null;
            try {
                tempFile = File.createTempFile(prefix, ".log", dir);
            } catch (IOException e) {
                e.printStackTrace();
            }
            result = tempFile;
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Private and only called from init; records the single instance and creates the crash root
     * early.
     */
    private CrashReporter() {
        initialized = true;
        // Assign instance variable ONLY in constructor
        instance = this;
        getCrashDir();
    }
}
