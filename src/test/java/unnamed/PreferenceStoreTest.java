package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import com.oblatia.wallpapers.fx.panorama.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class PreferenceStoreTest {
    @Test
    public void readsResourceDefaultsAndStoredValues() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore store = new PreferenceStore(context) {
            @Override
            public String prefsName() {
                return "test";
            }
        };
        assertEquals(context.getResources().getInteger(R.integer.def_texBg_rotate_interval),
                store.getInt(R.string.cfg_texBg_rotate_interval, R.integer.def_texBg_rotate_interval));
        store.putInt(R.string.cfg_texBg_rotate_interval, 150);
        assertEquals(150, store.getPreferences().getInt("cfg_texBg_rotate_interval", 0));
        assertEquals(1.5f, store.getScaledFloat(R.string.cfg_texBg_rotate_interval, 0), 0f);
    }
}
