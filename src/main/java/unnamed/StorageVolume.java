/*
 * Pairs a storage directory with its display label; a null label falls back to the directory name.
 */
package unnamed;

import java.io.File;

public final class StorageVolume {
   public final File file;
   public final String label;

   public StorageVolume(String label, File file) {
      if(label == null) {
         label = file.getName();
      }

      this.label = label;
      this.file = file;
   }
}
