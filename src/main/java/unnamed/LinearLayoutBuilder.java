/*
 * Builds LinearLayout.LayoutParams, adding gravity and weight setters to the margin setters.
 */
package unnamed;

import android.widget.LinearLayout;

public final class LinearLayoutBuilder extends MarginLayoutBuilder {
   public LinearLayoutBuilder(int width, int height) {
      super(new LinearLayout.LayoutParams(width, height));
   }

   ///////////////////////////////////////////////////////////////////////////

   public final LinearLayoutBuilder setGravity(int gravity) {
      ((LinearLayout.LayoutParams) params).gravity = gravity;
      return this;
   }

   /**
    * Weight 1 makes this view share the leftover space of its LinearLayout in proportion with any
    * other weighted children.
    */
   public final LinearLayoutBuilder withWeight() {
      ((LinearLayout.LayoutParams) params).weight = 1.0F;
      return this;
   }

}
