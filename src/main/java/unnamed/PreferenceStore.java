/*
 * Base class for typed access to one SharedPreferences file, whose name comes from the subclass's
 * prefsName(). Keys and defaults are both given as resource ids. Keys resolve to the text of
 * string resources, and defaults are read from boolean, string or integer resources, with id 0
 * meaning no default resource. The preferences and Resources are fetched on first use and then
 * cached. The single put methods commit one value each, and edit() returns a PreferenceEditor for
 * batched writes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

public abstract class PreferenceStore {
   protected static String SEPARATOR = ";|;";
   /**
    * Divisor for getScaledFloat, so a stored int carries two decimal places.
    */
   private static float SCALE = 100f;

   protected Context context;
   private SharedPreferences preferences;
   private Resources resources;

   ///////////////////////////////////////////////////////////////////////////

   public PreferenceStore(Context context) {
      // Keeps the application context, so the store holds no reference to the shorter-lived
      // context passed in.
      this.context = context.getApplicationContext();
   }

   ///////////////////////////////////////////////////////////////////////////

   public final SharedPreferences getPreferences() {
      // Opened on the first call and then reused, so prefsName() is consulted only until the first
      // open succeeds.
      if (preferences == null) {
         if (preferences == null) {
            preferences = context.getSharedPreferences(prefsName(), Context.MODE_PRIVATE);
         }
      }
      return preferences;
   }

   ///////////////////////////////////////////////////////////////////////////

   private Resources getResources() {
      if (resources == null) {
         resources = context.getResources();
      }
      return resources;
   }

   ///////////////////////////////////////////////////////////////////////////

   public abstract String prefsName();

   ///////////////////////////////////////////////////////////////////////////

   public final PreferenceEditor edit() {
      return new PreferenceEditor(this, getPreferences().edit());
   }

   public final String keyFor(int keyResId) {
      // Keys are the text of string resources, so the same resource id always maps to the same
      // key.
      return context.getString(keyResId);
   }

   private int getIntegerResource(int defaultResId) {
      // Id 0 means there is no default resource, which gives 0.
      return (defaultResId != 0) ? getResources().getInteger(defaultResId) : 0;
   }

   ///////////////////////////////////////////////////////////////////////////

   public final void putInt(int keyResId, int value) {
      // Each single put opens its own editor and commits synchronously; use edit() to write
      // several values in one commit.
      getPreferences().edit().putInt(keyFor(keyResId), value).commit();
   }

   public final void putLong(int keyResId, long value) {
      getPreferences().edit().putLong(keyFor(keyResId), value).commit();
   }

   public final boolean getBoolean(int keyResId, int defaultResId) {
      boolean defValue = false;
      // Without a default resource, a missing key reads as false.
      if (defaultResId != 0) {
         defValue = getResources().getBoolean(defaultResId);
      }
      return getPreferences().getBoolean(keyFor(keyResId), defValue);
   }

   public final String getStringPref(int keyResId, int defaultResId) {
      String defValue = null;
      // Without a default resource, a missing key reads as null.
      if (defaultResId != 0) {
         defValue = getResources().getString(defaultResId);
      }
      return getPreferences().getString(keyFor(keyResId), defValue);
   }

   public final void putString(int keyResId, String value) {
      getPreferences().edit().putString(keyFor(keyResId), value).commit();
   }

   public final int getInt(int keyResId, int defaultResId) {
      int defValue = getIntegerResource(defaultResId);
      return getPreferences().getInt(keyFor(keyResId), defValue);
   }

   public final float getScaledFloat(int keyResId, int defaultResId) {
      int defValue = getIntegerResource(defaultResId);
      // The value is stored as an int of hundredths. A stored 150 yields 1.5, and with nothing
      // stored, a default resource of 25 yields 0.25.
      return (float) getPreferences().getInt(keyFor(keyResId), defValue) / SCALE;
   }

   public final long getLong(int keyResId) {
      // A missing key reads as 0.
      return getPreferences().getLong(keyFor(keyResId), 0L);
   }
}
