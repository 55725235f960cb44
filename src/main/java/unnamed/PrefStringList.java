package unnamed;

import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * List of strings kept in SharedPreferences under "<prefix>_items_count" and "<prefix>_items_<i>".
 */
public final class PrefStringList {
    public ArrayList items = new ArrayList();
    public ReadOnlyAbstractList itemList;
    public int itemCount;
    public SharedPreferences prefs;
    public int position = -1;
    private String keyPrefix;

    public PrefStringList(SharedPreferences prefs, String keyPrefix) {
        itemList = new ReadOnlyListWrapper(items);
        this.prefs = prefs;
        this.keyPrefix = keyPrefix;
        load();
    }

    public final String countKey() {
        return keyPrefix + "_items_count";
    }

    public final String itemKey(int index) {
        return keyPrefix + "_items_" + index;
    }

    private void load() {
        itemCount = prefs.getInt(countKey(), 0);
        // Missing entries are skipped, so items may hold fewer than itemCount strings.
        for (int i = 0; i < itemCount; i++) {
            String s = prefs.getString(itemKey(i), null);
            if (s != null) {
                items.add(s);
            }
        }
    }
}
