/*
 * Shows a report screen for a crash or a debug log and sends the report by email. The launching
 * Intent, or saved state after a restart, supplies the crash file path, the fatal flag and any
 * extra stream Uris. While log holds the empty string the report is still pending and a
 * CrashReportTask is run for it. prepareCrashDir builds the report text and packs the internal
 * log, the logcat part and the extra files into zip attachments inside a fresh timestamped
 * directory. The dialog then offers Close, View report and Send report, and the running task is
 * handed to the recreated screen through onRetainNonConfigurationInstance.
 */
package tiny.lib.log.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.TinyLog;
import unnamed.CrashReportTask;
import unnamed.CrashReportDialog;
import unnamed.ReaderInputStream;
import unnamed.LogFileEntry;
import unnamed.ExAlertDialog;
import unnamed.IteratorReader;
import unnamed.ResourceHelper;

public class CrashReportActivity extends Activity implements DialogInterface.OnClickListener {

    /**
     * Only saved and restored here; no method shown reads it for the report.
     */
    private String crashDir;
    private String crashFile;
    /**
     * Fresh per-report directory under cache/crash_log that holds logcat.txt and the zip archives;
     * null when it could not be created.
     */
    private File streamsDir;
    /**
     * List of Uri objects: before gathering it holds the extra files to include, and
     * buildLogReport replaces it with the attachment Uris that are actually sent.
     */
    private ArrayList streams;
    private boolean fatal;
    /**
     * Three states: null means there is nothing to report and onCreate finishes, the empty string
     * means the report is still pending, and any other text is the finished report.
     */
    private String log;
    /**
     * Set once the dialog is shown from restored state, so onResume does not start a new gathering
     * task.
     */
    private boolean dialogShown;
    private CrashReportDialog dialog;
    private CrashReportTask reportTask;
    /**
     * When true, the description field stays hidden even for a non-fatal report, so Send needs no
     * description.
     */
    private boolean noDescription;
    /**
     * Built-in English texts keyed by resource name; localize uses them as the fallback when the
     * app supplies no string of its own.
     */
    private static final HashMap defaultStrings = new HashMap();

    static {
        defaultStrings.put("lib_log_crashdialog_title_appcrash", "%s crashed");
        defaultStrings.put("lib_log_crashdialog_title_appcrash_non_fatal", "%s debug log");
        defaultStrings.put("lib_log_crashdialog_message_appcrash", "Sorry, but %s was crashed.");
        defaultStrings.put("lib_log_crashdialog_message_appcrash_non_fatal", "%s want to send the debug log.");
        defaultStrings.put("lib_log_crashdialog_button_close", "Close");
        defaultStrings.put("lib_log_crashdialog_button_view_report", "View report");
        defaultStrings.put("lib_log_crashdialog_button_send_report", "Send report");
        defaultStrings.put("lib_log_crashdialog_collecting_message", "Gathering data, please wait");
        defaultStrings.put("lib_log_appcrash_text_wtf", "WTF!");
        defaultStrings.put("lib_log_appcrash_default_email", "noreply");
        defaultStrings.put("lib_log_appcrash_email_chooser_title", "Which email program to use");
        defaultStrings.put("lib_log_appcrash_mail_subj_text", "Error report for %s");
        defaultStrings.put("lib_log_notify_ticker_message", "%s crashed");
        defaultStrings.put("lib_log_notify_content_message", "I have crashed, select to send report");
        defaultStrings.put("lib_log_crashdialog_description_hint", "Describe the problem please");
        defaultStrings.put("lib_log_crashdialog_description_missing", "Description of the problem required!");
    }

    /**
     * Static entry point that builds the dialog for this screen, using plActivity as the second
     * argument of the CrashReportDialog constructor.
     */
    public static void createCrashDialogFor(CrashReportActivity activity, Activity plActivity) {
        activity.createCrashDialog(plActivity);
    }

    /**
     * Hands a report gathered for one screen to the screen that replaced it.
     */
    public static void takeReport(CrashReportActivity from, CrashReportActivity to) {
        // Only the report text and the streams directory move across; streams, flags and the
        // dialog stay with the receiving screen.
        to.log = from.log;
        to.streamsDir = from.streamsDir;
    }

