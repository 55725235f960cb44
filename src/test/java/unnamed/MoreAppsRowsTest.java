/*
 * Builds AppDetails from the test resources for a named entry, for the market entry and for an
 * entry with no resources. For the last one it then inflates and binds a row through
 * MoreAppsViewHolderFactory and checks that the row's title and description views are hidden.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.oblatia.wallpapers.fx.panorama.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import testsupport.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A more-apps entry "name|key": the name picks the row's texts and icon, the key the store page
 * ("market" = the publisher's page).
 */
@RunWith(AppTestRunner.class)
public class MoreAppsRowsTest {

    @Test
    public void entryNameSelectsResourcesAndKeySelectsPage() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();

        AppDetails app = new AppDetails(res, pkg, "sample_two", "com.example.sample.two");
        // With the name sample_two, the texts and the more_apps_sample_two drawable come from the
        // given package's resources, while the key is kept unchanged as appKey.
        assertEquals("Sample Two", app.name.toString());
        assertEquals("Second sample app of the publisher", app.description.toString());
        assertEquals(R.drawable.more_apps_sample_two, app.iconRes);
        assertEquals("com.example.sample.two", app.appKey);
        assertFalse(app.isMarket);

        // Both the name and the key are market here, so this line does not tell which of the two
        // sets isMarket.
        assertTrue(new AppDetails(res, pkg, "market", "market").isMarket);

        // An entry whose texts are missing gets a row without title or description.
        AppDetails bare = new AppDetails(res, pkg, "nothing", "com.example.none");
        assertNull(bare.name);
        // A missing text gives null and a missing icon gives resource id 0, rather than an error.
        assertEquals(0, bare.iconRes);
        MoreAppsViewHolderFactory factory = new MoreAppsViewHolderFactory();
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        // The lambda ignores its argument and always hands back the parent's inflater.
        View row = factory.createView(v -> LayoutInflater.from(parent.getContext()), bare, parent);
        factory.bindView(bare, row);
        assertEquals(View.GONE, row.findViewById(R.id.title).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.description).getVisibility());
    }
}
