/*
 * Shows banner and interstitial ads for one view, gated by a class-wide AdSettings that
 * refreshSettings fetches from a URL at most every six hours and caches in the "ad_settings"
 * preferences. refreshAds builds the banner and an interstitial while the app reports ready and
 * tears both down when it does not. showInterstitial shows a loaded ad only when the click and
 * show windows or the skip count allow it, and leaves the caller's action for
 * InterstitialAdListener to run when the ad closes. Show times and counts persist in the app's
 * PreferenceStore.
 */
package unnamed;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.oblatia.wallpapers.fx.panorama.R;
import com.oblatia.wallpapers.base.App;

public final class AdManager {
    /**
     * Read once in the static block below and rewritten after each successful fetch.
     */
    private static final SharedPreferences prefs = ExFactory.getAppContext().getSharedPreferences("ad_settings", Context.MODE_PRIVATE);
    private static boolean adsEnabled = true;
    private static AdSettings adSettings = new AdSettings();

    public static void refreshSettings() {
        if (App.getSettings().isReady()) {
            long now = System.currentTimeMillis();
            // A lastUpdated in the future, as after the clock is set back, is reset to 0 so the
            // six-hour check below (21,600,000 ms) passes at once.
            if (adSettings.lastUpdated > now) {
                adSettings.lastUpdated = 0;
            }
            // fetch again at most every six hours
            if ((now - adSettings.lastUpdated) >= (AlarmManager.INTERVAL_HOUR * 6)) {
                // The device id is read and hashed only once per process; a read that throws falls
                // back to the literal "unknown", which is hashed the same way.
                if (androidId == null) {
                    try {
                        androidId = Settings.Secure.getString(ExFactory.getContentResolver(), Settings.Secure.ANDROID_ID);
                    }
                    catch (Exception e) {
                        androidId = "unknown";
                    }
                    androidId = Md5Hasher.md5Hex(androidId);
                }
                // The URL template comes from the "ad_settings_url" config key, falling back to
                // the string resource, and is formatted with the package name first and the hashed
                // id second.
                String json = new WeatherFetcher().fetchText(
                        String.format(
                                (String) ExFactory.getConfig("ad_settings_url", ExFactory.getString(R.string.ad_settings_url)), ExFactory.getPackageName(), androidId)
                );
                boolean success = adSettings.parseSettings(json);
                // On a failed parse lastUpdated stays unchanged, so the next call fetches again
                // instead of waiting six hours.
                if (success) {
                    adSettings.lastUpdated = System.currentTimeMillis();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("ad", adSettings.toJson());
                    if (SdkVersion.atLeastSdk10)
                        editor.apply();
                    else
                        editor.commit();
                }
            }
        }
    }

    public static AdSettings getSettings() {
        return adsEnabled ? adSettings : null;
    }

    static {
        // Runs when the class loads: a cached JSON that parses is loaded into adSettings, and
        // adsEnabled stays true whether or not it parses.
        final String cachedJson = prefs.getString("ad", null);
        adSettings.parseSettings(cachedJson);
    }

    private static String androidId = null;

    /**
     * True only for an explicit intent whose component is in this app's package and is not the ads
     * SDK's AdActivity; an intent with no component gives false.
     */
    public static boolean isAppIntent(Intent intent) {
        ComponentName cn = intent.getComponent();
        return (cn != null && ExFactory.getPackageName().equals(cn.getPackageName())
                && !AdActivity.class.getName().equals(cn.getClassName()));
    }

    /**
     * The ads' Context comes from adView, which also receives the posted tasks; adHost may be
     * null, and then a new banner is resumed right after its load starts.
     */
    public AdManager(View adView, PagedView adHost) {
        context = adView.getContext();
        this.adView = adView;
        this.adHost = adHost;
        app = App.getSettings();
        storage = app.getStorage();
        bannerUnitKey = PrefKey.AD_BANNER_UNIT;
        interstitialUnitKey = PrefKey.AD_INTERSTITIAL_UNIT;
    }

