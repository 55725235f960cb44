/*
 * Holds one request: fullSize chooses the full image over a thumbnail, and the callback receives
 * the result together with the tag.
 */
package unnamed;

final class LoadTask {
   public final ImageLoadCallback callback;
   public final boolean fullSize;
   public final String path;
   public final Object tag;

   LoadTask(String path, boolean fullSize, ImageLoadCallback callback, Object tag) {
      this.path = path;
      this.fullSize = fullSize;
      this.callback = callback;
      this.tag = tag;
   }

   public final String toString() {
      return "LoadTask(" + this.fullSize + "; " + this.path + ")";
   }
}
