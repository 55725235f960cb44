/*
 * Starts MoreAppsActivity with a developer_name extra and checks its list of three rows: their
 * titles and icons, and the first row's description. Tapping the first row opens a store details
 * page for that app's package. Tapping the last row opens a store search for the publisher, with
 * the developer name carried into the query.
 */
package com.pelmetix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.wallpapers.fx.panorama.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import testsupport.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The more-apps screen as Android starts it, on the placeholder entries of values/misc.xml: two
 * sample apps, this app (excluded) and the publisher's "market" entry.
 */
@RunWith(AppTestRunner.class)
public class MoreAppsActivityTest {

    @Test
    public void listsPublisherAppsAndOpensTheirStorePages() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MoreAppsActivity.class)
                .putExtra("developer_name", "Example+Maker");
        // setup() runs the full lifecycle, so the list adapter is filled before it is read.
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class, start).setup().get();
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();

        // The placeholder data holds four entries, and this app's own entry is left out, so three
        // rows remain.
        assertEquals(3, adapter.getCount());
        String[] titles = {"Sample One", "Sample Two", "All our apps"};
        for (int i = 0; i < titles.length; i++) {
            // Passing a null convertView builds a fresh row for each position.
            View row = adapter.getView(i, null, list);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.title)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());
        }
        View first = adapter.getView(0, null, list);
        assertEquals("First sample app of the publisher",
                ((TextView) first.findViewById(R.id.description)).getText().toString());

        // The tap is given the row view, the position and the adapter's id, as a real tap would
        // be.
        list.performItemClick(first, 0, adapter.getItemId(0));
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertTrue(app.getDataString(), app.getDataString().contains("details?id=com.example.sample.one"));

        list.performItemClick(adapter.getView(2, null, list), 2, adapter.getItemId(2));
        Intent publisher = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, publisher.getAction());
        // The developer_name value appears in the search query exactly as given, "+" included.
        assertTrue(publisher.getDataString(), publisher.getDataString().contains("search?q=pub:Example+Maker"));
    }
}
