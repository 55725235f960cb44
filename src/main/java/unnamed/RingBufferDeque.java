/*
 * A queue of non-null elements kept in a circular array whose length is a power of two, so indexes
 * wrap with "& (length - 1)". head is the slot of the first element and tail is the next free
 * slot. The slot at tail is always null, which lets peek, poll and the scans in contains and
 * remove stop at the first null. Elements are added at the tail and taken from the head; removeAt,
 * used by remove and the iterator, deletes from the middle.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class RingBufferDeque extends AbstractCollection implements Serializable, Cloneable, Deque {
   /**
    * The length starts at 16 and only ever doubles, so it stays a power of two.
    */
   transient Object[] elements;
   transient int head;
   transient int tail;

   public RingBufferDeque() {
      this.elements = new Object[16];
   }

   public Object clone() {
      try {
         // super.clone copies head and tail, and the array is copied so that the two deques can
         // change independently.
         RingBufferDeque copy = (RingBufferDeque)super.clone();
         copy.elements = Arrays.copyOf(this.elements, this.elements.length);
         return copy;
      } catch (CloneNotSupportedException e) {
         throw new AssertionError();
      }
   }

   /**
    * Copies the elements in queue order to the start of target, which must have at least size()
    * slots. With head 14, tail 2 and length 16, it copies slots 14 and 15, then slots 0 and 1. An
    * empty deque copies nothing.
    */
   private Object[] copyTo(Object[] target) {
      if(this.head < this.tail) {
         System.arraycopy(this.elements, this.head, target, 0, this.size());
      } else if(this.head > this.tail) {
         int headPart = this.elements.length - this.head;
         System.arraycopy(this.elements, this.head, target, 0, headPart);
         System.arraycopy(this.elements, 0, target, headPart, this.tail);
      }

      return target;
   }

   public final void addLast(Object element) {
      // Nulls are rejected because a null slot marks the end of the contents.
      if(element == null) {
         throw new NullPointerException();
      } else {
         this.elements[this.tail] = element;
         this.tail = this.tail + 1 & this.elements.length - 1;
         if(this.tail == this.head) {
            // buffer is full: double the capacity and unwrap the contents
            assert this.head == this.tail;

            int oldHead = this.head;
            int oldLength = this.elements.length;
            int headPart = oldLength - oldHead;
            // For example, length 16 and head 5 give headPart 11. Slots 5 to 15 move to 0 to 10,
            // slots 0 to 4 move to 11 to 15, and tail becomes 16 in a 32-slot array.
            int newLength = oldLength << 1;
            if(newLength < 0) {
               throw new IllegalStateException("Sorry, deque too big");
            }

            Object[] grown = new Object[newLength];
            System.arraycopy(this.elements, this.head, grown, 0, headPart);
            System.arraycopy(this.elements, 0, grown, headPart, this.head);
            this.elements = grown;
            this.head = 0;
            this.tail = oldLength;
         }

      }
   }

   public final Object removeHead() {
      Object element = this.pollHead();
      if(element == null) {
         throw new NoSuchElementException();
      } else {
         return element;
      }
   }

   /**
    * Returns null on an empty deque, because the head slot then is the null tail slot.
    */
   private Object pollHead() {
      Object result = null;
      int index = this.head;
      Object element = this.elements[index];
      if(element != null) {
         this.elements[index] = null;
         this.head = this.head + 1 & this.elements.length - 1;
         result = element;
      }

      return result;
   }

   public boolean add(Object element) {
      this.addLast(element);
      return true;
   }

   public boolean offer(Object element) {
      this.addLast(element);
      return true;
   }

   public Object remove() {
      return this.removeHead();
   }

   public Object poll() {
      return this.pollHead();
   }

   public Object element() {
      Object element = this.elements[this.head];
      if(element == null) {
         throw new NoSuchElementException();
      } else {
         return element;
      }
   }

   public Object peek() {
      return this.elements[this.head];
   }

   // Removes the element at the given slot by shifting the shorter side.
   // Returns true if the tail side was moved back.
   boolean removeAt(int index) {
      boolean tailMoved = false;
      assert this.elements[this.tail] == null;
      assert this.head == this.tail ? this.elements[this.head] == null
            : this.elements[this.head] != null && this.elements[this.tail - 1 & this.elements.length - 1] != null;
      assert this.elements[this.head - 1 & this.elements.length - 1] == null;

      Object[] items = this.elements;
      int mask = items.length - 1;
      int first = this.head;
      int last = this.tail;
      // front counts the elements before index, and back counts the slots from index up to tail.
      // For example, length 16, head 2, tail 10 and index 4 give front 2 and back 6. Slots 2 and 3
      // then shift up by one, slot 2 is cleared and head becomes 3.
      int front = index - first & mask;
      int back = last - index & mask;
      // An index outside head to tail means the deque changed after the caller found the index.
      if(front >= (last - first & mask)) {
         throw new ConcurrentModificationException();
      } else if(front < back) {
         if(first <= index) {
            System.arraycopy(items, first, items, first + 1, front);
         } else {
            // Wrapped case: shift slots 0 to index-1 up by one, carry the last array slot into
            // slot 0, then shift slots head to mask-1 up by one.
            System.arraycopy(items, 0, items, 1, index);
            items[0] = items[mask];
            System.arraycopy(items, first, items, first + 1, mask - first);
         }

         items[first] = null;
         this.head = first + 1 & mask;
         return false;
      } else {
         if(index < last) {
            System.arraycopy(items, index + 1, items, index, back);
            this.tail = last - 1;
         } else {
            // Wrapped case: shift the slots after index down to the array end, move slot 0 into
            // the last slot, then shift slots 1 to last down by one. Copying the null slot at last
            // clears the old final slot.
            System.arraycopy(items, index + 1, items, index, mask - index);
            items[mask] = items[0];
            System.arraycopy(items, 1, items, 0, last);
            this.tail = last - 1 & mask;
         }

         tailMoved = true;
         return tailMoved;
      }
   }

   public int size() {
      // Masking handles the wraparound: head 14, tail 2 and length 16 give (2 - 14) & 15 = 4.
      return this.tail - this.head & this.elements.length - 1;
   }

   public boolean isEmpty() {
      boolean empty;
      if(this.head == this.tail) {
         empty = true;
      } else {
         empty = false;
      }

      return empty;
   }

   public Iterator iterator() {
      return new DequeIterator(this);
   }

   /**
    * Scans from head up to the first null slot; a null target is never found.
    */
   public boolean contains(Object target) {
      boolean notFound = false;
      boolean found = notFound;
      if(target != null) {
         Object[] items = this.elements;
         int mask = items.length - 1;
         int index = this.head;

         Object element;
         while(true) {
            element = items[index];
            if(element == null) {
               break;
            }

            found = notFound;
            if(target.equals(element)) {
               found = true;
               break;
            }

            index = index + 1 & mask;
         }
      }

      return found;
   }

   /**
    * Removes only the first element equal to target, scanning from head; a null target gives
    * false.
    */
   public boolean remove(Object target) {
      boolean notFound = false;
      if(target == null) {
         return notFound;
      } else {
         Object[] items = this.elements;
         int mask = items.length - 1;
         int index = this.head;

         Object element;
         boolean removed;
         while(true) {
            element = items[index];
            if(element == null) {
               removed = false;
               break;
            }

            if(target.equals(element)) {
               this.removeAt(index);
               removed = true;
               break;
            }

            index = index + 1 & mask;
         }

         return removed;
      }
   }

   public void clear() {
      int index = this.head;
      int end = this.tail;
      if(index != end) {
         // The indexes reset to 0 before the slots are cleared; the loop uses the saved head and
         // tail.
         this.tail = 0;
         this.head = 0;
         int mask = this.elements.length - 1;

         do {
            this.elements[index] = null;
            index = index + 1 & mask;
         } while(index != end);
      }

   }

   public Object[] toArray() {
      return this.copyTo(new Object[this.size()]);
   }

   public Object[] toArray(Object[] array) {
      int size = this.size();
      Object[] target;
      // An array that is too short is replaced by a new one with the same component type and the
      // exact size.
      if(array.length < size) {
         target = (Object[])((Object[])Array.newInstance(array.getClass().getComponentType(), size));
      } else {
         target = array;
      }

      Object[] result = this.copyTo(target);
      // When the array passed in is longer, the slot just past the last element is set to null.
      if(result.length > size) {
         result[size] = null;
      }

      return result;
   }
}
