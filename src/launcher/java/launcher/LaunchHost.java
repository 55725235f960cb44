/*
 * Runs one scripted scenario against the app's real classes inside a Robolectric JUnit test,
 * chosen by the first word of the launch.args system property. Each scenario builds activities,
 * services or dialogs through Robolectric controllers and runs the main looper by hand, using idle
 * calls or bounded polling loops. It then clicks views and preferences and prints the started
 * intents, result codes and preference values that follow. The show helpers print the visible view
 * tree and write a PNG of it into OUT, which launch() creates before any scenario runs. Native
 * graphics mode makes Bitmap, Canvas and BitmapFactory do real pixel work, which the screenshots
 * and the crop pixel check rely on.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.oblatia.wallpapers.base.App;
import com.oblatia.wallpapers.base.WallpaperTestActivity;
import com.oblatia.wallpapers.fx.panorama.R;
import com.oblatia.wallpapers.fx.panorama.app.PanoramaSettings;
import com.oblatia.wallpapers.utils.NativeLogCollector;
import com.pelmetix.app.GalleryAlbumSelectionDialog;
import com.pelmetix.lib.preference.BackgroundScreen;

import host.Taps;
import com.pelmetix.ui.MoreAppsActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import tiny.lib.billing.BillingV3PurchaseActivity;
import tiny.lib.license.AppLicenseChecker;
import tiny.lib.log.ui.CrashReportActivity;

import unnamed.ActivityProvider;
import unnamed.BillingManager;
import unnamed.CrashReportDialog;
import unnamed.ExFactory;
import unnamed.PrefKey;

/**
 * The host's part of a run: Robolectric has created the manifest's application before launch()
 * runs; launch() opens what the launcher was asked for and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchHost {
    /**
     * Relative path, so the screenshots land under the process's working directory.
     */
    private static final File OUT = new File("target/launch");

    @Test
    public void launch() throws Exception {
        OUT.mkdirs();
        // Without the property the target is start. Trimming and then splitting on runs of
        // whitespace makes args[0] the target and the rest its arguments, e.g. "preview hide_bar"
        // gives ["preview", "hide_bar"]. A blank property gives [""], which reaches the default
        // branch.
        String[] args = System.getProperty("launch.args", "start").trim().split("\\s+");
        switch (args[0]) {
            case "start":
                start();
                break;
            case "crop":
                crop(args);
                break;
            case "settings":
                settings();
                break;
            case "background":
                background();
                break;
            case "preview":
                // Any second word other than hide_bar, or none at all, opens the preview with its
                // bars shown.
                preview(args.length > 1 && args[1].equals("hide_bar"));
                break;
            case "crash":
                crash();
                break;
            case "moreapps":
                moreApps();
                break;
            case "purchase":
                purchase();
                break;
            case "licence":
                licence();
                break;
            default:
                // The exception fails the test, so Launcher reports the failure and exits with
                // status 1.
                throw new IllegalArgumentException("Unknown launch target " + args[0]);
        }
    }

    /** Prints what the program's start did. */
    private void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        App app = App.get();
        System.out.println("application: " + application.getClass().getName());
        System.out.println("version: " + app.getVersionCode() + ", debug " + app.debug);
        // Asks the factory for its ActivityProvider and prints the activity class it names; crop()
        // opens that same class.
        System.out.println("ActivityProvider -> " + ((ActivityProvider) ExFactory.getInstance(ActivityProvider.class)).getActivityClass().getName());
        Thread.sleep(1500); // the crash dump sweeper starts after one second
        System.out.println("native crash dir: " + App.getNativeCrashDir(app));
        // The native log is read after the sleep, so it includes whatever the app's start gave the
        // native side in that time.
        printNativeLog();
    }

    /**
     * Opens the crop screen as the image preference does (args: [picture]; without one an 800x600
     * picture is made: red x 0..200, green beyond), drags the 1:1 frame to the
     * left edge, presses OK and prints the result and the saved JPEG.
     */
    private void crop(String[] args) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // A path given on the command line is used as it is; otherwise the picture is generated
        // into the app's cache directory below.
        File picture = args.length > 1 ? new File(args[1]) : new File(application.getCacheDir(), "picked.jpg");
        if (args.length < 2) {
            Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff22aa22);
            Canvas canvas = new Canvas(bitmap);
            // The clip limits the following drawColor to the 200-pixel strip at the left, so only
            // x 0..200 turns red and the rest stays green.
            canvas.clipRect(0, 0, 200, 600);
            canvas.drawColor(0xffdd2222);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
        }
        // The crop screen is told to write into the app's private files directory, and this same
        // file is read back after OK.
        File output = application.getFileStreamPath("crop.jpg");
        Class<?> cls = ((ActivityProvider) ExFactory.getInstance(ActivityProvider.class)).getActivityClass();
        Intent intent = new Intent(application, cls);
        intent.setData(Uri.fromFile(picture));
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("maxWidth", 300);
        intent.putExtra("filename", output.getAbsolutePath());
        // The class comes from the factory, hence the unchecked cast; setup() takes the activity
        // through create, start and resume.
        Activity activity = (Activity) Robolectric.buildActivity((Class<Activity>) cls, intent).setup().get();
        View loading = activity.findViewById(R.id.loading_frame);
        // Polls at most 2000 times, 5 ms apart (about ten seconds), idling the main looper on each
        // pass so posted work can hide the loading frame; stops as soon as it is no longer
        // VISIBLE.
        for (int i = 0; i < 2000 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        show(activity, "crop");
        View gl = activity.findViewById(R.id.gl_root);
        // Touches start at the centre of the GL view, measured after setup laid it out.
        float x = gl.getWidth() / 2f, y = gl.getHeight() / 2f;
        // Each step is {action, x}. A move of 1000 pixels left is larger than the view, so the
        // frame is pushed as far left as the screen lets it go. The action ints survive the float
        // round trip exactly.
        for (float[] step : new float[][] { { MotionEvent.ACTION_DOWN, x }, { MotionEvent.ACTION_MOVE, x - 1000 }, { MotionEvent.ACTION_UP, x - 1000 } }) {
            long now = SystemClock.uptimeMillis();
            // Down and event time are both the current time for each event, with meta state 0.
            gl.dispatchTouchEvent(MotionEvent.obtain(now, now, (int) step[0], step[1], y, 0));
        }
        System.out.println("frame dragged to the left edge, OK pressed");
        activity.findViewById(R.id.ok).performClick();
        // The same bounded polling, this time until OK has made the activity finish.
        for (int i = 0; i < 2000 && !activity.isFinishing(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent result = shadowOf(activity).getResultIntent();
        // Prints the result intent's action as the saved file and its data as the source,
        // following the labels used here.
        System.out.println("result: " + (shadowOf(activity).getResultCode() == Activity.RESULT_OK ? "OK" : "CANCELED")
                + (result != null ? ", file " + result.getAction() + ", source " + result.getData() : ""));
        // readAllBytes throws if the crop screen never wrote the file, which fails the run.
        byte[] jpeg = Files.readAllBytes(output.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // decodeByteArray gives null for data it cannot decode; the pixel line is then skipped.
        if (saved != null) {
            // Masking off the alpha byte prints six hex digits, e.g. 0xff22aa22 & 0xffffff =
            // 0x22aa22. The two samples fall on either side of x 200 of the source only if the
            // crop kept the left part.
            System.out.printf("saved JPEG %dx%d, pixel (50,150) #%06x, (250,150) #%06x%n", saved.getWidth(), saved.getHeight(),
                    saved.getPixel(50, 150) & 0xffffff, saved.getPixel(250, 150) & 0xffffff);
        }
    }

    /**
     * Opens the launcher's activity (the settings screen) on a device with live wallpapers, shows
     * it, changes a preference, and prints what the how-to, full-screen preview, apply and
     * purchase-all entries give.
     */
    private void settings() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        PackageManager pm = application.getPackageManager();
        // Turning on the live wallpaper feature lets the settings screen behave as on a device
        // that supports live wallpapers.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, true);
        installLiveWallpaperPicker();
        // The launcher intent comes from the manifest; if the package has none, this is null and
        // the next line throws.
        Intent launch = pm.getLaunchIntentForPackage(application.getPackageName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        PreferenceActivity activity = (PreferenceActivity) controller.get();
        // Runs tasks posted while the screen started, such as a dialog shown on first open.
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog may be null or a dialog that is already closed, so it is printed only
        // while still showing. It is dismissed before the screenshot and the taps below.
        Dialog howTo = ShadowDialog.getLatestDialog();
        if (howTo != null && howTo.isShowing()) {
            System.out.println("shown by itself (the wallpaper is not active):");
            printTree(howTo.getWindow().getDecorView(), "  ");
            howTo.dismiss();
        }
        show(activity, "settings");

        clickPreference(activity, R.string.cfg_waves);
        // The false default applies only while the key is unset.
        System.out.println("after a tap on Waves: cfg_waves = " + PanoramaSettings.getInstance().getPreferences().getBoolean("cfg_waves", false));
        clickPreference(activity, R.string.cfg_how_to_use);
        // This assumes the tap created a new dialog; it is dismissed so that it does not cover the
        // later taps.
        System.out.println("how to use: " + (ShadowDialog.getLatestDialog().isShowing() ? "dialog shown" : "nothing"));
        ShadowDialog.getLatestDialog().dismiss();
        clickPreference(activity, R.string.cfg_fullscreen_preview);
        // Each of these lines prints what Taps reports as the next activity the screen started
        // after the tap before it.
        System.out.println("full-screen preview: " + Taps.nextStarted(activity));
        activity.findViewById(R.id.apply_wp).performClick();
        System.out.println("apply: " + Taps.nextStarted(activity));
        clickPreference(activity, R.string.cfg_purchase_all);
        System.out.println("purchase all: " + Taps.nextStarted(activity));

        // This assumes the banner is the first child of ad_container and is an AdView; otherwise
        // the cast throws.
        AdView banner = (AdView) ((ViewGroup) activity.findViewById(R.id.ad_container)).getChildAt(0);
        // A non-null last request means the banner asked for an ad.
        System.out.println("banner in ad_container: unit " + banner.getAdUnitId() + ", requested " + (banner.getLastRequest() != null));
        // Lets tasks delayed by up to 500 ms on the main looper run before the lifecycle changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The controller's pause and resume drive the activity's lifecycle callbacks, and the
        // banner's paused state is printed after each.
        controller.pause();
        System.out.println("screen paused: banner paused " + banner.isPaused());
        controller.resume();
        System.out.println("screen resumed: banner paused " + banner.isPaused());
        activity.onBackPressed();
        System.out.println("back: interstitial asked for and not loaded, screen finishing " + activity.isFinishing());
        // Walks the rest of the lifecycle in Android's order, so onDestroy runs on a stopped
        // activity.
        controller.pause().stop().destroy();
        System.out.println("screen destroyed: banner destroyed " + banner.isDestroyed());
    }

    /** The device's live wallpaper picker, which "apply" opens. */
    private static void installLiveWallpaperPicker() {
        // Registers a resolvable activity for ACTION_CHANGE_LIVE_WALLPAPER in the shadow package
        // manager; without it the apply button's intent would find no target.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.android.wallpaper.livepicker";
        picker.activityInfo.name = "com.android.wallpaper.livepicker.LiveWallpaperActivity";
        picker.activityInfo.exported = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER), picker);
    }

    /**
     * The preference is looked up by the string behind keyRes; findPreference gives null for an
     * unknown key, and that null is passed on to Taps.
     */
    private static void clickPreference(PreferenceActivity activity, int keyRes) {
        Taps.click(activity, activity.findPreference(activity.getString(keyRes)));
    }

    /**
     * On the settings screen the launcher opens: the background preference's choices, a built-in
     * picture, a gallery picture through the crop screen, and an album of the media store (the
     * media store is the device's part, holding two albums made here).
     */
    private void background() throws Exception {
        BackgroundScreen screen = new BackgroundScreen();
        // The albums are made before the screen opens, so they already exist whenever it reads the
        // media store.
        screen.makeAlbums();
        screen.open();
        Dialog choices = screen.clickPreference();
        show(choices.getWindow().getDecorView(), "background");
        BackgroundScreen.clickCell(choices, BackgroundScreen.ASSET);
        printBackground(screen, "built-in picture");

        // A fresh choices dialog is opened for each choice.
        BackgroundScreen.clickCell(screen.clickPreference(), "gallery");
        final ShadowActivity host = shadowOf(screen.host);
        // The gallery pick is the next activity the host started for a result; the intent is
        // printed as it was sent.
        ShadowActivity.IntentForResult pick = host.getNextStartedActivityForResult();
        System.out.println("gallery: " + pick.intent);
        File picked = BackgroundScreen.picture(new File(screen.app.getCacheDir(), "picked.jpg"), 0xdd2222);
        // Delivers RESULT_OK and the picked file's Uri to the host's onActivityResult, matched to
        // the pick request by its intent.
        host.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // A one-element array lets the lambda store the request it finds; runUntil repeats the
        // check until the host has started the crop screen.
        final ShadowActivity.IntentForResult[] crop = new ShadowActivity.IntentForResult[1];
        BackgroundScreen.runUntil(() -> (crop[0] = host.getNextStartedActivityForResult()) != null);
        System.out.println("crop: " + crop[0].intent);
        // The crop screen is built from the component named in the host's request, with that same
        // intent.
        final Activity cropActivity = Robolectric.buildActivity(
                Class.forName(crop[0].intent.getComponent().getClassName()).asSubclass(Activity.class), crop[0].intent).setup().get();
        // This waits for GONE, where crop() stops as soon as the frame is not VISIBLE, so an
        // INVISIBLE frame keeps this loop waiting.
        BackgroundScreen.runUntil(() -> cropActivity.findViewById(R.id.loading_frame).getVisibility() == View.GONE);
        cropActivity.findViewById(R.id.ok).performClick();
        BackgroundScreen.runUntil(() -> cropActivity.isFinishing());
        // Hands the crop screen's result code and intent back to the host, as Android would when
        // the screen finishes.
        host.receiveResult(crop[0].intent, shadowOf(cropActivity).getResultCode(), shadowOf(cropActivity).getResultIntent());
        printBackground(screen, "gallery picture, cropped");

        BackgroundScreen.clickCell(screen.clickPreference(), "folder");
        Dialog picker = ShadowDialog.getLatestDialog();
        // Either the album picker dialog opened, or the item started another activity instead,
        // which is printed under its own label.
        if (picker instanceof GalleryAlbumSelectionDialog && picker.isShowing()) {
            show(picker.getWindow().getDecorView(), "albums");
        } else {
            System.out.println("album: locked until bought, opens " + Taps.nextStarted(screen.host));
        }
        printBackground(screen, "after the album item");
    }

    private static void printBackground(BackgroundScreen screen, String what) {
        // An unset cfg_texBg prints as null.
        System.out.println(what + ": cfg_texBg = " + screen.prefs.getString("cfg_texBg", null) + ", recent = " + screen.recent());
    }

    /**
     * Opens the full-screen preview as the settings screen does (with hide_bar when asked), then
     * presses apply and settings. The device's live wallpaper picker is the system's part.
     */
    private void preview(boolean hideBar) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        installLiveWallpaperPicker();
        // resolveClass gives the app's class for the preview screen, the same way the settings
        // screen gets it.
        Class<? extends Activity> cls = ExFactory.resolveClass(WallpaperTestActivity.class);
        Intent intent = new Intent(application, cls).putExtra("hide_bar", hideBar);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs tasks the preview posted during setup before the screenshot is taken.
        shadowOf(Looper.getMainLooper()).idle();
        show(activity, hideBar ? "preview-hide-bar" : "preview");
        activity.findViewById(R.id.apply_wp).performClick();
        // getNextStartedActivity gives null if apply started nothing, and the next line then
        // throws.
        Intent apply = shadowOf(activity).getNextStartedActivity();
        System.out.println("apply: " + apply + " " + apply.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        activity.findViewById(R.id.settings).performClick();
        System.out.println("settings: " + shadowOf(activity).getNextStartedActivity());
    }

    /** An uncaught exception in the running app: the report, its screen, and "send report". */
    private void crash() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The thread only throws; whatever uncaught exception handler the app installed deals with
        // the exception on that thread.
        Thread crasher = new Thread(() -> {
            throw new IllegalStateException("crash asked by the launcher");
        }, "crasher");
        crasher.start();
        // join returns once the handler has finished, so its report should exist by the next line.
        crasher.join();
        // Reads the notification with this id and the intent wrapped by its content PendingIntent,
        // which is the one that opens the report screen.
        Intent screen = shadowOf(shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(196607).contentIntent).getSavedIntent();
        System.out.println("report: " + screen.getStringExtra("crash_file") + " " + screen.getParcelableArrayListExtra("crash_streams"));
        // Marks external storage as mounted before the report screen starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CrashReportActivity activity = Robolectric.buildActivity(CrashReportActivity.class, screen).setup().get();
        CrashReportDialog dialog = null;
        // Polls at most 200 times, 50 ms apart (about ten seconds), idling the main looper until
        // the report dialog exists and is showing.
        for (int i = 0; i < 200 && (dialog == null || !dialog.isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = CrashReportActivity.getDialog(activity);
            Thread.sleep(50);
        }
        // If the dialog never appeared, dialog is null or hidden here, and the run fails or
        // screenshots a closed dialog.
        show(dialog.getWindow().getDecorView(), "crash");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The send button's started intent carries the mail intent in EXTRA_INTENT, as a chooser
        // does, so the mail intent is unwrapped from it.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("send: " + mail.getAction() + " to " + Arrays.toString(mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
                + " attached " + mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    /** The more-apps screen and a click on its first row. */
    private void moreApps() throws Exception {
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        show(activity, "moreapps");
        // Clicks the first visible row, at position 0 with id 0; getChildAt(0) is null if the list
        // shows no rows.
        activity.getListView().performItemClick(activity.getListView().getChildAt(0), 0, 0);
        System.out.println("click: " + shadowOf(activity).getNextStartedActivity());
    }

    /** The upgrade purchase through the purchase screen; the store stand-in sells nothing. */
    private void purchase() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        String sku = application.getString(PrefKey.upgradeProductId);
        // The purchase is started from the application context, so its intent is taken from the
        // application's shadow and replayed into a built activity.
        BillingManager.startPurchaseActivity(sku);
        Intent intent = shadowOf(application).getNextStartedActivity();
        // Only create() runs; start and resume are not needed for the screen to decide.
        Activity activity = Robolectric.buildActivity(BillingV3PurchaseActivity.class, intent).create().get();
        // Lets the screen's posted work run before its finishing state and result are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("purchase screen finished: " + activity.isFinishing() + ", result "
                + (shadowOf(activity).getResultCode() == Activity.RESULT_OK ? "OK" : "CANCELED"));
        System.out.println(sku + " purchased: " + BillingManager.isProductPurchased(sku));
    }

    /** The licence service as Android starts it, then the provider's answer. */
    private void licence() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // create() runs first and then startCommand with flags 0 and start id 1, the order Android
        // uses for a started service.
        Robolectric.buildService(AppLicenseChecker.class, new Intent("ACTION_CHECK_STATE")).create().startCommand(0, 1);
        // Reads the flag the service stores; false is also printed when the key was never written.
        System.out.println("stored not_licensed: " + application.getSharedPreferences("lic-checker", 0).getBoolean("not_licensed", false));
        // Lists every broadcast the application sent during this run.
        for (Intent broadcast : shadowOf(application).getBroadcastIntents()) {
            System.out.println("broadcast: " + broadcast);
        }
        // The provider's authority is the package name. A null cursor, or one without a state
        // column, makes these lines throw, and moveToFirst's result is not checked.
        try (Cursor cursor = application.getContentResolver().query(Uri.parse("content://" + application.getPackageName() + "/key"), null, null, null, null)) {
            cursor.moveToFirst();
            System.out.println("provider state: " + cursor.getString(cursor.getColumnIndexOrThrow("state")));
        }
    }

    /** Prints the native side's internal log (what the native code was given). */
    static void printNativeLog() throws Exception {
        // A new temporary directory on each call keeps an older jnilog.txt from being read by
        // mistake.
        File dir = Files.createTempDirectory("jnilog").toFile();
        StringWriter status = new StringWriter();
        // Closing the BufferedWriter flushes it into the StringWriter, so the status text is
        // complete before it is read.
        try (BufferedWriter writer = new BufferedWriter(status)) {
            NativeLogCollector.collect(dir, writer);
        }
        File log = new File(dir, "jnilog.txt");
        System.out.println("native log (" + status.toString().trim() + "):");
        // If the collector wrote no log file, only the status line is printed.
        if (log.exists()) {
            System.out.println(new String(Files.readAllBytes(log.toPath()), "UTF-8"));
        }
    }

    /** Prints the view tree of an activity and saves its screenshot as target/launch/NAME.png. */
    static void show(Activity activity, String name) throws Exception {
        show(activity.getWindow().getDecorView(), name);
    }

    /** Prints a view tree and saves its screenshot as target/launch/NAME.png. */
    static void show(View root, String name) throws Exception {
        printTree(root, "");
        // createBitmap throws on a zero size, so a view that was never laid out (0x0) gets a 1x1
        // bitmap instead.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Draws the whole tree into the bitmap with the view's own draw pass.
        root.draw(new Canvas(bitmap));
        File png = new File(OUT, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getPath());
    }

    static void printTree(View view, String indent) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Ids of 0 or below, including View.NO_ID, get no name.
        String id = view.getId() > 0 ? idName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // One line per view, e.g. indent + "TextView #title \"Text\"", with nesting shown by two
        // spaces per level.
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTree(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * Ids generated at run time have no resource entry; getResourceEntryName then throws and the
     * view is printed without a name.
     */
    private static String idName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
