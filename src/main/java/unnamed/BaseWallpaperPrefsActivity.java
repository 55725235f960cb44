/*
 * Preference screen that draws a live OpenGL preview of the wallpaper behind the preference list,
 * along with ads, a rotating tip banner and purchase-related preferences. onCreate checks for live
 * wallpaper support and, outside preview mode, builds the GLSurfaceView. onStart creates the
 * renderer once and wires it into the EGL factories. While paused, the activity listens for
 * broadcasts from other instances, so onResume can reload preference values. onPause forwards any
 * change made through setLoading to the wallpaper service as a reload request. Rendering is paused
 * and resumed per PauseMode for open dialogs and list scrolling, and the renderer calls back
 * through the RenderSurface methods.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.pelmetix.lib.preference.MultiActionPreference;
import com.pelmetix.lib.preference.OnActionListener;
import com.pelmetix.ui.MoreAppsActivity;
import com.oblatia.preference.DonatePreference;
import com.oblatia.wallpapers.base.App;
import com.oblatia.wallpapers.base.WallpaperRenderer;
import com.oblatia.wallpapers.base.WallpaperTestActivity;
import com.oblatia.wallpapers.fx.panorama.R;

import java.util.Collections;
import java.util.HashSet;

/**
 * Subclasses supply only createRenderer. Everything else, including lifecycle, billing, ads and
 * dialogs, is handled here.
 */
