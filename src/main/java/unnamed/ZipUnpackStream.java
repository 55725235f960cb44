/*
 * InputStream over block-addressed data that a subclass supplies through readBlock; unpackTo
 * extracts the first entry of the zip archive held in that data into a file. One position cursor
 * is advanced by read(), read(byte[]) and skip(), and readAt maps that position onto a block index
 * and an offset within the block. blockSize must be positive before any read, because readAt
 * divides by it. mark and reset are not supported.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public abstract class ZipUnpackStream extends InputStream {
   protected int blockSize;
   protected int dataSize;
   private int position = 0;

   ///////////////////////////////////////////////////////////////////////////

   public int getDataSize() {
      return this.dataSize;
   }


   public static File getTempFile(File dir) {
      File file;
      try {
         do {
            // Names the file after System.nanoTime() and retries until the name is free; the file
            // itself is not created here.
            file = new File(dir, Long.toString(System.nanoTime()));
         } while (file.exists());
      } catch (Exception e) {
         try {
            // Used only if the loop threw; unlike the loop, createTempFile creates the file.
            file = File.createTempFile("lib", ".so", dir);
         } catch (Exception e1) {
            try {
               file = new File(dir, "libnative_tmp.so");
            } catch (Exception e2) {
               TinyLog.logError("Assertion wtf", new Object[0]);
               file = null;
            }
         }
      }
      return file;
   }


   public boolean unpackTo(File target) {
      BufferedInputStream bufferedStream = null;
      ZipInputStream zipStream = null;
      FileOutputStream outputStream = null;
      try {
         // The buffered stream fills itself through read(byte[], int, int), which here falls back
         // to one-byte read() calls.
         bufferedStream = new BufferedInputStream(this, this.blockSize);
         zipStream = new ZipInputStream(bufferedStream);
         outputStream = new FileOutputStream(target);
         // Moves to the first entry, failing if the archive has none; any later entries are
         // ignored.
         if (zipStream.getNextEntry() == null) {
            throw new Exception("Zip stream error");
         }

         byte[] buffer = new byte[this.blockSize];

         while (true) {
            int read = zipStream.read(buffer);
            // ZipInputStream returns -1 at the end of the entry, which ends the copy.
            if (read <= 0) {
               break;
            }
            outputStream.write(buffer, 0, read);
         }
         if (target == null || !target.exists()) {
            throw new Exception("File not found");
         }
         return true;
      } catch (Exception e) {
         TinyLog.logThrowable("Error unpacking ib stream", e);
         return false;
      } finally {
         if (bufferedStream != null) {
            try {
               bufferedStream.close();
            } catch (Exception e) {
               TinyLog.logThrowable("Error unpacking ib stream", e);
            }
         }

         if (outputStream != null) {
            try {
               outputStream.close();
            } catch (Exception e) {
               TinyLog.logThrowable("Error unpacking ib stream", e);
            }
         }

         if (zipStream != null) {
            try {
               zipStream.close();
            } catch (Exception e) {
               TinyLog.logThrowable("Error unpacking ib stream", e);
            }
         }
      }
   }


   // Reads up to length bytes starting at the given stream position, one block at a time.
   private int readAt(byte[] buffer, int start, int length) {
      // Splits the position into a block and an offset: with blockSize 4096 and start 5000, block
      // is 1 and blockOffset is 904.
      int block = start / blockSize;
      int blockOffset = start - blockSize * block;
      int total = 0;
      while (total < length) {
         int nextBlock = block + 1;
         // Asks each block for no more than what is left in that block and in the request, writing
         // at buffer offset total. Reading 4000 bytes from 5000 takes 3192 bytes from block 1,
         // then 808 from block 2 at buffer offset 3192.
         int read = readBlock(block, buffer, blockOffset, blockSize - blockOffset > length - total ?
                 length - total : blockSize - blockOffset, total);
         // A block that returns 0 ends the read early, so the total can fall short of length.
         if (read == 0) {
            break;
         }
         total += read;
         block = nextBlock;
         blockOffset = 0;
      }
      return total;
   }

   ///////////////////////////////////////////////////////////////////////////

   public int read() {
      byte[] buffer = new byte[1];
      int current = position;
      // When readAt returns 0 there is no byte at this position, which is reported as end of
      // stream.
      if (readAt(buffer, current, 1) == 0) {
         return -1;
      }
      position = current + 1;
      // Masks to 0..255 so that a byte such as 0xFF is not mistaken for the -1 end marker.
      return buffer[0] & 0xFF;
   }

   ///////////////////////////////////////////////////////////////////////////

   public int available() {
      return 0;
   }


   public void close() throws IOException {
      super.close();
   }


   public void mark(int readLimit) {
   }


   public boolean markSupported() {
      return false;
   }


   public int read(byte[] buffer) {
      // Returns 0 rather than -1 when no bytes remain, and advances position by the number of
      // bytes read.
      int read = readAt(buffer, this.position, buffer.length);
      this.position += read;
      return read;
   }


   public int read(byte[] buffer, int offset, int length) throws IOException {
      // InputStream's default, which loops over read() one byte at a time and returns -1 only when
      // the first byte is missing.
      return super.read(buffer, offset, length);
   }


   public void reset() throws IOException {
      throw new IOException("Unsupported operation");
   }


   public long skip(long count) {
      // Moves the cursor without checking it against the data and reports the full count as
      // skipped; the new position is truncated to int.
      this.position = (int) ((long) this.position + count);
      return count;
   }

   /**
    * Subclass contract: copy up to length bytes, starting at offset blockOffset of block
    * blockIndex, into buffer at bufferOffset, and return the number copied. A return of 0 makes
    * readAt stop.
    */
   protected abstract int readBlock(int blockIndex, byte[] buffer, int blockOffset, int length, int bufferOffset);
}
