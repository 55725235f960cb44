package unnamed;

import java.io.File;

/**
 * Identifies a file by its path, length and modification time, so equality shows whether the file
 * has changed.
 */
public final class FileSignature {
   public final long lastModified;
   public final long length;
   private final String path;

   public static String stripScheme(String path) {
      if(path != null) {
         if(path.startsWith("file://")) {
            path = path.substring(7);
         } else if(path.startsWith("assets://")) {
            path = path.substring(9);
         }
      }

      return path;
   }

   public FileSignature(String path) {
      if(path != null && !path.startsWith("assets://")) {
         if(path.startsWith("file://")) {
            path = path.substring(7);
         }

         String filePath;
         if(path.startsWith("pack://")) {
            // drop the scheme and any trailing query part
            int queryStart = path.lastIndexOf('?');
            filePath = path.substring(7, queryStart < 0 ? path.length() : queryStart);
         } else {
            filePath = path;
         }

         File file = new File(filePath);
         this.lastModified = file.lastModified();
         this.length = file.length();
      } else {
         this.lastModified = 0L;
         this.length = 0L;
      }

      this.path = path;
   }

   public final boolean equals(Object other) {
      boolean same = true;
      boolean result = same;
      if(other != this) {
         if(other == null) {
            result = false;
         } else {
            result = other instanceof FileSignature;
            if(result) {
               result = this.matches((FileSignature)other);
            } else {
               result = super.equals(other);
            }
         }
      }

      return result;
   }

   /**
    * True only when the lengths, times and paths all match. A null argument gives false.
    */
   public final boolean matches(FileSignature other) {
      boolean differs = false;
      boolean result = differs;
      if(other != null) {
         if(other.length != this.length) {
            result = differs;
         } else if(other.lastModified != this.lastModified) {
            result = differs;
         } else {
            result = differs;
            if(StringUtils.equalsSafe(other.path, this.path)) {
               result = true;
            }
         }
      }

      return result;
   }
}
