/*
 * Batches several preference writes on one SharedPreferences.Editor, resolving each key from a
 * string resource through the owning PreferenceStore. Chain the put methods, then call commit or
 * apply once to persist them together.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Build;

public final class PreferenceEditor {
   public SharedPreferences.Editor editor;
   public final PreferenceStore owner;

   ///////////////////////////////////////////////////////////////////////////

   PreferenceEditor(PreferenceStore owner, SharedPreferences.Editor editor) {
      this.owner = owner;
      this.editor = editor;
   }

   ///////////////////////////////////////////////////////////////////////////

   public final PreferenceEditor putInt(int keyResId, int value) {
      this.editor.putInt(owner.keyFor(keyResId), value);
      return this;
   }

   public final PreferenceEditor putLong(int keyResId, long value) {
      this.editor.putLong(owner.keyFor(keyResId), value);
      return this;
   }

   public final PreferenceEditor putTrue(int keyResId) {
      this.editor.putBoolean(owner.keyFor(keyResId), true);
      return this;
   }


   /**
    * Writes synchronously and returns whether the write succeeded.
    */
   public final boolean commit() {
      return editor.commit();
   }

   public final void apply() {
      // Editor.apply() exists from API level 9 onward; on older levels commit() runs instead and
      // its result is discarded.
      if (Build.VERSION.SDK_INT >= 9) {
         editor.apply();
      } else {
         editor.commit();
      }

   }
}
