/*
 * Base of a small fluent API that builds ViewGroup.LayoutParams in code. The static factories
 * create Frame, Linear or Relative builders. Each subclass constructor creates the matching
 * LayoutParams type and stores it in params, and that subclass's setters cast params back to the
 * same type. getParams() returns the finished object to hand to a view.
 */
package unnamed;

import android.view.ViewGroup;

public abstract class LayoutBuilder {
   /**
    * Same values as ViewGroup.LayoutParams MATCH_PARENT (-1) and WRAP_CONTENT (-2); FILL_PARENT is
    * the older alias of MATCH_PARENT.
    */
   public static int MATCH_PARENT = -1;
   public static int FILL_PARENT = -1;
   public static int WRAP_CONTENT = -2;

   /**
    * Its concrete type is fixed by the subclass constructor, and the subclass setters rely on that
    * when they cast.
    */
   ViewGroup.LayoutParams params;

   ///////////////////////////////////////////////////////////////////////////

   public static FrameLayoutBuilder frame(int width, int height) {
      return new FrameLayoutBuilder(width, height);
   }

   public static FrameLayoutBuilder frameMatchParent() {
      return new FrameLayoutBuilder(MATCH_PARENT, MATCH_PARENT);
   }

   public static FrameLayoutBuilder frameFillParent() {
      return new FrameLayoutBuilder(FILL_PARENT, FILL_PARENT);
   }

   public static FrameLayoutBuilder frameWrapContent() {
      return new FrameLayoutBuilder(WRAP_CONTENT, WRAP_CONTENT);
   }

   ///////////////////////////////////////////////////////////////////////////

   public static LinearLayoutBuilder linear(int width, int height) {
      return new LinearLayoutBuilder(width, height);
   }

   public static LinearLayoutBuilder linearMatchParent() {
      return new LinearLayoutBuilder(MATCH_PARENT, MATCH_PARENT);
   }

   public static LinearLayoutBuilder linearFillParent() {
      return new LinearLayoutBuilder(FILL_PARENT, FILL_PARENT);
   }

   public static LinearLayoutBuilder linearWrapContent() {
      return new LinearLayoutBuilder(WRAP_CONTENT, WRAP_CONTENT);
   }

   ///////////////////////////////////////////////////////////////////////////

   public static RelativeLayoutBuilder relative(int width, int height) {
      return new RelativeLayoutBuilder(width, height);
   }

   ///////////////////////////////////////////////////////////////////////////

   public LayoutBuilder(ViewGroup.LayoutParams params) {
      this.params = params;
   }


   /**
    * Returns the same object the setters modify, so later setter calls still change it.
    */
   public final ViewGroup.LayoutParams getParams() {
      return this.params;
   }

   /**
    * Returns the base type, so after setHeight or setWidth a chain can no longer reach subclass
    * setters.
    */
   public final LayoutBuilder setHeight(int height) {
      params.height = height;
      return this;
   }

   public final LayoutBuilder setWidth(int width) {
      params.width = width;
      return this;
   }

}
