/*
 * Prepares a crash report off the UI thread behind a non-cancelable progress dialog. When it
 * finishes, it builds and shows the crash dialog on whatever screen activity points to at that
 * moment. The background step records the screen it prepared for in prepared, so onPostExecute can
 * hand the report from that screen to the current one before creating the dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import tiny.lib.log.ui.CrashReportActivity;

public final class CrashReportTask extends AsyncTask {
    /**
     * The screen the dialog shows on; a screen made again while the report is gathered takes over.
     */
    public volatile CrashReportActivity activity;
    /**
     * Captured on the worker thread just before prepareCrashDir; it can differ from activity if
     * the screen was recreated meanwhile.
     */
    private CrashReportActivity prepared;
    private ProgressDialog progressDialog;

    public CrashReportTask(final CrashReportActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(final Object[] array) {
        return this.collectCrashReport();
    }

    @Override
    protected final void onPostExecute(final Object o) {
        final Boolean b = (Boolean) o;
        if (b != null && b) {
            try {
                // Exceptions from handing over, building or showing the dialog are swallowed, and
                // the progress dialog is still closed below.
                CrashReportActivity.takeReport(this.prepared, this.activity);
                CrashReportActivity.createCrashDialogFor(this.activity, this.activity);
                CrashReportActivity.getDialog(this.activity).show();
            }
            catch (Exception ex) {}
        }
        else {
            // Reached only when the result is not true; collectCrashReport as written always
            // returns true.
            try {
                this.activity.finish();
            }
            catch (Exception ex2) {
            }
        }
        try {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.cancel();
            }
        }
        catch (Exception ex3) {
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        (this.progressDialog = new ProgressDialog(this.activity, ExAlertDialog.themeAlert)).setMessage(this.activity.localize("lib_log_crashdialog_collecting_message"));
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    /**
     * The two half-second pauses bracket prepareCrashDir, so the background step takes at least
     * one second; interrupted sleeps are ignored.
     */
    private Boolean collectCrashReport() {
        try {
            Thread.sleep(500L);
        }
        catch (Exception ex) {
        }
        this.prepared = this.activity;
        CrashReportActivity.prepareCrashDir(this.prepared);
        try {
            Thread.sleep(500L);
        }
        catch (Exception ex2) {
        }
        return true;
    }

    @Override
    protected final void onCancelled() {
        try {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.cancel();
            }
        }
        catch (Exception ex) {
        }
    }

}
