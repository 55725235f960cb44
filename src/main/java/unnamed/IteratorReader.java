/*
 * Presents the strings produced by an Iterator as one continuous character stream, as if they were
 * concatenated. current, offset and length form a cursor into the string being read. When that
 * string is used up, advance() pulls the next one, and both read methods loop until they find
 * characters or the iterator runs dry. Null and empty strings contribute nothing. close() drops
 * the iterator, after which every read throws IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;

public final class IteratorReader extends Reader {
   /**
    * String being read; offset is the next index to read in it, and length is its length, or 0
    * when it is null.
    */
   private String current;
   private int offset;
   private int length;

   /**
    * Raw iterator whose elements are cast to String, so a non-String element makes advance() throw
    * ClassCastException.
    */
   private Iterator iterator;

   ///////////////////////////////////////////////////////////////////////////

   public IteratorReader(Iterator iterator) {
      this.iterator = iterator;
   }

   ///////////////////////////////////////////////////////////////////////////

   public final void close() {
      // Only drops the iterator; checkOpen() treats a null iterator as closed.
      this.iterator = null;
   }

   ///////////////////////////////////////////////////////////////////////////

   private void checkOpen() throws IOException {
      boolean closed = false;
      if (this.iterator == null) {
         closed = true;
      }

      if (closed) {
         throw new IOException("IteratorReader is closed");
      }
   }

   ///////////////////////////////////////////////////////////////////////////

   // Moves to the next string of the iterator; returns false when there is none.
   private boolean advance() {
      boolean advanced = false;
      if (this.iterator != null) {
         // Resets the cursor before looking, so after the last string both offset and length are 0
         // and later reads report end of stream.
         this.offset = 0;
         if (this.iterator.hasNext()) {
            this.current = (String) this.iterator.next();
            int currentLength;
            if (this.current != null) {
               currentLength = this.current.length();
            } else {
               currentLength = 0;
            }

            this.length = currentLength;
            advanced = true;
         } else {
            this.current = null;
            this.length = 0;
         }
      }

      return advanced;
   }

   ///////////////////////////////////////////////////////////////////////////

   public final boolean markSupported() {
      return false;
   }

   public final int read() throws IOException {
      int result;
      synchronized (this.lock) {
         this.checkOpen();

         // Skips past empty or null strings. With the strings "" and "ab", the first pass finds
         // nothing, advance() loads "ab", and the second pass returns 'a'.
         do {
            if (this.offset < this.length) {
               String text = this.current;
               int index = this.offset;
               this.offset = index + 1;
               result = text.charAt(index);
               return result;
            }
         } while (this.advance());

         result = -1;
      }
      return result;
   }

   public final int read(char[] buffer, int offset, int count) throws IOException {
      int read = 0;
      synchronized (this.lock) {
         this.checkOpen();
         int bufferLength = buffer.length;
         // Rejects a negative offset or count (their bitwise OR is negative if either is) and any
         // range that runs past the end of the array.
         if (((offset | count) < 0) || offset > bufferLength || bufferLength - offset < count) {
            Object[] args = new Object[] {
                  bufferLength, offset, count
            };
            String message = String.format("Array out of bound: %d, %d, %d", args);
            throw new IndexOutOfBoundsException(message);
         }

         // A zero count returns 0 at once, even at end of stream.
         if (count != 0) {
            int end;
            do {
               if (this.offset < this.length) {
                  // Copies at most the rest of the current string, so one call never spans two
                  // strings. With "hello" at offset 3 and count 10, end is 5 and 2 chars are
                  // returned.
                  if (this.offset + count > this.length) {
                     end = this.length;
                  } else {
                     end = this.offset + count;
                  }

                  this.current.getChars(this.offset, end, buffer, offset);
                  read = end - this.offset;
                  this.offset = end;
                  return read;
               }
            } while (this.advance());

            // Reached only when the iterator has no further string.
            read = -1;
         }
      }
      return read;
   }

   public final boolean ready() throws IOException {
      synchronized (this.lock) {
         this.checkOpen();
         // Reports ready whenever the reader is open.
         return true;
      }
   }
}
