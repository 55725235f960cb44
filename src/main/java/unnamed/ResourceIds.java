/*
 * Turns a fully qualified resource name into its int id by reflection. findField splits the name
 * into the R nested class and the field, loading each class once and caching it per prefix.
 * lookupResourceId then reads the static int field and caches the id under the full name. Only
 * names under android.R and com.android.internal.R are understood. With strict false, an unknown
 * prefix or a missing field gives id 0 instead of an exception.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Allows to receive resource id/value by resource 'path'
 * E.g. "android.R.layout.simple_spinner_item"
 */

public final class ResourceIds {
   /**
    * When true, an unknown prefix or a missing field throws RuntimeException instead of yielding
    * 0. A missing R class throws either way.
    */
   private static boolean strict = false;

   ///////////////////////////////////////////////////////////////////////////

   private static final HashMap internalClassCache = new HashMap();
   private static final HashMap androidClassCache = new HashMap();
   private static final HashMap idCache = new HashMap();

   ///////////////////////////////////////////////////////////////////////////

   private static Class classForName(String prefix, String tag) {
      // Nested classes need their binary name with $, so "android.R$" plus "layout" gives
      // "android.R$layout".
      String suffix = prefix + tag;
      try {
         Class clazz = Class.forName(suffix);
         return clazz;
      }
      catch (Exception e) {
         throw new RuntimeException("Can't find class '" + suffix + "'");
      }
   }

   private static Field findField(String key) {
      String prefix;
      HashMap classCache;
      String className;

      if (key.startsWith("com.android.internal.R.")) {
         classCache = internalClassCache;
         prefix = "com.android.internal.R.";
         className = "com.android.internal.R$";
      }
      else if (key.startsWith("android.R.")) {
         classCache = androidClassCache;
         prefix = "android.R.";
         className = "android.R$";
      }
      else if (strict) {
         throw new RuntimeException("Unknown prefix of resource '" + key + "'");
      }
      else {
         return null;
      }

      // search for class and field names
      String stripped1 = key.substring(prefix.length());
      // The dot must come after index 0, so "android.R.layout" (no dot) and "android.R..x" (empty
      // type) are both rejected.
      int dot = stripped1.indexOf('.');
      if (dot <= 0) {
         throw new RuntimeException("Not a valid fq resource name " + key);
      }

      // search for class instance
      String type = stripped1.substring(0, dot);
      Class clazz = (Class) classCache.get(type);
      if (clazz == null) {
         clazz = classForName(className, type);
         classCache.put(type, clazz);
      }

      // search for field instance
      String variable = stripped1.substring(dot + 1);
      Field field;
      try {
         field = clazz.getDeclaredField(variable);
         // Allows a non-public field to be read as well.
         field.setAccessible(true);
      }
      catch (Exception e) {
         if (strict) {
            throw new RuntimeException("Can't find resource " + key, e);
         }
         field = null;
      }

      return field;
   }

   ///////////////////////////////////////////////////////////////////////////

   public static int getResourceId(String fqResName) {
      return lookupResourceId(fqResName);
   }

   private static int lookupResourceId(String fqResName) {
      if (fqResName == null) {
         throw new NullPointerException("fqResName is null");
      }

      // Only successful lookups are cached, so a name that resolved to 0 is searched again on
      // every call.
      Integer id = (Integer) idCache.get(fqResName);
      if (id != null) {
         return id;
      }

      Field field = findField(fqResName);

      if (field == null) {
         if (strict) {
            throw new RuntimeException("Can't find field for " + fqResName);
         }

         id = 0;
      }
      else {
         try {
            // The field is static, so no instance is passed.
            int resId = field.getInt(null);
            id = resId;
            idCache.put(fqResName, id);
         }
         catch (Exception ei) {
            throw new RuntimeException("Can't get resource value " + fqResName, ei);
         }
      }

      return id;
   }
}
