/*
 * Walks a RingBufferDeque from head to a saved copy of its tail index. It fails fast when the
 * deque changes outside the iterator, and it lets the caller remove the element last returned.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

final class DequeIterator implements Iterator {
   final RingBufferDeque deque;
   private int cursor;
   private int end;
   /**
    * Slot of the element last returned by next, or -1 when remove is not allowed.
    */
   private int lastIndex;

   DequeIterator(RingBufferDeque deque) {
      this.deque = deque;
      this.cursor = deque.head;
      this.end = deque.tail;
      this.lastIndex = -1;
   }

   public final boolean hasNext() {
      boolean more;
      if(this.cursor != this.end) {
         more = true;
      } else {
         more = false;
      }

      return more;
   }

   public final Object next() {
      if(this.cursor == this.end) {
         throw new NoSuchElementException();
      } else {
         Object element = this.deque.elements[this.cursor];
         // A moved tail or a null slot means the deque was changed outside this iterator.
         if(this.deque.tail != this.end || element == null) {
            throw new ConcurrentModificationException();
         } else {
            this.lastIndex = this.cursor;
            this.cursor = this.cursor + 1 & this.deque.elements.length - 1;
            return element;
         }
      }
   }

   public final void remove() {
      if(this.lastIndex < 0) {
         throw new IllegalStateException();
      } else {
         if(this.deque.removeAt(this.lastIndex)) {
            // When removeAt shifted the tail side back, the next element now sits one slot
            // earlier. The cursor therefore steps back, and end follows the new tail.
            this.cursor = this.cursor - 1 & this.deque.elements.length - 1;
            this.end = this.deque.tail;
         }

         this.lastIndex = -1;
      }
   }
}
