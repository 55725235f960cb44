/*
 * Runs a live-wallpaper settings screen that shows a GL preview above the preference list, pauses
 * that preview while the list scrolls or preference dialogs are open, and tells the wallpaper
 * service about changes when the screen pauses. onCreate builds the GLSurfaceView, onStart
 * attaches the renderer from createRenderer once, and onResume and onPause resume and pause it, so
 * the renderer exists only between onStart and onDestroy. Banner and interstitial ads are kept in
 * step with the ads setting, and back presses and explicit in-package activity starts may wait
 * behind an interstitial. A broadcast receiver is registered only while paused, and billing
 * listeners are registered from onCreate until onDestroy.
 */
package com.oblatia.wallpapers.base;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;

import com.pelmetix.lib.preference.ActivityAware;
import com.pelmetix.lib.preference.MultiActionPreference;
import com.pelmetix.lib.preference.OnActionListener;
import com.pelmetix.lib.preference.OnDialogVisibilityListener;
import com.pelmetix.lib.preference.PreferenceDialogHelper;
import com.pelmetix.lib.utils.Compat;
import com.pelmetix.lib.utils.DimenUtils;
import com.pelmetix.lib.utils.ThemeUtils;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.oblatia.preference.DonatePreference;
import com.oblatia.preference.LocationPreference;
import com.oblatia.preference.PremiumAwarePreference;
import com.oblatia.preference.PremiumPreference;
import com.oblatia.wallpapers.utils.AppSettings;
import com.oblatia.wallpapers.utils.OffsetInfo;
import com.oblatia.wallpapers.utils.WallpaperUtils;

import java.util.Collections;
import java.util.HashSet;

import unnamed.BillingActivity;
import unnamed.BillingManager;
import tiny.lib.misc.app.ExDialog;
import tiny.lib.misc.app.ExPreferenceActivity;
import tiny.lib.misc.utils.ChangeListener;
import tiny.lib.misc.utils.ChangeNotifier;
import tiny.lib.misc.utils.IntentUtils;
import tiny.lib.misc.utils.StringUtils;

import unnamed.Drawables;
import unnamed.EglConfigChooser;
import unnamed.EglContextFactory;
import unnamed.EglWindowSurfaceFactory;
import unnamed.Ids;
import unnamed.InjectPreference;
import unnamed.ExFieldBinding;
import unnamed.LayoutFactory;
import unnamed.Log2;
import unnamed.RenderHost;
import unnamed.RenderModes;
import unnamed.Strings;

/**
 * Base settings screen for a live wallpaper, showing a GL preview above the preferences.
 */
