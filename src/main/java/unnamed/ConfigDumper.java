/*
 * Writes every stored preference as a "key: value" line, null values as "null". It writes to
 * config.txt in baseDir and returns that file; if the file cannot be opened it appends a "Config:"
 * section to the given writer and returns null.
 */
package unnamed;

import com.oblatia.wallpapers.base.App;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class ConfigDumper {
   public static File[] collect(File baseDir, BufferedWriter input) {
      BufferedWriter output = null;
      File targetFile = null;

      try {
         targetFile = new File(baseDir, "config.txt");
         output = Utf8FileWriter.open(targetFile.getAbsolutePath());
      } catch (IOException e) {
         targetFile = null;
      }

      try {
         if(output == null) {
            input.newLine();
            input.write("Config:");
            input.newLine();
            output = input;
         }

         Iterator it = App.getSettings().getStorage().getPreferences().getAll().entrySet().iterator();

         while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            output.write((String) entry.getKey());
            output.write(": ");
            Object value = entry.getValue();
            output.write(value == null ? "null" : value.toString());
            output.newLine();
         }

         // Only the file writer is closed, never the caller's; any error while writing is
         // swallowed and gives null.
         if(output != input) {
            output.close();
            return new File[]{targetFile};
         }

         output.newLine();
      } catch (Throwable e) {
      }

      return null;
   }
}
