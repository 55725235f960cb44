/*
 * Buffered text reader over a file that also keeps the byte stream and the decoder, so close() can
 * shut all three layers without ever throwing. openPath decodes with the shared UTF8 charset from
 * Utf8FileWriter, while openFile uses the platform default charset. Instances come only from these
 * two factories, which set the stream field after construction.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public final class FileTextReader extends BufferedReader {
   /**
    * Set by the factories rather than the constructor; close() nulls it so that a second close
    * skips it.
    */
   InputStream stream;
   Reader reader;

   ///////////////////////////////////////////////////////////////////////////

   private FileTextReader(Reader reader) {
      super(reader);
      this.reader = reader;
   }

   ///////////////////////////////////////////////////////////////////////////

   public static FileTextReader openPath(String path) throws FileNotFoundException {
      FileInputStream inputStream = new FileInputStream(path);
      InputStreamReader streamReader = new InputStreamReader(inputStream, Utf8FileWriter.UTF8);
      FileTextReader result = new FileTextReader(streamReader);
      result.stream = inputStream;
      return result;
   }

   public static FileTextReader openFile(File file) throws FileNotFoundException {
      FileInputStream inputStream = new FileInputStream(file);
      InputStreamReader streamReader = new InputStreamReader(inputStream);
      FileTextReader result = new FileTextReader(streamReader);
      result.stream = inputStream;
      return result;
   }

   ///////////////////////////////////////////////////////////////////////////

   public final void close() {
      try {
         super.close();
      } catch (IOException e) {
         ;
      }

      if (reader != null) {
         try {
            reader.close();
         } catch (IOException e) {
            ;
         }

         reader = null;
      }

      if (stream != null) {
         try {
            stream.close();
         } catch (IOException e) {
            ;
         }

         stream = null;
      }

   }
}
