/*
 * Test helpers for preference screens. click finds the preference's row in the list adapter by
 * object identity, performs an item click on it and idles the main looper, so work posted by the
 * click is done on return. nextStarted reads the started-activity queue of the activity, then of
 * the application.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

/**
 * The user's part on a preference screen: a tap on a preference's row, and the activity it started.
 */
public final class Taps {
    private Taps() {
    }

    /** A tap on pref's row in the list. */
    public static void click(PreferenceActivity activity, Preference pref) {
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The test is identity, not equals, so pref must be the very object the screen lists.
            // If no row holds it, the AssertionError below names its key and title.
            if (adapter.getItem(i) == pref) {
                // getView with a null convertView builds a fresh row. Position and id come from
                // the same adapter, as a real tap on that row would pass them.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("not listed: " + pref.getKey() + " " + pref.getTitle());
    }

    /** The activity started last, by the activity or through the application context. */
    public static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity takes the intent off the queue, so calling again gives the next
        // one or null. The activity's own queue is read first, and the application's only when the
        // activity's is empty.
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