    /**
     * Looks the key up in defaultStrings and falls back to the key itself when the map has no
     * entry. That text is then passed as the fallback to ResourceHelper.getCachedString. A null
     * result from the helper yields the key, so the method never returns null.
     */
    public final String localize(String key) {
        String s = (String) CrashReportActivity.defaultStrings.get(key);
        if (s == null) {
            s = key;
        }
        s = ResourceHelper.getCachedString(this, key, s);
        if (s != null) {
            return s;
        }
        return key;
    }

    /**
     * Builds the report for the given screen and always returns true in the shown code. It expects
     * crashFile to be set, because new File(null) throws. Report text and attachments are written
     * first; the crash file's directory and the TinyLog log file are deleted only after that.
     */
    public static boolean prepareCrashDir(CrashReportActivity activity) {
        File baseDir;
        // Uses Android/data/<package>/cache/crash_log on mounted external storage and otherwise
        // data/<package>/cache/crash_log under the system data directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            baseDir = new File(Environment.getExternalStorageDirectory(),
                    "Android/data/" + activity.getPackageName() + "/cache/crash_log");
        } else {
            baseDir = new File(Environment.getDataDirectory(),
                    "data/" + activity.getPackageName() + "/cache/crash_log");
        }

        File streamsBaseDir = baseDir;
        // The directory name is the current time in hex milliseconds, so each report gets its own
        // subdirectory.
        String streamsDirName = Long.toHexString(System.currentTimeMillis());

        // Empties crash_log first, so files left from earlier reports are not attached again.
        activity.deleteRecursive(streamsBaseDir);

        File dir = new File(streamsBaseDir, streamsDirName);
        if (!dir.exists() && !dir.mkdirs()) {
            TinyLog.logDebugFormatted("Can't create streams directory %s", dir.getAbsolutePath());
            // A null streamsDir skips buildLogReport, which leaves log unchanged.
            dir = null;
        }

        activity.streamsDir = dir;
        if (activity.streamsDir != null) {
            TinyLog.logErrorText("Streams basedir=%s", activity.streamsDir.getAbsolutePath());
            // Files under /data/ belong to this app alone, so the directory chain is opened up for
            // the mail app that will read the attachments.
            if (activity.streamsDir.getAbsolutePath().startsWith("/data/")) {
                CrashReportActivity.makeAccessible(activity.streamsDir, activity.getPackageName());
            }

            activity.log = activity.buildLogReport();
        }

        // Runs after buildLogReport, because that method still reads crashFile.
        activity.deleteRecursive(new File(activity.crashFile).getParentFile());
        activity.deleteRecursive(TinyLog.getLogFile());

        return true;
    }

    public static CrashReportDialog getDialog(CrashReportActivity activity) {
        return activity.dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every branch below leaves log set or null; the check at the end finishes the screen when
        // nothing is left to report.
        super.onCreate(savedInstanceState);
        this.dialogShown = false;
        if (savedInstanceState != null) {
            // When restoring, a missing flag counts as a fatal crash, the same default the Intent
            // path uses.
            this.fatal = savedInstanceState.getBoolean("crash_fatal", true);
            this.noDescription = savedInstanceState.getBoolean("no_desc", false);
            this.log = savedInstanceState.getString("log");
            this.streams = savedInstanceState.getParcelableArrayList("streams");
            String desc = savedInstanceState.getString("descr");

            // The empty-string check separates a report that is still pending from a finished one.
            if ("".equals(this.log)) {
                // The report is still being gathered: a task kept over the change goes on for this
                // screen, and without one onResume gathers it again from the crash file.
                this.crashFile = savedInstanceState.getString("crash_file");
                this.crashDir = savedInstanceState.getString("crash_dir");
                this.reportTask = (CrashReportTask) this.getLastNonConfigurationInstance();
                if (this.reportTask != null) {
                    // Points the retained task at this new instance so that it reports to the
                    // screen now showing.
                    this.reportTask.activity = this;
                }
            } else {
                // The report is already finished, so the dialog is rebuilt right away and any
                // description the user typed is put back.
                this.createCrashDialog(this);
                if ((desc != null) && (!TextUtils.isEmpty(desc))) {
                    this.dialog.descriptionEdit.setText(desc);
                }
                this.dialogShown = true;
                this.dialog.show();
            }
        } else {

            Intent intent = this.getIntent();
            this.fatal = intent.getBooleanExtra("crash_fatal", true);
            this.crashFile = intent.getStringExtra("crash_file");
            this.crashDir = intent.getStringExtra("crash_dir");
            this.noDescription = intent.getBooleanExtra("no_desc", false);
            this.streams = intent.getParcelableArrayListExtra("crash_streams");
            TinyLog.logDebugFormatted("crash file=%s", this.crashFile);
            // A non-negative id cancels the notification that launched this screen; -1 means there
            // was none.
            int notifyId = intent.getIntExtra("crash_notify_id", -1);
            if (notifyId >= 0) {
                ((NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifyId);
            }

            // Without a crash file, log stays null and the screen finishes below.
            if (this.crashFile != null) {
                this.log = "";
            }
        }

        if (this.log == null) {
            this.finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Starts gathering only once per screen: restored dialogs and tasks kept over a
        // configuration change are not started again.
        if ((!this.dialogShown) && (this.reportTask == null)) {
            this.reportTask = new CrashReportTask(this);
            this.reportTask.execute();
        }
    }


    @Override
    public Object onRetainNonConfigurationInstance() {
        // Keeps a running task alive across a configuration change; onCreate picks it up again
        // with getLastNonConfigurationInstance.
        return this.reportTask;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The no_desc flag is not written here, so onCreate restores noDescription as false.
        outState.putBoolean("crash_fatal", this.fatal);
        outState.putString("log", this.log);
        outState.putString("crash_file", this.crashFile);
        outState.putString("crash_dir", this.crashDir);
        outState.putParcelableArrayList("streams", this.streams);
        // Saves the typed description so that onCreate can put it back into the rebuilt dialog.
        outState.putString("descr", this.getDescription());
        super.onSaveInstanceState(outState);
    }


    /**
     * Left empty so the back key cannot close the screen; it can only be left through the dialog
     * buttons.
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean sent = false;
        // Close: deleteRecursive only empties the directory, so the second call removes the
        // now-empty streams directory itself.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            if (this.streamsDir != null) {
                this.deleteRecursive(this.streamsDir);
                this.streamsDir.delete();
            }

            this.finish();
        } else if (which == DialogInterface.BUTTON_POSITIVE && this != null && this.log != null) {
            // A visible description must have at least five characters after trimming. For
            // example, "  abc " trims to "abc", which has length 3, so an alert is shown and
            // nothing is sent.
            if ((this.isDescriptionVisible()) && (this.getDescription().trim().length() < 5)) {
                TinyLog.logErrorText("DESCR: '%s'", this.getDescription());
                ExAlertDialog alert = new ExAlertDialog(this, true);
                alert.setButtonText(DialogInterface.BUTTON_POSITIVE,
                        this.localize("lib_log_crashdialog_button_close"));
                alert.setMessage(this.localize("lib_log_crashdialog_description_missing"));
                alert.show();
                return;
            }

            String appName = this.getApplicationInfo().loadLabel(this.getPackageManager()).toString();

            // SEND_MULTIPLE is used because the text can go together with a list of attachment
            // Uris.
            Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
            intent.setType("message/rfc822");

            String msg = this.log;
            if (this.isDescriptionVisible()) {
                // The user's description goes first, followed by a blank line and then the report
                // text.
                msg = "DESCR: " + this.getDescription() + "\n\n" + this.log;
            }

            intent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
            if ((this.streams != null) && (this.streams.size() > 0)) {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, this.streams);
                // When attachments are present, the MIME type changes from message/rfc822 to
                // multipart/mixed.
                intent.setType("multipart/mixed");
                if (TinyLog.debugEnabled) {
                    for (Object stream : this.streams) {
                        TinyLog.logErrorText("crash attached stream %s", ((Uri) stream).toString());
                    }
                }
            }

            // The recipient comes from the app resource log_appcrash_report_email, with the
            // localized default as its fallback.
            intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{
                    ResourceHelper.getString(this,
                            "log_appcrash_report_email",
                            this.localize("lib_log_appcrash_default_email"))
            });
            // The subject comes from the app's log_appcrash_report_email_subject formatted with
            // the app name, or else from the built-in "Error report for %s" text.
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    ResourceHelper.getFormattedString(this, "log_appcrash_report_email_subject",
                            String
                                    .format(this.localize("lib_log_appcrash_mail_subj_text"), appName),
                            appName
                    ));
            Intent chooser = Intent.createChooser(intent, this.localize("lib_log_appcrash_email_chooser_title"));
            if (chooser != null) {
                // NEW_TASK lets the mail app run in its own task while this screen finishes.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(chooser);
                sent = true;
            }


            if (sent) {
                // The screen stays open when no chooser was created.
                this.finish();
            }
        } else if (which == DialogInterface.BUTTON_NEUTRAL && this.dialog != null &&
                this.dialog.messageView != null) {
            // View report: the action button is hidden, and the full report text replaces the
            // short message.
            if (this.dialog.actionButton != null) {
                this.dialog.actionButton.setVisibility(View.GONE);
            }

            TextView messageView = this.dialog.messageView;
            // Unit 1 is TypedValue's dip unit, so the text is shown at 8dp; horizontal scrolling
            // keeps long stack lines unwrapped.
            messageView.setTextSize(1, 8);
            messageView.setHorizontallyScrolling(true);
            messageView.setText((this.log != null) ? this.log : this.localize("lib_log_appcrash_text_wtf"));
            messageView.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void finish() {
        try {
            // Dismisses the dialog before finishing; any exception from dismiss is swallowed so
            // that finish always goes on.
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
        }

        super.finish();
    }


    /**
     * The description counts only when detailsLayout is visible, which createCrashDialog sets for
     * non-fatal reports that allow one.
     */
    private boolean isDescriptionVisible() {
        boolean visible = false;
        if (this.dialog != null) {
            visible = this.dialog.detailsLayout.getVisibility() == View.VISIBLE;
        }
        return visible;
    }


    /**
     * Returns an empty string, never null, when there is no dialog, no edit field or no text.
     */
    private String getDescription() {
        String s = "";
        if (this.dialog != null) {
            if (this.dialog.descriptionEdit != null) {
                Editable ed = this.dialog.descriptionEdit.getText();
                s = (ed == null) ? "" : ed.toString();
            }
        }
        return s;
    }

    /**
     * Deletes every file inside a directory but not the directory itself, and emptied
     * subdirectories are deleted after their contents. A plain file passed in is deleted directly,
     * and a null or missing path does nothing.
     */
    private void deleteRecursive(File parent) {
        if (parent != null) {
            if (parent.exists()) {
                if (parent.isFile()) {
                    parent.delete();
                } else {
                    File[] files = parent.listFiles();
                    for (File file : files) {
                        if (file.isFile()) {
                            file.delete();
                        } else if ((file.isDirectory()) && (!".".equals(file.getName())) && (!"..".equals(file.getName()))) {
                            this.deleteRecursive(file);
                            file.delete();
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns the number of bytes copied or -1 on failure. The input stream is closed here whether
     * or not the copy worked.
     */
    private static long copyFileToFile(File inf, File outf) {
        TinyLog.logErrorText("Copy stream %s => %s", inf.getAbsolutePath(), outf.getAbsolutePath());

        long bytes = -1;
        FileInputStream ins = null;
        try {
            ins = new FileInputStream(inf);
            bytes = copyStreamToFile(new BufferedInputStream(ins), outf);
        } catch (Exception e) {
            TinyLog.logThrowable("Error reading from stream", e);
        }
        if (ins != null) {
            try {
                ins.close();
            } catch (IOException e) {
            }
        }
        return bytes;
    }

    /**
     * Writes the file as one entry of an open zip; the caller owns the zip and must close it.
     */
    private static long copyFileToZip(File inf, ZipOutputStream zip, String name) {
        TinyLog.logErrorText("Copy stream %s => zip(%s)", inf.getAbsolutePath(), name);

        long bytes = -1;
        FileInputStream ins = null;
        try {
            ins = new FileInputStream(inf);
            bytes = copyStreamToZipEntry(new BufferedInputStream(ins), zip, name);
        } catch (Exception e) {
            TinyLog.logThrowable("Error reading from stream", e);
        }
        if (ins != null) {
            try {
                ins.close();
            } catch (IOException e) {
            }
        }
        return bytes;
    }

    /**
     * Opens an entry, copies the data into it and closes the entry. The zip stream stays open for
     * further entries, and any error yields -1.
     */
    private static long copyStreamToZipEntry(InputStream ins, ZipOutputStream zip, String name) {
        TinyLog.logErrorText("Copy stream XX => zip(%s)", name);

        long bytes = -1;
        try {
            ZipEntry ze = new ZipEntry(name);
            zip.putNextEntry(ze);
            // copyStream flushes the buffer but does not close it. The flush puts all bytes into
            // the entry before closeEntry, and not closing keeps the zip open.
            bytes = copyStream(ins, new BufferedOutputStream(zip));
            zip.closeEntry();
        } catch (Exception e) {
            TinyLog.logThrowable("Error writing to stream", e);
            bytes = -1;
        }
        return bytes;
    }

    private static long copyStreamToFile(InputStream ins, File outf) {
        FileOutputStream outs = null;
        long bytes = -1;

        TinyLog.logErrorText("Copy stream XX => %s", outf.getAbsolutePath());

        // An output name ending in .zip gets a zip with one entry named after the file minus that
        // suffix. For example, "logint.txt.zip" holds the entry "logint.txt".
        boolean zip = outf.getName().endsWith(".zip");
        ZipOutputStream zout = null;
        try {
            zout = null;
            outs = new FileOutputStream(outf);
            if (!zip) {
                bytes = copyStream(ins, new BufferedOutputStream(outs));
            } else {
                zout = new ZipOutputStream(outs);
                ZipEntry ze = new ZipEntry(Pattern.compile("\\.zip$").matcher(outf.getName())
                        .replaceAll(""));
                zout.putNextEntry(ze);
                bytes = copyStream(ins, new BufferedOutputStream(zout));
                zout.closeEntry();
            }
        } catch (Exception e) {
            TinyLog.logThrowable("Error writing to stream", e);
            bytes = -1;
        }
        if (zout != null) {
            try {
                // The zip is closed before the file stream so that its central directory is
                // written to the file.
                zout.close();
            } catch (IOException e) {
            }
        }
        if (outs != null) {
            try {
                outs.close();
            } catch (IOException e) {
            }
        }
        return bytes;
    }

    /**
     * Copies in 1 KB chunks until read returns a value of zero or less, then flushes. Returns the
     * total bytes copied, or -1 if any read or write throws, and never closes either stream.
     */
    private static long copyStream(InputStream ins, OutputStream outs) {
        long bytes = 0;
        byte[] buff = new byte[1024];
        int xfer;
        try {
            while ((xfer = ins.read(buff)) > 0) {
                outs.write(buff, 0, xfer);
                bytes += xfer;
            }
            outs.flush();
        } catch (Exception e) {
            bytes = -1;
        }
        return bytes;
    }

    /**
     * Walks upward from the file, making directories executable for all users and files readable
     * for all users. It stops after handling the directory whose name matches stopAt, ignoring
     * case. For example, …/pkg/cache/crash_log/x is handled up to pkg. The two-argument setters
     * exist only from API 9.
     */
    private static void makeAccessible(File file, String stopAt) {
        if (file != null) {
            if ((file.exists()) && (Build.VERSION.SDK_INT >= 9)) {
                if (stopAt != null) {
                    stopAt = stopAt.toLowerCase();
                }
                while ((file != null) && (file.exists())) {
                    if (file.isDirectory()) {
                        file.setExecutable(true, false);
                    } else {
                        file.setReadable(true, false);
                    }

                    if ((stopAt != null) && (stopAt.equals(file.getName()
                            .toLowerCase())))
                        break;
                    file = file.getParentFile();
                }
            }
        }
    }

    /**
     * Builds the report text and the attachments from crashFile. Text before the internal-log
     * marker goes in full. The internal log is cut down to its head and tail. Everything after the
     * logcat marker is copied to a file. Any exception leaves the result null.
     */
    private String buildLogReport() {
        String logval = null;
        if (this.crashFile != null) {
            FileInputStream fi = null;
            InputStreamReader ri = null;
            BufferedReader r = null;
            try {
                fi = new FileInputStream(this.crashFile);
                ri = new InputStreamReader(fi);
                r = new BufferedReader(ri);

                ArrayList<String> intSegment = new ArrayList<String>();

                StringBuilder sb = new StringBuilder();

                String line;
                while ((line = r.readLine()) != null) {
                    // Stopping here leaves the reader at the start of the logcat part, which is
                    // copied to logcat.txt below.
                    if (line.equals("======Logcat log:")) {
                        break;
                    }

                    if (intSegment.isEmpty()) {
                        sb.append(line).append("\n");
                        // The marker line is still added to the text. The empty placeholder it
                        // adds makes intSegment non-empty, which sends the following lines into
                        // the segment.
                        if (line.equals("======Internal log:")) {
                            intSegment.add("");
                        }
                    } else {
                        intSegment.add(line + "\n");
                    }
                }

                if (!intSegment.isEmpty()) {
                    // Element 0 is the empty placeholder, so this only adds a blank line after the
                    // marker.
                    sb.append(intSegment.get(0)).append("\n");
                    int len = intSegment.size();
                    int[] bounds;
                    // Long segments keep only the head and the tail. For example, with len 35 the
                    // bounds are {0,10,25,35}: indices 0 to 9 (the placeholder plus 9 lines), then
                    // "...", then indices 25 to 34.
                    if (len > 20) {
                        bounds = new int[]{0, 10, len - 10, len};
                    } else {
                        bounds = new int[]{0, len};
                    }
                    for (int i = 0; i < bounds.length; i += 2) {
                        if (i > 0) {
                            sb.append("...\n");
                        }
                        for (int j = bounds[i]; j < bounds[i + 1]; j++) {
                            sb.append(intSegment.get(j));
                        }
                    }
                }

                File slogf = new File(this.streamsDir, "logcat.txt");
                // Fewer than 5 bytes, including the -1 failure result, means no useful logcat, so
                // the file is dropped.
                if (CrashReportActivity
                        .copyStreamToFile(new ReaderInputStream(r), slogf) < 5) {
                    slogf.delete();
                    slogf = null;
                }


                // Gathers the internal log held in memory, logcat.txt and the caller's extra
                // files, taking paths from each Uri's scheme-specific part.
                ArrayList<LogFileEntry> logFiles = new ArrayList<LogFileEntry>();
                if (!intSegment.isEmpty()) {
                    logFiles.add(new LogFileEntry("logint.txt", intSegment));
                }

                if (slogf != null) {
                    logFiles.add(new LogFileEntry(slogf));
                }

                if (this.streams != null) {
                    for (Object stream : this.streams) {
                        logFiles.add(new LogFileEntry(
                                new File(((Uri) stream).getSchemeSpecificPart())));
                    }
                }

                ArrayList<Uri> attachments = new ArrayList<Uri>();
                int itemCount = 0;
                boolean zipFailed = false;
                File zf = null;
                ZipOutputStream zout = null;
                try {
                    zf = new File(this.streamsDir, "dump.zip");
                    // The first attempt packs all entries into a single dump.zip.
                    zout = new ZipOutputStream(new FileOutputStream(zf));

                    for (LogFileEntry lf : logFiles) {
                        long bytes = 0;
                        if ((lf.valid)) {
                            if (lf.file != null) {
                                bytes = CrashReportActivity.copyFileToZip(lf.file, zout,
                                        lf.name);
                            } else {
                                bytes = CrashReportActivity.copyStreamToZipEntry(new ReaderInputStream(new IteratorReader(lf.entries.iterator())), zout, lf.name);
                            }
                            // Only entries with more than 4 bytes count, and dump.zip is attached
                            // only if at least one of them did.
                            if (bytes > 4) {
                                itemCount++;
                            }
                        }
                    }

                    if (itemCount > 0) {
                        attachments.add(Uri.fromFile(zf));
                    }
                } catch (IOException e) {
                    zipFailed = true;
                } finally {
                    if (zout != null) {
                        try {
                            zout.close();
                        } catch (Exception e) {
                        }
                    }
                }


                // No single archive could be written: pack every entry into its own zip
                if (zipFailed) {
                    zf.delete();
                    for (LogFileEntry lf : logFiles) {
                        File zentry = null;
                        long bytes;
                        if ((lf.valid)) {
                            zentry = new File(this.streamsDir, lf.name + ".zip");

                            if (lf.file != null) {
                                bytes = CrashReportActivity.copyFileToFile(lf.file, zentry);
                            } else {
                                bytes = CrashReportActivity.copyStreamToFile(new ReaderInputStream(new IteratorReader(lf.entries.iterator())), zentry);
                            }

                            if (!(bytes > 4)) {
                                zentry.delete();
                                zentry = null;
                            }
                        }

                        if (zentry != null) {
                            attachments.add(Uri.fromFile(zentry));
                        }
                    }
                }

                // logcat.txt has already been copied into an archive, so the plain file is
                // removed.
                if (slogf != null) {
                    slogf.delete();
                }

                for (Object stream : attachments) {
                    File sf = new File(((Uri) stream).getPath());
                    // Makes each attachment readable for all users so that the mail app can open
                    // it.
                    if ((sf.exists()) && (Build.VERSION.SDK_INT >= 9)) {
                        if (sf.isDirectory()) {
                            sf.setExecutable(true, false);
                        } else {
                            sf.setReadable(true, false);
                        }
                    }
                }

                // From here on, streams holds the archives to send instead of the original inputs.
                this.streams = attachments;
                if (!attachments.isEmpty()) {
                    // The attachment file names are listed at the end of the report text.
                    sb.append("\nAttaches:\n");
                    for (Object stream : attachments) {
                        sb.append(" - ").append((new File(((Uri) stream).getPath())).getName())
                                .append("\n");
                    }
                }

                logval = sb.toString();
            } catch (Exception e) {
            } finally {
                try {
                    if (r != null) {
                        r.close();
                    }
                    if (r != null) {
                        ri.close();
                    }
                    if (r != null) {
                        fi.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return logval;
    }


    /**
     * Builds the dialog with fatal or non-fatal texts and sets this screen as the button listener.
     * The dialog cannot be cancelled, matching the disabled back key, so the buttons are the only
     * way out.
     */
    private void createCrashDialog(Activity plActivity) {
        String appName = this.getApplicationInfo().loadLabel(this.getPackageManager()).toString();
        String title = String.format(localize(
                this.fatal ?
                        "lib_log_crashdialog_title_appcrash" :
                        "lib_log_crashdialog_title_appcrash_non_fatal"), appName);

        dialog = new CrashReportDialog(this, plActivity);
        dialog.setTitle(title);
        dialog.setOnButtonClickListener(this);

        dialog.setButtonText(DialogInterface.BUTTON_NEGATIVE,
                this.localize("lib_log_crashdialog_button_close"));
        dialog.setButtonText(DialogInterface.BUTTON_NEUTRAL,
                this.localize("lib_log_crashdialog_button_view_report"));
        dialog.setButtonText(DialogInterface.BUTTON_POSITIVE,
                this.localize("lib_log_crashdialog_button_send_report"));

        dialog.setCancelable(false);
        String message = String.format(
                this.localize(this.fatal ?
                        "lib_log_crashdialog_message_appcrash" :
                        "lib_log_crashdialog_message_appcrash_non_fatal"
                ), appName);


        // A message that is blank after formatting hides the message view instead of showing an
        // empty line.
        if (message.trim().length() > 0) {
            dialog.messageView.setText(message);
            dialog.messageView.setVisibility(View.VISIBLE);
        } else {
            dialog.messageView.setVisibility(View.GONE);
        }

        // The description field appears only for non-fatal reports that allow one; onClick then
        // requires it before sending.
        if ((!this.fatal) && (!this.noDescription)) {
            dialog.detailsLayout.setVisibility(View.VISIBLE);
        }
    }
}
