package unnamed;

import com.oblatia.wallpapers.base.App;

public class AdListenerBase extends rs {

    /**
     * Records the click time that canShowInterstitial compares with hideAfterClick.
     */
    @Override
    public void d() {
        super.d();
        App
                .getSettings()
                .getStorage()
                .putLong2(PrefKey.LAST_INTERSTITIAL_CLICK, System.currentTimeMillis());
    }

    @Override
    public void a() {
        App.getSettings();
        AppBase.init();
    }

}
