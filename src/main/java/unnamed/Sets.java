/*
 * Builds a Set backed by the given map. On Gingerbread and later it uses
 * Collections.newSetFromMap. On earlier versions it uses MapKeySet, but only for an empty map; a
 * non-empty map throws IllegalArgumentException.
 */
package unnamed;

import android.os.Build;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class Sets {
    public static Set newSet(Map map) {
        Set result;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
        	result = Collections.newSetFromMap(map);
        } else {
            if (map.isEmpty()) {
            	result = new MapKeySet(map);
            } else {
             	throw new IllegalArgumentException();
            }
        }
        return result;
    }
}
