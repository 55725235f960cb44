/*
 * Keeps an ordered list of strings in SharedPreferences under keys built from a prefix. It loads
 * the list on construction and writes the whole list back after each change. The list is stored as
 * a count key plus one key per index. add moves an item to the front, and a positive limit trims
 * items from the end.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.ArrayList;

public final class PrefStringList {
    public ArrayList items = new ArrayList();
    public ReadOnlyAbstractList itemList;
    public int itemCount;
    public SharedPreferences prefs;
    public int position = -1;
    public int limit;
    private String keyPrefix;

    public PrefStringList(SharedPreferences prefs, String keyPrefix) {
        itemList = new ReadOnlyListWrapper(items);
        this.prefs = prefs;
        this.keyPrefix = keyPrefix;
        load();
    }

    /**
     * Example: prefix "recent" gives "recent_items_count" and item keys "recent_items_0",
     * "recent_items_1" and so on.
     */
    public final String countKey() {
        return keyPrefix + "_items_count";
    }

    public final String itemKey(int index) {
        return keyPrefix + "_items_" + index;
    }

    /**
     * Skips missing entries, so items can be shorter than itemCount. itemCount keeps the stored
     * count until the next save, which uses it to remove stale keys.
     */
    private void load() {
        itemCount = prefs.getInt(countKey(), 0);
        for (int i = 0; i < itemCount; i++) {
            String s = prefs.getString(itemKey(i), null);
            if (s != null) {
                items.add(s);
            }
        }
    }

    /**
     * Keeps at most limit items (0 = no limit); extra items are dropped from the end.
     */
    public final void setLimit(int limit) {
        this.limit = limit;
        if (limit > 0 && items.size() > limit) {
            while (items.size() > limit) {
                items.remove(items.size() - 1);
            }
            // Saves only when trimming actually removed items.
            save();
        }
    }

    /**
     * Puts the item first; an item already in the list moves to the front.
     */
    public final void add(String item) {
        // Removing first keeps items unique; adding "b" to [a, b, c] gives [b, a, c].
        items.remove(item);
        items.add(0, item);
        while (limit > 0 && items.size() > limit) {
            items.remove(items.size() - 1);
        }
        save();
    }

    public final void remove(String item) {
        if (items.remove(item)) {
            save();
        }
    }

    private void save() {
        SharedPreferences.Editor editor = prefs.edit();
        // Removes keys beyond the new size before itemCount is updated; shrinking from 5 items to
        // 3 removes indexes 3 and 4.
        for (int i = items.size(); i < itemCount; i++) {
            editor.remove(itemKey(i));
        }
        itemCount = items.size();
        editor.putInt(countKey(), itemCount);
        for (int i = 0; i < itemCount; i++) {
            editor.putString(itemKey(i), (String) items.get(i));
        }
        // apply writes in the background; the in-memory list is already current.
        editor.apply();
    }
}
