/*
 * Resolves Android resources by name through Resources.getIdentifier and falls back to
 * caller-supplied defaults when a resource is absent. getCachedString keeps strings per key in a
 * static map. getStringByKey uses that cache with defaults registered beforehand through
 * putDefaultString and with the context supplied by ExFactory.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;

public final class ResourceHelper {
    private static HashMap stringCache = new HashMap();
    private static HashMap defaultStrings = new HashMap();

    public static int getResourceId(Context context, String type, String name) {
        // 0 is returned for a null context, for null resources, or for a name that getIdentifier
        // cannot find.
        int id = 0;
        if (context != null) {
            Resources resources = context.getResources();
            String packageName = context.getPackageName();

            if (resources != null) {
                id = resources.getIdentifier(name, type, packageName);
            }
        }
        return id;
    }

    public static String getString(Context context, String name, String defaultValue) {
        int i = getResourceId(context, "string", name);
        // With id 0 the default comes back unchanged.
        if (i != 0) {
            try {
                defaultValue = context.getString(i);
            } catch (Resources.NotFoundException e) {
            }
        }
        return defaultValue;
    }

    public static String getFormattedString(Context context, String name, String defaultValue, Object... formatArgs) {
        int i = getResourceId(context, "string", name);
        if (i != 0) {
            try {
                // When the name is not found, the default is returned unformatted. Only a
                // NotFoundException after a successful lookup formats the default with formatArgs.
                defaultValue = context.getString(i, formatArgs);
            } catch (Resources.NotFoundException e) {
                defaultValue = String.format(defaultValue, formatArgs);
            }
        }
        return defaultValue;
    }

    // Resolves paths like "R.type.name" (own package) or "package.R.type.name".
    public static int getResourceIdByPath(Context context, String path) {
        int i = 0;
        // Any exception gives 0. "app" fails in substring because ".R." is absent, and "R" fails
        // when indexing parts.length - 2.
        try {
            // "R.string.app" gives own package, type "string", name "app"; "com.x.R.string.app"
            // gives package "com.x", and type and name come from the last two parts.
            String[] parts = path.split("\\.");
            if ((parts != null) && (parts.length > 0)) {
                String packageName = parts[0];
                if (!packageName.equals("R")) {
                    // Everything before the last ".R." becomes the package, so package names with
                    // several parts survive the split.
                    packageName = path.substring(0, path.lastIndexOf(".R."));
                } else {
                    packageName = context.getPackageName();
                }
                String type = parts[(parts.length - 2)];
                String name = parts[(parts.length - 1)];
                i = context.getResources().getIdentifier(name, type, packageName);
            }
        } catch (Exception e) {
        }
        return i;
    }

    public static int getIntegerResource(Context context, String name) {
        int i = getResourceId(context, "integer", name);
        // -1 marks a missing resource, so it cannot be told apart from a stored value of -1.
        if (i == 0) {
            return -1;
        }
        return context.getResources().getInteger(i);
    }

    public static String getStringByKey(String key) {
        // When no default was registered for the key, the lookup default is null.
        return getCachedString(ExFactory.getContext(), key, (String) defaultStrings.get(key));
    }

    public static void putDefaultString(String key, String value) {
        defaultStrings.put(key, value);
    }

    public static String getCachedString(Context context, String key, String defaultValue) {
        // The first result stored for a key is kept, so later calls with another context or
        // default get that same value; a null from getString is cached too.
        if (!stringCache.containsKey(key)) {
            stringCache.put(key, getString(context, key, defaultValue));
        }
        return (String) stringCache.get(key);
    }
}
