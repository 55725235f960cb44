/*
 * Builds RelativeLayout.LayoutParams, adding positioning rules on top of the margin setters.
 * addRule sets a rule that needs no anchor, and addRuleWithAnchor ties a rule to the view whose id
 * is given as the anchor.
 */
package unnamed;

import android.widget.RelativeLayout;

public final class RelativeLayoutBuilder extends MarginLayoutBuilder {
   public RelativeLayoutBuilder(int width, int height) {
      super(new RelativeLayout.LayoutParams(width, height));
   }

   ///////////////////////////////////////////////////////////////////////////

   public final RelativeLayoutBuilder addRule(int verb) {
      ((RelativeLayout.LayoutParams) params).addRule(verb);
      return this;
   }

   public final RelativeLayoutBuilder addRuleWithAnchor(int verb, int anchor) {
      ((RelativeLayout.LayoutParams) params).addRule(verb, anchor);
      return this;
   }
}