public abstract class BaseWallpaperPrefsActivity
    extends ExPreferenceActivity
    implements AbsListView.OnScrollListener, RenderSurface, TipClickListener, OnActionListener, PreferenceChangeListener {
    @ExFieldBinding("R.id.apply_wp")
    private Button btnApplyWallpaper;

    @ExFieldBinding("R.id.ad_container")
    private ViewGroup adContainer;

    @ExFieldBinding("R.id.container")
    private ViewGroup container;

    @InjectPreference(key = "R.string.cfg_purchase_all", clickable = true, required = false)
    protected AutoLocationPreference prefPurchaseAll;

    @InjectPreference(key = "R.string.cfg_prefs_actions", required = false)
    protected MultiActionPreference prefActions;

    @InjectPreference(key = "R.string.cfg_fullscreen_preview", clickable = true, required = false)
    protected Preference prefFullscreenPreview;

    @InjectPreference(key = "R.string.cfg_how_to_use", clickable = true, required = false)
    protected Preference prefHowToUse;

    @InjectPreference(key = "R.string.cfg_battery_usage")
    protected Preference prefBatterySaving;

    @InjectPreference(key = "R.string.cfg_upgrade", clickable = true, required = false)
    protected Preference prefUpgrade;

    @InjectPreference(key = "R.string.cfg_donate", required = false)
    protected DonatePreference prefDonate;

    private GLSurfaceView glView;
    protected WallpaperRenderer renderer;
    /**
     * Always keeps the GL view rendering continuously. With any other mode, onFrameRendered drops
     * to when-dirty rendering after each frame, so later frames need requestRender.
     */
    protected RenderMode renderMode = RenderMode.Always;

    private ViewVisibilityController loadingView;
    protected AppBase app;
    /**
     * Set in onCreate when the device neither reports the live wallpaper feature nor has a handler
     * for the chooser intent. While true, onStart never creates a renderer.
     */
    private boolean unsupported;
    /**
     * Read once from isPackageOwner in onCreate. updatePurchasePrefs, ResumeTask and setLoading
     * branch on it.
     */
    protected boolean premiumUnlocked;
    private ActivityDialogs dialogFactory;

    protected final Handler handler = new Handler();

    /**
     * Raw set, refilled in onInitViews with the battery, fullscreen-preview and purchase-all
     * preferences. HashSet accepts null, so a missing optional preference adds a null entry.
     */
    protected final HashSet pinnedPrefs = new HashSet();
    /**
     * Every PremiumItem found on the screen. It drives the tip banner and the apply-button
     * refresh after purchases.
     */
    protected final HashSet<PremiumItem> dynamicPrefs = new HashSet<PremiumItem>();

    /**
     * Becomes true if any setLoading call since the last pause passed loading=true. onPause sends
     * it with the reload request and then clears it.
     */
    private boolean pendingChange = false;
    /**
     * Set by every setLoading call. onPause sends a reload request to the wallpaper service only
     * while this is true, then resets it.
     */
    private boolean pendingSave = false;

    protected boolean preview;
    protected AdManager adController;

    /**
     * Static, so all instances of the activity share it. When it is true on resume,
     * MoreAppsActivity.refresh is skipped once, and onResume then clears it.
     */
    private static boolean dialogShowing;

    /**
     * Count of open dialogs, kept by onPreferenceChanged and clamped at zero. onResume keeps
     * rendering paused while it is above zero.
     */
    private int visibleDialogs;
    /**
     * Set by InstanceChangeReceiver while the activity is paused. The next onResume clears it and
     * re-reads every persisted preference value.
     */
    boolean prefsChanged = false;

    private final BroadcastReceiver instanceReceiver = new InstanceChangeReceiver(this);

    private final EventListener appInfoListener = new AppInfoListener(this);
    private final BillingActivity purchaseListener = new PurchaseListener(this, this);

    /**
     * Guards registerReceiver and unregisterReceiver against double calls. The receiver is
     * registered in onPause and removed in onResume and onDestroy.
     */
    private boolean receiverRegistered = false;

    /**
     * Runs once directly in onResume and again after 1500 ms. onPause removes the delayed run.
     */
    private Runnable refreshRunnable = new ResumeTask(this);

    private boolean pausedFlag = false;

    private Runnable updateTask = new BannerUpdater(this);
    private Runnable hideTask = new DialogDismissTask(this);

    private ExAlertDialog settingsDialog;

    private TipRotator promoBanner;

    protected abstract WallpaperRenderer createRenderer();

    protected static void noOp() {

    }

    /**
     * Does anything only when at least one PremiumItem on screen reports itself premium-locked. In
     * that case it refreshes the apply button, which already updates the banner, and then updates
     * the banner again. PurchaseListener.refresh calls it.
     */
    protected final void updateDynamicPrefs() {
        boolean anyDynamic = false;
        for (PremiumItem pref : dynamicPrefs) {
            if (pref.isPremiumLocked()) {
                anyDynamic = true;
                break;
            }
        }

        if (anyDynamic) {
            updateApplyButton();
            updateBanner();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WindowUtils.enableHardwareAcceleration(this);

        app = App.getSettings();
        premiumUnlocked = app.isPackageOwner();

        if (savedInstanceState != null) {
            savedInstanceState.getBoolean("theme_persist", false);
        }
        super.onCreate(savedInstanceState);

        loadingView = new ViewVisibilityController(findViewById(ViewIds.loadingIndicator));
        dialogFactory = new ActivityDialogs(this);

        // Either signal counts as support: the system feature, or any app that can handle the live
        // wallpaper chooser intent.
        unsupported = !(ExFactory.getPackageManager().hasSystemFeature("android.software.live_wallpaper") ||
                Market.canHandle(new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER")));
        if (unsupported) {
            // The third argument is true only outside preview mode.
            new ExitDialog(dialogFactory, dialogFactory.context, !preview).show();
        }

        adController = new AdManager(container, this).setAdContainer(adContainer);
        // An unsupported device outside preview mode returns here, so no GL view is built and no
        // event or billing listener is registered.
        if (unsupported && !preview) {
            return;
        }

        // In preview mode glView stays null. Because onStart creates the renderer only when a GL
        // view exists, no renderer is ever created.
        if (!preview) {
            glView = new GLSurfaceView(this);
            // Requests an OpenGL ES 2 context, which is only asked for when the SDK check passes.
            if (SdkVersion.atLeastSdk8) {
                glView.setEGLContextClientVersion(2);
            }

            EglUtils.applyFormat(glView.getHolder());
            // Keeps the EGL context through onPause on API 11 and later, so GL resources need not
            // be rebuilt on resume.
            if (Build.VERSION.SDK_INT >= 11) {
                glView.setPreserveEGLContextOnPause(true);
            }

            // Every touch goes to the renderer, if one exists, and is reported as consumed by
            // returning true.
            glView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View v, MotionEvent event) {
                    final WallpaperRenderer r = renderer;
                    if (r != null) {
                        r.dispatchTouch(event);
                    }
                    return true;
                }
            });
            // Index 0 places the GL view beneath the container's other children, so the
            // preferences draw over it.
            container.addView(glView, 0, LayoutBuilder.frameMatchParent().getParams());
        }

        Events.register(appInfoListener, AppBase.ACTION_CHANGED);
        // dialogClosed is restored from the saved state, so the intro dialog is not shown again
        // after recreation.
        dialogFactory.dialogClosed = savedInstanceState != null && savedInstanceState.getBoolean("dialog_dismissed", false);
        app.isOptOut();
        // Unregistered in onDestroy, which also removes the event listener.
        BillingManager.registerActivity(purchaseListener);
        BillingManager.checkInappSupported();

    }

    @Override
    public void onBackPressed() {
        // If the default back handling throws, the activity still closes through finish.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void startActivityForResult(final Intent intent, final int requestCode) {
        // For app intents an interstitial ad is shown first, and the real start runs in its
        // callback. The call goes to super so it does not loop back into this override.
        if (AdManager.isAppIntent(intent)) {
            adController.showInterstitial(new Runnable() {
                @Override
                public final void run() {
                    BaseWallpaperPrefsActivity.super.startActivityForResult(intent, requestCode);
                }
            });
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        // Cleared first because onInitViews can run more than once on the same instance.
        pinnedPrefs.clear();
        Collections.addAll(pinnedPrefs,
                prefBatterySaving,
                prefFullscreenPreview
        );

        if (prefActions != null) {
            prefActions.addAction(HandleStyles.marketPage, HandleStyles.marketPage, PrefKey.rateActionTitle);
            prefActions.addIconActions(HandleStyles.facebook, HandleStyles.twitter);
            // The checked string is a non-empty constant, so the extra icon is always added.
            if (StringUtils.isNotEmpty("https://plus.google.com/+ExampleStudio")) {
                prefActions.addIconActions(new int[] {HandleStyles.googlePlus});
            }
            prefActions.addIconActions(HandleStyles.share, HandleStyles.moreApps);
            prefActions.setOnActionListener(this);
            prefActions.setBackgroundRes(ViewUtils.getSelectableBackgroundResId(this));
        }

        if (prefPurchaseAll != null) {
            pinnedPrefs.add(prefPurchaseAll);
            prefPurchaseAll.setClickHandler(new PurchaseClickHandler() {
                @Override
                public final boolean handleClick() {
                    // isUpgradeRequired always returns false in this class, so the handler always
                    // returns false.
                    return BaseWallpaperPrefsActivity.isUpgradeRequired();
                }
            });
            prefPurchaseAll.setChangeListener(new PurchaseStateListener() {
                @Override
                public final void onPurchaseStateChanged(boolean val) {
                    if (val) {
                        updatePurchasePrefs();
                    }
                }
            });
        }

        updatePurchasePrefs();

        getListView().setOnScrollListener(this);
        // Rebuilt from every preference on screen that implements PremiumItem. updateBanner and
        // updateDynamicPrefs scan this set.
        dynamicPrefs.clear();
        for (Preference pref : PreferenceManagerHelper.iterate(this)) {
            if (pref instanceof PremiumItem) {
                dynamicPrefs.add((PremiumItem) pref);
            }
        }
    }

    @Override
    public final void setChangeListenerForAll(Preference.OnPreferenceChangeListener listener) {
        for (Preference pref : PreferenceManagerHelper.iterate(this)) {
            pref.setOnPreferenceChangeListener(listener);
        }
    }

    protected static boolean isUpgradeRequired() {
        return false;
    }

    @Override
    public final void onTipClick() {
        // With an empty product id, this opens the store page with a referrer. If the product is
        // already bought, it opens the publisher page; otherwise it starts the in-app purchase.
        String packageId = getString(PrefKey.upgradeProductId);
        app.isOptOut();
        if (StringUtils.isEmpty(packageId)) {
            Market.openMarketPage(this, app.getPackageName2() + "&referrer=utm_source%3Dappfree%26utm_medium%3Dupgrade");
        } else {
            if (BillingManager.isProductPurchased(packageId)) {
                Market.openPublisherMarket(this, "Example+Studio");
            } else {
                BillingManager.startPurchaseActivity(packageId);
            }
        }
    }

    private void removeUpgradePref() {
        if (prefUpgrade != null) {
            removePreference(prefUpgrade);
            prefUpgrade = null;
        }
    }

    /**
     * With no purchase-all preference, the bundle counts as purchased. A purchased bundle's
     * preference is removed and its field nulled, so later calls skip it. Every branch below calls
     * removeUpgradePref, which becomes a no-op once the field is null.
     */
    protected final void updatePurchasePrefs() {
        boolean isBundlePurchased;
        if (prefPurchaseAll != null) {
            app.isOptOut();
            isBundlePurchased = prefPurchaseAll.isPurchased();
        } else {
            isBundlePurchased = true;
        }

        if (isBundlePurchased && prefPurchaseAll != null) {
            removePreference(prefPurchaseAll);
            prefPurchaseAll = null;
        }

        if (premiumUnlocked) {
            app.isDebug();
            removeUpgradePref();
        } else {
            removeUpgradePref();
            app.isOptOut();
            if (BillingManager.isResourceProductPurchased(PrefKey.upgradeProductId)) {
                removeUpgradePref();
            }
        }
    }

    private void unregisterInstanceReceiver() {
        if (receiverRegistered) {
            unregisterReceiver(instanceReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because of the renderer check, a stop/start cycle reuses the existing renderer. A new
        // one is built only after onDestroy nulls the field.
        if (unsupported || renderer != null) {
            return;
        }

        if (glView != null) {
            EglWindowSurfaceFactory windowFactory = new EglWindowSurfaceFactory();
            EglContextFactory contextFactory = new EglContextFactory();
            // GLSurfaceView requires its EGL factories and config chooser to be set before
            // setRenderer, or it throws, so this order must be kept.
            glView.setEGLContextFactory(contextFactory);
            glView.setEGLWindowSurfaceFactory(windowFactory);

            glView.setEGLConfigChooser(new EglConfigChooser());
            renderer = createRenderer();
            renderer.attachEngine(this);
            windowFactory.setRenderer(renderer);
            contextFactory.setRenderer(renderer);

            renderer.setFrameListener(loadingView);
            glView.setRenderer(renderer);
            glView.setOnClickListener(this);
            // Called last, after the renderer has its engine, factories, frame listener and GL
            // view.
            renderer.flushPendingRunnables();
        }

    }

    final void updateApplyButton() {
        // The apply button is hidden while the wallpaper service reports itself active.
        btnApplyWallpaper.setVisibility(ReloadingWallpaperService.isActive() ? View.GONE : View.VISIBLE);
        updateBanner();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Removes the transient key from app storage on every resume.
        PreferenceEditor prefsEditor = app.getStorage().edit();
        int key = PrefKey.transientPrefKey;
        prefsEditor.editor.remove(prefsEditor.owner.keyFor(key));
        prefsEditor.apply();
        unregisterInstanceReceiver();

        // A preference is reloaded only if it is persistent, has a non-empty key and has a stored
        // value. LocationPreference is skipped. Check boxes and lists are set directly, and any
        // other type must implement SharedPreferencesReceiver or this throws. A new preference
        // type must fit one of these cases.
        if (prefsChanged) {
            prefsChanged = false;
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            for (Preference pref : PreferenceManagerHelper.iterate(this)) {
                final String prefKey = pref.getKey();
                if (pref.isPersistent() && !StringUtils.isEmpty(prefKey) && sharedPreferences.contains(prefKey)) {
                    if (pref instanceof LocationPreference) {
                        continue;
                    }
                    if (pref instanceof CheckBoxPreference) {
                        ((CheckBoxPreference) pref).setChecked(sharedPreferences.getBoolean(prefKey, false));
                    } else if (pref instanceof ListPreference) {
                        ((ListPreference) pref).setValue(sharedPreferences.getString(prefKey, null));
                    } else if (pref instanceof SharedPreferencesReceiver) {
                        ((SharedPreferencesReceiver) pref).onPreferencesLoaded(sharedPreferences);
                    } else {
                        throw new RuntimeException("Unsupported preference reload " + pref.getClass().getName());
                    }
                }
            }
        }

        adController.resumeBanner();

        // Runs once immediately and again 1500 ms later, which refreshes purchase state and the
        // apply button twice.
        refreshRunnable.run();
        handler.postDelayed(refreshRunnable, 1500);

        // A renderer exists only when a GL view was built, so glView is non-null here. The GL
        // thread is resumed before the renderer, and the frame listener is attached again.
        if (renderer != null) {
            glView.onResume();
            renderer.resume();
            renderer.setFrameListener(loadingView);

            // init offsets on start
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final WallpaperRenderer r = renderer;
                    if (r != null) {
                        r.setOffsets(0.5f, 0.5f, 0, 0, 0, 0);
                    }
                }
            }, 250);
        }

        if (!dialogShowing) {
            MoreAppsActivity.refresh();
        }
        dialogShowing = false;

        // If dialogs are still counted as open, rendering stays paused after resume.
        if (visibleDialogs > 0) {
            pauseForReason(PauseMode.Dialog);
        }

        boolean shownDialog = false;
        // The intro dialog appears on resume until it has been dismissed, and not while the
        // wallpaper service is active. When it is shown, checkAppState runs later from its dismiss
        // listener instead.
        if (!dialogFactory.dialogClosed && !ReloadingWallpaperService.isActive()) {
            showSettingsDialog();
            shownDialog = true;
        }
        if (!shownDialog) {
            checkAppState();
        }
        adController.refreshAds();
    }

    @Override
    public void onPause() {
        // Cancels the delayed refresh posted by onResume.
        handler.removeCallbacks(refreshRunnable);

        int seed = 0;
        if (renderer != null) {
            glView.onPause();
            renderer.pause();
            // Without a renderer the seed stays 0. The seed identifies this instance in the reload
            // request.
            seed = renderer.randomSeed;
        }

        if (pendingSave) {
            // A reload is requested only if setLoading ran since the last pause. The pending flags
            // are then cleared whether or not a request was sent.
            ReloadingWallpaperService.sendReloadRequest(seed, pendingChange);
        }

        pendingSave = false;
        pendingChange = false;

        adController.pauseBanner();
        super.onPause();
        if (!receiverRegistered) {
            // The receiver's filter action is the tracking id, which InstanceChangeReceiver
            // compares again before marking preferences changed.
            registerReceiver(instanceReceiver, new IntentFilter(app.getTrackingId()));
            receiverRegistered = true;
        }
        pausedFlag = false;
    }

    @Override
    public void onDestroy() {
        if (renderer != null) {
            // The frame listener is detached before super.onDestroy. The renderer itself is
            // released only after it, and then the field is nulled.
            renderer.setFrameListener(null);
        }

        app.isOptOut();
        BillingManager.unregisterActivity(purchaseListener);
        Events.unregister(appInfoListener);

        unregisterInstanceReceiver();

        adController.destroyBanner();
        super.onDestroy();

        if (renderer != null) {
            renderer.release();
        }
        renderer = null;
    }

    /**
     * Each PauseMode (Dialog, Scroll) pauses the renderer separately. The GL view also drops to
     * when-dirty rendering. Tip rotation stops only if the banner is visible and canRotate is
     * still false: canRotate is set to true and the pending rotateTask is removed, so repeated
     * calls do nothing more.
     */
    private void pauseForReason(PauseMode reason) {
        if (renderer != null) {
            renderer.pauseRendering(reason);
        }
        if (glView != null) {
            glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }
        if (promoBanner != null) {
            // stop rotating tips while the banner is visible
            TipRotator banner = promoBanner;
            if (banner.container != null && !banner.canRotate && banner.container.getVisibility() == View.VISIBLE) {
                banner.canRotate = true;
                banner.textView.removeCallbacks(banner.rotateTask);
            }
        }
    }

    /**
     * Resumes the renderer for this reason only and restarts tip rotation. The GL render mode is
     * not changed here. In this class, only setRenderMode with Always switches it back to
     * continuous.
     */
    private void resumeForReason(PauseMode reason) {
        if (renderer != null) {
            renderer.resumeRendering(reason);
        }

        if (promoBanner != null) {
            promoBanner.startRotating();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicking the GL preview behaves like tapping the fullscreen-preview preference.
        if (v == glView) {
            // show wallpaper preview screen
            onPreferenceClick(prefFullscreenPreview);
        } else if (v == btnApplyWallpaper) {
            EglUtils.openWallpaperChooser(this);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public final int getDesiredWidth(float maxRatio, ScreenOrientation orientation) {
        // The width is computed from the renderer, the ratio limit, the orientation and the
        // desired height below.
        return EglUtils.computeWidth(renderer, maxRatio, orientation, getDesiredHeight());
    }

    @Override
    public final int getDesiredHeight() {
        // Returns the larger of the renderer-derived height and the GL view's height. Without a GL
        // view, the second value is 0.
        int glViewHeight = glView != null ? glView.getHeight() : 0;
        return Math.max(EglUtils.computeHeight(renderer), glViewHeight);
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        if (preference == prefUpgrade) {
            Market.openMarketPage(this, app.getPackageName2() + "&referrer=utm_source%3Dappfree%26utm_medium%3Dupgrade");
        } else if (preference == prefHowToUse) {
            showSettingsDialog();
        } else if (preference == prefFullscreenPreview) {
            Intent intent = Market.intentFor(WallpaperTestActivity.class);
            intent.
                    putExtra("hide_bar", true);
            // The current wallpaper configuration, if any, travels to the test activity under the
            // "config" extra.
            WallpaperOption wallpaper = renderer == null ? null : renderer.getWallpaper();
            if (wallpaper != null) {
                wallpaper.putToIntent(intent, "config");
            }
            startActivity(intent);
        } else {
            return super.onPreferenceClick(preference);
        }
        return true;
    }

    private void showSettingsDialog() {
        app.isPremium();

        // Created once and reused. The dismiss listener is set again on every show, and each
        // dismissal runs checkAppState.
        if (settingsDialog == null) {
            settingsDialog = new RateDialog(dialogFactory, dialogFactory.context);
        }

        settingsDialog.show();
        settingsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                checkAppState();
            }
        });
    }


    protected final void setLoading(final boolean loading) {
        // loading=true shows the indicator, and false calls onStart on the controller.
        // pendingChange stays true once any call passes true, until the next onPause. For example,
        // setLoading(true) followed by setLoading(false) still sends a change. pendingSave is set
        // on every call.
        if (loading) {
            loadingView.showView();
        } else {
            loadingView.onStart();
        }
        pendingChange = pendingChange || loading;
        pendingSave = true;

        // Posted to the handler, so the banner update and the renderer's wallpaper change run
        // after the current UI message.
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateBanner();
                if (premiumUnlocked) {
                    app.isDebug();
                }
                if (renderer != null) {
                    renderer.changeWallpaper(loading, null);
                }
            }
        });
    }

    /**
     * The banner shows when any PremiumItem is premium-locked and not unlocked. For example, one
     * locked but unlocked item plus one locked and not unlocked item shows it.
     */
    protected final void updateBanner() {
        app.isPremium();
        boolean show = false;
        for (PremiumItem pref : dynamicPrefs) {
            if (pref.isPremiumLocked() && !pref.isUnlocked()) {
                show = true;
                break;
            }
        }

        // The rotator is created lazily and reports tip clicks to onTipClick.
        if (promoBanner == null) {
            promoBanner = new TipRotator(this);
            promoBanner.clickListener = this;
        }

        // show or hide the tip banner
        TipRotator banner = promoBanner;
        Resources resources = banner.activity.getResources();
        // The views and the click-clearing flag are looked up once and cached on the rotator.
        if (banner.container == null || banner.textView == null) {
            banner.container = (ViewGroup) banner.activity.findViewById(ViewIds.tipBanner);
            banner.textView = (TextView) banner.activity.findViewById(ViewIds.tipText);
            banner.clickable = resources.getBoolean(R.bool.tip_clear_click_on_hide);
        }
        if (show) {
            // Only a change from hidden to visible resets the tip index to 0 and restarts
            // rotation, so repeated calls while visible do not restart the sequence.
            if (banner.container.getVisibility() != View.VISIBLE) {
                banner.container.setVisibility(View.VISIBLE);
                banner.container.setOnClickListener(banner);
                // The tip strings and rotation delay are read from resources only the first time
                // the banner shows.
                if (banner.messages == null) {
                    banner.messages = resources.getStringArray(R.array.tips);
                    banner.intervalMs = banner.activity.getResources().getInteger(R.integer.tip_rotate_delay);
                }
                banner.index = 0;
                banner.startRotating();
            }
        } else {
            // Hiding the banner cancels the pending rotation. The click listener is cleared only
            // when the resource flag is true.
            banner.container.setVisibility(View.GONE);
            banner.textView.removeCallbacks(banner.rotateTask);
            if (banner.clickable) {
                banner.container.setOnClickListener(null);
            }
        }
    }


    protected final void checkAppState() {
        app.isPremium();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, so a dismissed intro dialog stays dismissed after the activity is
        // recreated.
        outState.putBoolean("dialog_dismissed", dialogFactory.dialogClosed);
        outState.putBoolean("theme_persist", true);
    }

    @Override
    public final void onPreferenceChanged(Preference preference, boolean persistent) {
        // true counts a dialog as opened: the count rises, the static flag is set and rendering
        // pauses. false counts a close. For example, one open and then two closes give 1, then 0
        // and then -1, which is logged and clamped to 0, and rendering resumes at 0.
        if (persistent) {
            visibleDialogs++;
            dialogShowing = true;
            pauseForReason(PauseMode.Dialog);
        } else {
            visibleDialogs--;
            if (visibleDialogs < 0) {
                TinyLog.logWarnFormatted("visible dialogs count < 0");
                visibleDialogs = 0;
            }
            if (visibleDialogs <= 0) {
                resumeForReason(PauseMode.Dialog);
                dialogShowing = false;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scrolling and flinging pause rendering for the Scroll reason. Idle and any other
        // state resume it.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            default:
                resumeForReason(PauseMode.Scroll);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                pauseForReason(PauseMode.Scroll);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                pauseForReason(PauseMode.Scroll);
                break;
        }
    }

    @Override
    public final void onFrameRendered(int fps) {
        // With any mode other than Always, the view switches to when-dirty rendering after each
        // frame, so the next frame needs requestRender.
        if (renderMode != RenderMode.Always) {
            GLSurfaceView glView = this.glView;
            if (glView != null) {
                glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            }
        }
    }

    @Override
    public final void requestRender() {
        GLSurfaceView glView = this.glView;
        if (glView != null && renderer != null) {
            try {
                // A NullPointerException from requestRender is caught and ignored, so the renderer
                // can call this at any time.
                glView.requestRender();
            } catch (NullPointerException npe) {
            }
        }
    }

    @Override
    public final void setRenderMode(RenderMode mode) {
        // The mode is always stored, but only Always changes the GL view immediately. Other modes
        // take effect at the next onFrameRendered.
        renderMode = mode;
        if (renderMode == RenderMode.Always) {
            GLSurfaceView glView = this.glView;
            if (glView != null) {
                glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            }
        }
    }

    @Override
    public boolean isPreview() {
        // Always returns false, whatever the preview field holds.
        return false;
    }

    @Override
    public final void onActionSelected(int icon) {
        if (icon == HandleStyles.moreApps) {
            Market.openDeveloperSearch(this, "Example+Studio");
        } else if (icon == HandleStyles.marketPage) {
            Market.openMarketPage(this, getPackageName());
        } else if (icon == HandleStyles.facebook) {
            Uri uri = Uri.parse("http://www.facebook.com/ExampleStudio");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (icon == HandleStyles.twitter) {
            Uri uri = Uri.parse("http://twitter.com/ExampleStudio");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (icon == HandleStyles.googlePlus) {
            Uri uri = Uri.parse("https://plus.google.com/+ExampleStudio");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (icon == HandleStyles.share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The share message uses the version name as subject and the store URL as body.
            intent.putExtra(Intent.EXTRA_SUBJECT, app.getVersionName());
            intent.putExtra(Intent.EXTRA_TEXT, App.get().getStoreUrl());
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
        }
    }

    @Override
    public final void post(Runnable runnable) {
        GLSurfaceView glView = this.glView;
        if (glView != null) {
            // Runs the runnable on the GL thread. Without a GL view, it is dropped without
            // running.
            glView.queueEvent(runnable);
        }
    }

    @Override
    public final void hapticFeedback(int type) {
        if (glView != null) {
            // FLAG_IGNORE_VIEW_SETTING makes the vibration happen even if haptic feedback is
            // disabled on the view.
            glView.performHapticFeedback(type, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
    }

}
