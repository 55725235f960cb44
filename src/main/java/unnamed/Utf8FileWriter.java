/*
 * Buffered writer that creates or truncates a file and encodes text with a shared UTF-8 Charset,
 * which FileTextReader.openPath also uses. It keeps the byte stream and the encoder so close() can
 * shut every layer. close() swallows failures from the inner layers. A failure from the buffered
 * close, which includes the flush, is rethrown as an UncheckedIOException, but only after all
 * layers have been closed.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public final class Utf8FileWriter extends BufferedWriter {
   public static final Charset UTF8;
   OutputStream outputStream;
   Writer writer;

   static {
      Charset charset;
      try {
         // If the lookup fails, the platform default charset is used and the failure is logged, so
         // UTF8 is always set.
         charset = Charset.forName("utf8");
      } catch (UnsupportedCharsetException e) {
         TinyLog.logInfoFormatted("Can't find UTF8 charset");
         charset = Charset.defaultCharset();
      }

      UTF8 = charset;
   }

   ///////////////////////////////////////////////////////////////////////////

   private Utf8FileWriter(Writer writer) {
      super(writer);
      this.writer = writer;
   }

   ///////////////////////////////////////////////////////////////////////////

   public static Utf8FileWriter open(String path) throws FileNotFoundException {
      // FileOutputStream truncates an existing file at this path.
      FileOutputStream stream = new FileOutputStream(path);
      OutputStreamWriter streamWriter = new OutputStreamWriter(stream, UTF8);
      Utf8FileWriter result = new Utf8FileWriter(streamWriter);
      result.outputStream = stream;
      return result;
   }

   ///////////////////////////////////////////////////////////////////////////

   public final void close() {
      IOException flushError = null;
      try {
         // Flushes the buffered text before closing. Any error is held until the inner layers are
         // closed, so none of them is left open.
         super.close();
      } catch (IOException e) {
         flushError = e;
      }

      if (writer != null) {
         try {
            writer.close();
         } catch (IOException e) {
            ;
         }

         writer = null;
      }

      if (outputStream != null) {
         try {
            outputStream.close();
         } catch (IOException e) {
            ;
         }

         outputStream = null;
      }

      if (flushError != null) {
         // Thrown unchecked because this override declares no IOException.
         throw new UncheckedIOException(flushError);
      }
   }
}
