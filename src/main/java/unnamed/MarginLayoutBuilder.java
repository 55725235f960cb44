/*
 * Adds margin setters for builders whose LayoutParams support margins. The constructor accepts
 * only MarginLayoutParams, which is what makes the casts in the setters hold.
 */
package unnamed;

import android.view.ViewGroup;

public abstract class MarginLayoutBuilder extends LayoutBuilder {
   public MarginLayoutBuilder(ViewGroup.MarginLayoutParams params) {
      super(params);
   }

   public final LayoutBuilder setMargins(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
      ((ViewGroup.MarginLayoutParams) this.params).leftMargin = leftMargin;
      ((ViewGroup.MarginLayoutParams) this.params).topMargin = topMargin;
      ((ViewGroup.MarginLayoutParams) this.params).rightMargin = rightMargin;
      ((ViewGroup.MarginLayoutParams) this.params).bottomMargin = bottomMargin;
      return this;
   }

   /**
    * Changes only the right margin, to 24 pixels; the other margins keep their values.
    */
   public final LayoutBuilder setDefaultRightMargin() {
      ((ViewGroup.MarginLayoutParams) params).rightMargin = 24;
      return this;
   }
}
