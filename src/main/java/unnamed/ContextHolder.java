/*
 * Holds a Context given at construction, for subclasses and same-package code to read.
 */
package unnamed;

import android.content.Context;

public class ContextHolder {
   protected Context context;

   public ContextHolder(Context context) {
      this.context = context;
   }
}