    private final View adView;
    private final PagedView adHost;
    private final Context context;
    private final AppBase app;
    private final PreferenceStore storage;

    /**
     * Values are the trimmed unit id or null for a blank string; null is cached too, so each
     * resource is read at most once.
     */
    private final SparseArray adUnitCache = new SparseArray();

    ViewGroup adContainer;

    private int bannerUnitKey;
    private int interstitialUnitKey;

    public final AdManager setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
        return this;
    }

    /**
     * interstitialAd is the ad being loaded or ready and is cleared once shown; pendingAction is
     * the action waiting for the shown ad to close, taken and cleared by InterstitialAdListener.
     */
    InterstitialAd interstitialAd;
    Runnable pendingAction;

    private AdView bannerAd;

    /**
     * Shared by banner and interstitial loads; marks the emulator and three listed devices as test
     * devices.
     */
    protected static AdRequest buildAdRequest() {
        return new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("04076D2BEBAE7152149990A547AE9957")
                .addTestDevice("11EB3373F458F231F1147905AE9E4035")
                .addTestDevice("99C0E03335D431F83AAE40928B118C1E")
                .build();
    }

    private void postDelayed(Runnable r, long delay) {
        if (delay < 1) {
            adView.post(r);
        }
        else {
            adView.postDelayed(r, delay);
        }
    }

    /**
     * A stored time later than now counts as never shown (0), so a clock set back does not hold
     * off interstitials.
     */
    private long getLastInterstitialShown() {
        long lastReported = storage.getLong(PrefKey.LAST_INTERSTITIAL_SHOWN);
        if (lastReported > System.currentTimeMillis()) {
            return 0;
        }
        return lastReported;
    }

    private int getInterstitialShownCount() {
        return storage.getInt(PrefKey.INTERSTITIAL_SHOWN_COUNT, 0);
    }

    /**
     * Both windows must have passed. With the defaults, a click 30 minutes ago blocks (1,800,000
     * is not above 3,600,000 ms), as does a show two minutes ago (120,000 is not above 180,000
     * ms).
     */
    private boolean canShowInterstitial() {
        long now = System.currentTimeMillis();
        long lastClicked = storage.getLong(PrefKey.LAST_INTERSTITIAL_CLICK);
        if (lastClicked > System.currentTimeMillis()) {
            lastClicked = 0;
        }
        return (now - lastClicked) > adSettings.interstitial.hideAfterClick
                && (now - getLastInterstitialShown()) > adSettings.interstitial.loadAfterShown;
    }

    /**
     * A resourceId of 0 gives null without any lookup.
     */
    private String getAdUnitId(int resourceId) {
        String adUnitId = null;
        if (resourceId != 0) {
            int idx = adUnitCache.indexOfKey(resourceId);
            if (idx < 0) {
                adUnitId = ExFactory.getString(resourceId).trim();
                if (adUnitId.length() == 0) {
                    adUnitId = null;
                }
                adUnitCache.put(resourceId, adUnitId);
            }
            else {
                adUnitId = (String) adUnitCache.valueAt(idx);
            }
        }
        return adUnitId;
    }

    public final AdManager refreshAds() {
        // Below SDK 10 nothing is created or torn down.
        if (SdkVersion.atLeastSdk10) {
            // When not ready the banner is removed, paused, destroyed and its container hidden,
            // and the interstitial is dropped, so the next ready call rebuilds both.
            if (!app.isReady()) {
                if (bannerAd != null) {
                    if (adContainer != null) {
                        adContainer.removeView(bannerAd);
                    }
                    bannerAd.pause();
                    bannerAd.destroy();
                    bannerAd = null;
                    if (adContainer != null) {
                        adContainer.setVisibility(View.GONE);
                    }
                }
                if (interstitialAd != null) {
                    interstitialAd = null;
                }
            }
            else {
                if (bannerAd == null && adContainer != null) {
                    String adUnitId = getAdUnitId(bannerUnitKey);
                    if (adUnitId != null) {
                        bannerAd = new AdView(context);
                        bannerAd.setAdSize(AdSize.SMART_BANNER);
                        bannerAd.setAdUnitId(adUnitId);
                        bannerAd.setAdListener(new BannerAdListener(this));

                        adContainer.addView(bannerAd);
                        adContainer.setVisibility(View.VISIBLE);

                        // The params are read after addView because the container supplies params
                        // of its own type; the banner is then bottom-centered in frame, relative
                        // and linear containers, and any margin params get an 18 dp top margin.
                        ViewGroup.LayoutParams params = bannerAd.getLayoutParams();
                        params.width = LayoutBuilder.WRAP_CONTENT;
                        params.height = LayoutBuilder.WRAP_CONTENT;
                        if (params instanceof FrameLayout.LayoutParams) {
                            ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        }
                        else if (params instanceof RelativeLayout.LayoutParams) {
                            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_HORIZONTAL);
                            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        }
                        else if (params instanceof LinearLayout.LayoutParams) {
                            ((LinearLayout.LayoutParams) params).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        }
                        if (params instanceof ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) params).topMargin = ViewUtils.dpToPx(18);
                        }
                        AdRequest adRequest = buildAdRequest();
                        if (adRequest != null) {
                            bannerAd.loadAd(adRequest);
                        }
                        if (adHost == null || !adHost.isLoaded()) {
                            bannerAd.resume();
                        }
                    }
                }
                if (interstitialAd == null) {
                    String adUnitId = getAdUnitId(interstitialUnitKey);
                    // An interstitial is created only while canShowInterstitial holds, and its
                    // load runs 500 ms later on the view's queue.
                    if (adUnitId != null && canShowInterstitial()) {
                        interstitialAd = new InterstitialAd(context);
                        interstitialAd.setAdUnitId(adUnitId);
                        interstitialAd.setAdListener(new InterstitialAdListener(this));
                        postDelayed(new InterstitialLoadTask(this), 500);
                    }
                }
            }
        }
        return this;
    }

    public final boolean showInterstitial(Runnable action) {
        // showing means an interstitial exists and reports ready through isLoaded().
        boolean showing = interstitialAd != null && interstitialAd.isLoaded();
        if (showing) {
            long now = System.currentTimeMillis();
            // With the defaults, a last show 4 minutes ago (240,000 ms) fails the 300,000 ms test,
            // but a skip count of 8 meets showNthAfterShown, so the ad is shown if no click
            // happened in the last hour.
            boolean show = canShowInterstitial() &&
                    ((now - getLastInterstitialShown()) > adSettings.interstitial.showAfterShown
                            || getInterstitialShownCount() >= adSettings.interstitial.showNthAfterShown);
            if (show) {
                storage.edit()
                        .putInt(PrefKey.INTERSTITIAL_SHOWN_COUNT, 0)
                        .putLong(PrefKey.LAST_INTERSTITIAL_SHOWN, System.currentTimeMillis()).apply();
                // An older action still waiting is posted to run now rather than lost when the new
                // action replaces it.
                if (pendingAction != null) {
                    postDelayed(pendingAction, 0);
                }
                pendingAction = action;
                interstitialAd.show();
                // Dropping the reference makes the next refreshAds build a fresh interstitial; the
                // action runs later from InterstitialAdListener, not here.
                interstitialAd = null;
                return true;
            }
        }
        // A loaded ad that was held back counts as one skip toward showNthAfterShown.
        if (showing) {
            storage.edit().putInt(PrefKey.INTERSTITIAL_SHOWN_COUNT, getInterstitialShownCount() + 1).apply();
        }
        // Without a shown ad the action runs at once on the calling thread and false is returned.
        if (action != null) {
            action.run();
        }
        return false;
    }

    public final void pauseBanner() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
    }

    public final void resumeBanner() {
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    public final void destroyBanner() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

}
