/*
 * Builds FrameLayout.LayoutParams with width, height, gravity and margins, each setter returning
 * the builder for chaining.
 */
package unnamed;

import android.widget.FrameLayout;

public final class FrameLayoutBuilder extends MarginLayoutBuilder {
   /**
    * Width and height may be pixel sizes or the MATCH_PARENT and WRAP_CONTENT constants from
    * LayoutBuilder.
    */
   public FrameLayoutBuilder(int width, int height) {
      super(new FrameLayout.LayoutParams(width, height));
   }

   ///////////////////////////////////////////////////////////////////////////

   public final FrameLayoutBuilder setGravity(int gravity) {
      ((FrameLayout.LayoutParams) params).gravity = gravity;
      return this;
   }
}