public abstract class WallpaperSettingActivity extends ExPreferenceActivity
	implements AbsListView.OnScrollListener, OnActionListener, OnDialogVisibilityListener, WallpaperHost, RenderHost  {
	
	/**
	 * Package-private and possibly null; updateAds checks it before adding or removing the banner.
	 */
	@ExFieldBinding("R.id.ad_container")
	ViewGroup adContainer;
	
	@ExFieldBinding("R.id.apply_wp")
	private Button btnApplyWallpaper;

	@ExFieldBinding("R.id.container")
	private ViewGroup container;
	
	/**
	 * Set only in onStart, and only when live wallpapers are supported and a GL view was built;
	 * otherwise every renderer call below is skipped by null checks.
	 */
	protected WallpaperRenderer renderer;
	/**
	 * Last mode passed to setRenderMode; setRenderModePaused leaves the view alone while this is
	 * CONTINUOUS.
	 */
	protected int renderMode = RenderModes.CONTINUOUS;
	public final Handler handler = new Handler();
	/**
	 * Raw set holding the battery, full-screen preview and purchase-all preferences; optional ones
	 * may be null, which HashSet accepts.
	 */
	protected final HashSet dependentPreferences = new HashSet();
	/**
	 * Holds only PremiumAwarePreference instances, because refreshApplyHelper and
	 * onPremiumPreferenceChanged cast every element to that type.
	 */
	protected final HashSet stateAwarePreferences = new HashSet();
	/**
	 * When true, onCreate builds no GL view, so no renderer is ever created for this screen.
	 */
	protected boolean preview;
	protected boolean premium;

	private GLSurfaceView glView;
	private boolean liveUnsupported;
	/**
	 * Set by any setSurfaceActive(true) since the last pause, sent to the service in onPause, then
	 * reset there along with needsUpdate.
	 */
	private boolean wallpaperVisible = false;
	private boolean needsUpdate = false;
	private PreviewHolder previewHolder;
	/**
	 * Number of preference dialogs now open; rendering stays paused for the Dialog reason while
	 * this is above zero.
	 */
	private int dialogCount;
	/**
	 * Makes the next onResume reload every persistent preference from storage, then clears itself.
	 */
	boolean prefsChanged = false;
	private final BroadcastReceiver settingsReceiver = new SettingsChangedReceiver(this);
	private final ChangeListener updateListener = new SettingsChangeListener(this);
	private final BillingActivity billingListener = new ActivityBillingListener(this, this);
	/**
	 * Keeps register and unregister paired, so the receiver is registered at most once per pause
	 * and unregistered only if registered.
	 */
	private boolean receiverRegistered = false;
	private Runnable periodicTask = new PeriodicUpdateTask(this);
	private boolean wasPaused = false;
	private DialogFactory dialogBuilder;
	/**
	 * Static, so it is shared by every instance of this activity in the process.
	 */
	private static boolean wasDialogShown;
	private ExDialog infoDialog;
	private AdView adView;
	
	protected AppSettings settings;
		
	@InjectPreference(key = "R.string.cfg_battery_usage")
	protected Preference prefBatterySaving;
	
	@InjectPreference(key = "R.string.cfg_fullscreen_preview", required = false, clickable = true)
	protected Preference prefFullscreenPreview;
	
	@InjectPreference(key = "R.string.cfg_how_to_use", required = false, clickable = true)
	protected Preference prefHowToUse;

	@InjectPreference(key = "R.string.cfg_upgrade", required = false, clickable = true)
	protected Preference prefUpgrade;

	@InjectPreference(key = "R.string.cfg_purchase_all", required = false, clickable = true)
	protected PremiumPreference prefPurchaseAll;
	
	@InjectPreference(key = "R.string.cfg_prefs_actions", required = false)
	protected MultiActionPreference prefActions;
	
	@InjectPreference(key = "R.string.cfg_donate", required = false)
	protected DonatePreference prefDonate;

	
	
	/**
	 * The theme and premium flag are set before super.onCreate; the preview container and bound
	 * container views are used only after super.onCreate returns.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		ThemeUtils.apply(this);
		settings = App.getSettings();
		premium = settings.isPremium();
		
		if (savedInstanceState != null) {
			savedInstanceState.getBoolean("theme_persist", false);
		}
		super.onCreate(savedInstanceState);
		
		previewHolder = new PreviewHolder(findViewById(Ids.preview_container));
		dialogBuilder = new DialogFactory(this);
		liveUnsupported = !IntentUtils.hasLiveWallpaper();
		// The unsupported dialog is still shown in preview mode, with false passed in that case.
		if (liveUnsupported) dialogBuilder.createUnsupportedDialog(!preview).show();
			
		// Without live-wallpaper support and outside preview mode, no GL view, change listener,
		// billing registration or ads are set up, and dialogBuilder.dismissed keeps its default.
		if (!liveUnsupported || preview) {
			if (!preview) {
				glView = new GLSurfaceView(this);
				// The GLES 2 client version must be set before setRenderer, which happens later in
				// onStart.
				if (Compat.supportsGles2) glView.setEGLContextClientVersion(2);
				WallpaperUtils.configureHolder(glView.getHolder());
				
				// API 11 and above keep the EGL context across onPause, so GL resources need not
				// be rebuilt on each resume.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) // 11
					glView.setPreserveEGLContextOnPause(true);
				
				View.OnTouchListener onTouchListener = 
						new PreviewTouchListener(this);
				
				glView.setOnTouchListener(onTouchListener);
				// Index 0 puts the GL view behind the container's other children.
				container.addView(glView, 0, LayoutFactory.getInstance().matchParent());
			}
			
			ChangeNotifier.register(updateListener, AppSettings.CHANGE_KEY);
			// Restored from onSaveInstanceState; a fresh start gives false, so onResume shows the
			// how-to dialog until it is dismissed.
			dialogBuilder.dismissed = savedInstanceState != null && savedInstanceState.getBoolean("dialog_dismissed", false);
			
			settings.prepareBilling();
			// Paired with unregisterActivity in onDestroy.
			BillingManager.registerActivity(billingListener);
			BillingManager.checkInappSupported();
			updateAds();
		}
	}

	/**
	 * Marks the emulator and one fixed device id as test devices, so those devices get test ads.
	 */
	protected static AdRequest buildAdRequest() {
		return new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.addTestDevice("1456AAC4D900880FD56C0C744E6B51A2").build();		
	}

	/**
	 * Returns null here, and null means updateAds creates no banner.
	 */
	protected String getBannerAdUnitId() {
		return null;
	}
	
	/**
	 * Called from onCreate and each onResume. With ads off, the banner is removed, paused and
	 * destroyed and the interstitial reference is dropped. With ads on, a banner is created at
	 * most once, and only when the container and an id exist. An interstitial is created only when
	 * an id exists and isInterstitialDue passes, and it loads one second later through
	 * InterstitialLoadTask.
	 */
	protected final void updateAds() {
		if (!settings.isAdsEnabled()){
			if (adView != null) {
				if (adContainer != null) adContainer.removeView(adView);
				adView.pause();
				adView.destroy();
				adView = null;
				if (adContainer != null) adContainer.setVisibility(View.GONE);
			}
			if (interstitial != null) {
				interstitial = null; 
			}
		} else {
			if (adView == null && adContainer != null){
				final String adUnitId = getBannerAdUnitId();
				if (adUnitId != null){
					adView = new AdView(this);
					adView.setAdSize(AdSize.a);
					adView.setAdUnitId(adUnitId);
					adView.setAdListener(new BannerAdListener(this));
					adContainer.addView(adView);
					AdRequest req = buildAdRequest();
					if (req != null) adView.loadAd(req);
					// A banner created while paused is left paused; onResume resumes it.
					if (!isPaused()) adView.resume();		 
				}
			}
			
			if (interstitial == null) {
				final String adUnitId = getInterstitialAdUnitId();
				if (adUnitId != null && isInterstitialDue()) {
					interstitial = new InterstitialAd(this);
					interstitial.setAdUnitId(adUnitId);
					interstitial.setAdListener(new InterstitialAdListener(this));
					container.postDelayed(new InterstitialLoadTask(this), 1000);
				}
			}
		}
	}

	protected String getInterstitialAdUnitId() {
		return null;
	}
		
	/**
	 * Requires at least an hour since the last stored ad click and five minutes since the last
	 * interstitial. Stored times later than now count as 0, so a clock set back cannot block ads
	 * for good. Example: a click 2 hours ago and an interstitial 3 minutes ago gives 180000 ms,
	 * less than 300000, so false; ten minutes later it gives true.
	 */
	private boolean isInterstitialDue() {
		long now = System.currentTimeMillis();
		long lastClick = settings.getStore().getLong(Strings.key_last_ad_click);
		if (lastClick > now) lastClick = 0;
		long sinceClick = now - lastClick;
		
		final long ONE_HOUR = 1000L * 60 * 60;
		final long FIVE_MIN = 1000L * 60 * 5;
		
		boolean due = sinceClick >= ONE_HOUR;
		
		long lastShown = settings.getStore().getLong(Strings.key_last_interstitial);
		if (lastShown > now) lastShown = 0;
		long sinceShown = now - lastShown;
		
		return due && sinceShown >= FIVE_MIN;
	}
	
	InterstitialAd interstitial;
	/**
	 * Action to run after the shown interstitial is dismissed; clearPendingAction resets it.
	 */
	Runnable pendingAction;
		
	/**
	 * When an interstitial is loaded and due, records the show time, posts any older pending
	 * action so it still runs, keeps onDismiss as the new pending action, shows the ad and returns
	 * true. Otherwise runs onDismiss at once and returns false.
	 */
	protected final boolean showInterstitial(final Runnable onDismiss){
		if (interstitial != null && interstitial.isLoaded() && isInterstitialDue()) {
			settings.getStore().putLong(Strings.key_last_interstitial, System.currentTimeMillis());
			if (pendingAction != null){
				container.post(pendingAction);
			}
			pendingAction = onDismiss;
			interstitial.show();
			return true;
		} else { 
			if (onDismiss != null) onDismiss.run();
		}
		return false;
	}
	
	@Override
	public void onBackPressed() {
		// Back navigation is passed as a deferred action, so it may wait until the interstitial
		// closes.
		showInterstitial(new BackPressedAction(this));
	}	
	
	/**
	 * Only explicit intents for this package go through showInterstitial. Implicit intents, other
	 * packages and the ad activity start at once, so ad activities are never held behind another
	 * interstitial.
	 */
	@Override
	public void startActivityForResult(final Intent intent, final int code) {
		final ComponentName comp = intent.getComponent();
		final String pkg = comp != null? comp.getPackageName() : null;
		final String cls = comp != null? comp.getClassName() : null;
		
		boolean local = comp != null && getPackageName().equals(pkg) && !AdActivity.class.getName().equals(cls);
				
		if (local)
			showInterstitial(new StartActivityAction(this, intent, code));
		else
			super.startActivityForResult(intent, code);
	}
	
	@Override
	protected void onPostCreate() {
		super.onPostCreate();
				
		dependentPreferences.clear();
		// Refilled on every call, so repeated onPostCreate calls do not add duplicates.
		Collections.addAll(dependentPreferences, prefBatterySaving, prefFullscreenPreview);
		
		if (prefActions != null) {
			// The drawable ids used here are the action ids that onActionSelected dispatches on,
			// so adding an action means handling its id there.
			prefActions.addAction(Drawables.ic_rate, Drawables.ic_rate, Strings.rate_title);
			prefActions.addActions(Drawables.ic_facebook, Drawables.ic_twitter);
			if (StringUtils.isNotEmpty((CharSequence)"https://plus.google.com/100000000000000000000")) 
				prefActions.addActions(new int[]{Drawables.ic_google_plus});
			prefActions.addActions(Drawables.ic_share, Drawables.ic_more_apps);
			prefActions.setOnActionListener(this);
			prefActions.setActionSize(DimenUtils.getActionSize(this));
		}

		if (prefPurchaseAll != null) {
			dependentPreferences.add(prefPurchaseAll);
			prefPurchaseAll.setOnPurchaseClickListener(new PurchaseAllClickListener(this));
			prefPurchaseAll.setOnStateChangeListener(new PurchaseStateListener(this));
		}
		
		updatePurchaseState();

		// Scroll events reach onScrollStateChanged, which pauses and resumes the preview.
		getListView().setOnScrollListener(this);

		stateAwarePreferences.clear();
		// Collects every premium-aware preference on the screen for the apply-helper lock check.
		for (final Preference pref : (Iterable<Preference>) PreferenceDialogHelper.getAll(this)) {
			if (pref instanceof PremiumAwarePreference) 
				stateAwarePreferences.add(pref);
		}			
	}
	
	/**
	 * Replaces any existing change listener on every preference on the screen.
	 */
	@Override
	public final void setChangeListenerOnAll(final Preference.OnPreferenceChangeListener listener) {
		for (final Preference pref : (Iterable<Preference>) PreferenceDialogHelper.getAll(this)) {
			pref.setOnPreferenceChangeListener(listener);
		}			
	}
		
	/**
	 * An empty SKU opens the market page of the upgrade package; an already purchased SKU opens a
	 * publisher search; otherwise the billing purchase flow starts. prepareBilling runs before any
	 * BillingManager call, as it does everywhere in this class.
	 */
	@Override
	public final void openPurchase() {
		final String sku = getString(Strings.premium_sku);
		settings.prepareBilling();
		if (StringUtils.isEmpty((CharSequence)sku)) {
			IntentUtils.openMarketPage(this, settings.getUpgradePackage());
		} else {
			boolean success = BillingManager.isProductPurchased(sku);
			if (success)
				IntentUtils.openPublisherSearch(this, "Example+Studio");
			else
				BillingManager.startPurchaseActivity(sku);
		}
	}
		
	/**
	 * Nulling the field makes later calls no-ops and stops onPreferenceClick from matching the
	 * removed preference.
	 */
	private void removeUpgradePreference() {
		if (prefUpgrade != null) {
			removePreference(prefUpgrade);
			prefUpgrade = null;
		}
	}
	
	/**
	 * bShowBuy is true when there is no purchase-all preference or it reports purchased, and in
	 * the second case that preference is removed and nulled. For premium users the stored premium
	 * state is refreshed, and the upgrade preference is removed in both branches.
	 */
	protected final void updatePurchaseState() {
		boolean bShowBuy = prefPurchaseAll == null;
		if (prefPurchaseAll != null) {
			settings.prepareBilling();
			bShowBuy = prefPurchaseAll.isPurchased();
		}
		if (bShowBuy && prefPurchaseAll != null) {
			removePreference(prefPurchaseAll);
			prefPurchaseAll = null;
		}

		if (premium) {
			settings.refreshPremiumState();
			removeUpgradePreference();
		} else {
			removeUpgradePreference();
			settings.prepareBilling();
			if (BillingManager.isResourceProductPurchased(Strings.premium_sku))
				removeUpgradePreference();
		}
	}

	private void unregisterSettingsReceiver() {
		if (receiverRegistered) {
			unregisterReceiver(settingsReceiver);
			receiverRegistered = false;
		}
	}

	/**
	 * The apply button is hidden while the wallpaper service is active.
	 */
	final void updateApplyButton() {
		btnApplyWallpaper.setVisibility(HbWallpaperService.isActive() ? View.GONE : View.VISIBLE);
		refreshApplyHelper();
	}
	
    /**
     * Runs on every start but builds the renderer only once, because of the renderer null check.
     * GLSurfaceView needs the EGL factories and config chooser set before setRenderer, and
     * setRenderer may be called only once per view.
     */
    @Override
    protected void onStart() {
        super.onStart();
        
        if (!liveUnsupported && renderer == null && glView != null) {
	    	EglWindowSurfaceFactory eglWindowSurfaceFactory = new EglWindowSurfaceFactory();
	    	EglContextFactory eglContextFactory = new EglContextFactory();
	    	
	    	glView.setEGLContextFactory(eglContextFactory);
	    	glView.setEGLWindowSurfaceFactory(eglWindowSurfaceFactory);
	    	glView.setEGLConfigChooser(new EglConfigChooser());
	    	
			renderer = createRenderer();
			renderer.setHost(this);
			
			eglWindowSurfaceFactory.attach(renderer);
			eglContextFactory.attach(renderer);
			
			renderer.setPreviewListener(previewHolder);
			glView.setRenderer(renderer);
			// Clicks on the preview reach onClick, which opens the full-screen preview.
			glView.setOnClickListener(this);
			
			renderer.start();
        	
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The receiver is needed only while paused; on screen, changes arrive through the change
        // listener.
        unregisterSettingsReceiver();
        
		if (prefsChanged){
			prefsChanged = false;
			final android.content.SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
			for (final Preference p : (Iterable<Preference>) PreferenceDialogHelper.getAll(this)) {
				final String key = p.getKey();
				// Only persistent preferences with a stored key are reloaded, and location
				// preferences are skipped. Any other type that is not a checkbox, a list or
				// ActivityAware throws, so a new persistent preference type must be handled here.
				if (p.isPersistent() && !StringUtils.isEmpty(key) && prefs.contains(key) && !(p instanceof LocationPreference)) {
					if (p instanceof CheckBoxPreference) {
						((CheckBoxPreference)p).setChecked(prefs.getBoolean(key, false));
					} else
					if (p instanceof ListPreference) {
						((ListPreference)p).setValue(prefs.getString(key, null));
					} else
					if (p instanceof ActivityAware){
						((ActivityAware)p).reloadFrom(prefs);
					} else
						throw new RuntimeException("Unsupported preference reload " + p.getClass().getName());
						
				}
			}		
		}
		
		if (adView != null) adView.resume();
		
		// Runs the periodic task at once, then schedules it after 1.5 seconds; onPause removes it.
		periodicTask.run();
		handler.postDelayed(periodicTask, 1500);

        if (renderer != null) {
        	glView.onResume();
        	// Lifts the Full pause from onPause; the renderer pauses for Full, Dialog and Scroll
        	// reasons separately.
        	renderer.resume(PauseReason.Full);
        	renderer.setPreviewListener(previewHolder);
        	handler.postDelayed(new ResumeRenderTask(this), 250);
        }
        
        final boolean dialogWasShown = wasDialogShown;
        wasDialogShown = false;
    	// A dialog still open across the pause keeps rendering paused.
    	if (dialogCount > 0)
    		pauseRendering(PauseReason.Dialog);
    	
    	boolean showedMessage = false;
    	// The how-to dialog returns on every resume until dismissed, unless the wallpaper is
    	// already active; the premium check runs only when it was not shown.
    	if (!dialogBuilder.dismissed && !HbWallpaperService.isActive()) {
    		showHowToDialog();
    		showedMessage = true;
    	}

    	if (!showedMessage) checkPremiumState();
    	updateAds();
    }
    
    @Override
    protected void onPause() {
    	handler.removeCallbacks(periodicTask);

    	// Stays 0 when there is no renderer, and is sent to the service in that case too.
    	int rm = 0;
    	if (renderer != null){
    		glView.onPause();
        	renderer.pause(PauseReason.Full);
        	rm = renderer.mode;
    	}
    	
    	// The service hears about changes only if setSurfaceActive ran since the last pause.
    	if (needsUpdate)
    		HbWallpaperService.notifyConfigChanged(rm, wallpaperVisible);
		needsUpdate = false;
		wallpaperVisible = false;
    	
		
		if (adView != null) adView.pause();

		super.onPause();
		if (!receiverRegistered) {
			// Registered after super.onPause so settings broadcasts arrive while the screen is in
			// the background; onResume unregisters it.
			registerReceiver(settingsReceiver, new IntentFilter(settings.getSettingsAction()));
			receiverRegistered = true;
		}
		wasPaused = false;
	}
    
    @Override
    protected void onDestroy() {
    	// The preview listener is detached first, and the renderer is released only after
    	// super.onDestroy.
    	if (renderer != null) renderer.setPreviewListener((PreviewListener)null);
    	
		settings.prepareBilling();
		BillingManager.unregisterActivity(billingListener);
		
    	unregisterSettingsReceiver();
    	
    	if (adView != null){
    		adView.destroy();
    		adView = null;
    	}
    	
    	super.onDestroy();
    	if (renderer != null) renderer.release();
    	renderer = null;
    }
    
	/**
	 * Switching to when-dirty stops continuous drawing, and the apply helper is hidden during the
	 * pause.
	 */
	private void pauseRendering(PauseReason flag) {
		if (renderer != null)
			renderer.pause(flag);
		if (glView != null)
			glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		if (applyHelper != null) applyHelper.hide();
	}
	
	
	/**
	 * Does not switch back to continuous mode; setRenderMode does that.
	 */
	private void resumeRendering(PauseReason flag) {
		if (renderer != null)
			renderer.resume(flag);
		
		if (applyHelper != null) applyHelper.show();
	}
	
	@Override
	public void onClick(final View v) {
		if (v == glView)
			onPreferenceClick(prefFullscreenPreview);
		else
		if (v == btnApplyWallpaper){
			WallpaperUtils.applyWallpaper(this); 
		}else
			super.onClick(v);
	}

	@Override
	public final int computeOffset(final float offset, final OffsetInfo xOffset) {
		// Passes the preferred height so offsets match the taller of the view and the renderer.
		return WallpaperUtils.computeOffset(renderer, offset, xOffset, getPreferredHeight());
	}
	
	/**
	 * Example: a 800 px view with a 1280 px renderer gives 1280; with no GL view, the view counts
	 * as 0.
	 */
	@Override
	public final int getPreferredHeight(){
		int h = glView != null? glView.getHeight() : 0;
		h = Math.max(WallpaperUtils.getRendererHeight(renderer), h);
		return h;
	}

	@Override
	public boolean isPreview() {
		return false;
	}
	
	@Override
	public boolean onPreferenceClick(final Preference preference) {
		if (preference == prefUpgrade) {
    		IntentUtils.openMarketPage(this, settings.getUpgradePackage());
		} else if (preference == prefHowToUse) {
			showHowToDialog();
		} else if (preference == prefFullscreenPreview) {
            // The renderer config, if there is one, is put into the intent under "config" for the
            // full-screen test activity; hide_bar is always set.
            final Intent intent = IntentUtils.newIntentFor(WallpaperTestActivity.class);
    		intent.putExtra("hide_bar", true);
    		RendererConfigBase config = renderer == null? null : renderer.getConfig(); 
    		if (config != null)
    			config.putInto(intent, "config");
            startActivity(intent);      	
		} 
		else
			return super.onPreferenceClick(preference);
		
        // Reached only for the three preferences handled here; the rest go to super.
        return true;
	}
	
	private Runnable delayedTask = new DelayedUpdateTask(this);
	
	private void showHowToDialog(){
		settings.ensureInitialized();
		// Created once and reused; the dismiss listener is set again after each show.
		if (infoDialog == null) infoDialog = dialogBuilder.createHowToDialog();
		infoDialog.show();
		infoDialog.setOnDismissListener(new HowToDismissListener(this));		
	}
	
	protected final void setSurfaceActive(final boolean active){
		if (active)
			previewHolder.show();
		else
			previewHolder.hide();
		// OR-ed, so any activation before the next pause is reported even if the surface later
		// goes inactive.
		wallpaperVisible = wallpaperVisible || active;
		needsUpdate = true;
		handler.post(new SurfaceActiveTask(this, active));
	}

	private ApplyHelper applyHelper;
	
	/**
	 * Locks the apply helper when any premium-aware preference has a premium option selected but
	 * not purchased. Example: one preference with premium selected and unpurchased locks it, and
	 * if all such options are purchased it stays unlocked. The helper is created on first call.
	 */
	protected final void refreshApplyHelper(){
		settings.ensureInitialized();
		boolean hasPending = false;
		for (Object item : stateAwarePreferences){
			PremiumAwarePreference pref = (PremiumAwarePreference) item;
			if (pref.isPremiumSelected() && !pref.isPurchased()){
				hasPending = true;
				break;
			}
		}
		
		if (applyHelper == null) {
			applyHelper = new ApplyHelper(this);
			applyHelper.setListener(this);
		}
		applyHelper.setLocked(hasPending);
	}

	// Refreshes the apply button and helper when any premium-aware preference is selected
	protected final void onPremiumPreferenceChanged() {
		// Does nothing when no premium option is selected.
		boolean anySelected = false;
		for (Object item : stateAwarePreferences) {
			if (((PremiumAwarePreference) item).isPremiumSelected()) {
				anySelected = true;
				break;
			}
		}
		if (anySelected) {
			updateApplyButton();
			refreshApplyHelper();
		}
	}
	 
	protected final void checkPremiumState() {
		settings.ensureInitialized();
	}
	
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate to keep the how-to dialog from showing again after recreation.
		outState.putBoolean("dialog_dismissed", dialogBuilder.dismissed);
		outState.putBoolean("theme_persist", true);		
	}
	
	@Override
	public final void onDialogVisibilityChanged(final Preference pref, final boolean visible) {
		// Each show counts once. Example: with two dialogs open, closing one leaves the count at 1
		// and rendering paused; closing the second resumes it.
		if (visible) {
			dialogCount++;
			wasDialogShown = true;
			pauseRendering(PauseReason.Dialog);
		} else {
			dialogCount--;
			// A close without a matching show is logged and clamped to 0, so the next show pauses
			// rendering again.
			if (dialogCount < 0) {
				Log2.e("visible dialogs count < 0");
				dialogCount = 0;
			}
			if (dialogCount <= 0) {
				resumeRendering(PauseReason.Dialog);
				wasDialogShown = false;
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			// Pause rendering while the list scrolls
			pauseRendering(PauseReason.Scroll);
            break;
        // Idle and any other state lift the Scroll pause.
        default:
			resumeRendering(PauseReason.Scroll);
        	break;
        }
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
	}
	
	
	/**
	 * The flag is not read; only the stored renderMode decides whether to switch to when-dirty.
	 */
	@Override
	public final void setRenderModePaused(final int flag) {
		if (renderMode != RenderModes.CONTINUOUS && glView != null)
			glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	protected abstract WallpaperRenderer createRenderer();
	
	@Override
	public final void requestRedraw() {
		// Does nothing until both the view and the renderer exist.
		if (glView != null && renderer != null) {
			try {
				glView.requestRender();
			} catch (NullPointerException e) {
			}
		}
	}
	
	@Override
	public final void setRenderMode(final int flag) {
		// Only CONTINUOUS changes the view at once; other modes apply when rendering pauses or
		// setRenderModePaused runs.
		renderMode = flag;
		if (renderMode == RenderModes.CONTINUOUS)
			if (glView != null)
				glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}
	
    @Override
	public final void onActionSelected(final int action) {
		if (action == Drawables.ic_more_apps) {
			IntentUtils.openPublisherPage(this, "Example+Studio");
		} else if (action == Drawables.ic_rate) {
			IntentUtils.openMarketPage(this, getPackageName());
		} else if (action == Drawables.ic_facebook) {
			Uri uri = Uri.parse("http://www.facebook.com/ExampleStudio");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} else if (action == Drawables.ic_twitter) {
			Uri uri = Uri.parse("http://twitter.com/ExampleStudio");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} else if (action == Drawables.ic_google_plus) {
			Uri uri = Uri.parse("https://plus.google.com/100000000000000000000");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} else if (action == Drawables.ic_share) {

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, settings.getAppTitle());
			intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + App.getInstance().getPackageName());
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			startActivity(intent);
		}
	}

	@Override
	public final void queueRenderEvent(final Runnable event) {
		// Runs the event on the GL thread; without a GL view it is dropped.
		if (glView != null) glView.queueEvent(event);
	}
	
	@Override
	public final void performHaptic(final int feedback) {
		if (glView != null)
			glView.performHapticFeedback(feedback, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
	}

	/**
	 * Used by helper classes to start an activity through super, bypassing the interstitial gate
	 * in startActivityForResult.
	 */
	static void startActivityDirectly(WallpaperSettingActivity activity, Intent intent, int requestCode) {
		activity.superStartActivityForResult(intent, requestCode);
	}

	/**
	 * Always returns true after setting the flag.
	 */
	static boolean markPreferencesChanged(WallpaperSettingActivity activity) {
		activity.prefsChanged = true;
		return true;
	}

	/**
	 * Always returns null after clearing the pending action.
	 */
	static Runnable clearPendingAction(WallpaperSettingActivity activity) {
		activity.pendingAction = null;
		return null;
	}

	/**
	 * Falls back to finish if the default back handling throws.
	 */
	static void performBackPressed(WallpaperSettingActivity activity) {
		try {
			activity.superOnBackPressed();
		} catch (Exception e) {
			activity.finish();
		}
	}

	static void refreshPremium(WallpaperSettingActivity activity) {
		if (activity.premium) {
			activity.settings.refreshPremiumState();
		}
		boolean premium = activity.premium;
	}

	/**
	 * Private bridges that let the static helpers reach the superclass methods.
	 */
	private void superStartActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	private void superOnBackPressed() {
		super.onBackPressed();
	}
}
