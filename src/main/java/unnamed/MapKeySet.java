/*
 * Adapts a Map into a Set of its keys, so set operations read and write the map directly. Queries,
 * iteration and retainAll go through the map's keySet view, while add, remove, clear, size and
 * isEmpty act on the map itself. Only the map is serialized, and the view is rebuilt after
 * reading.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

// Set view over the keys of a map; added elements are stored with Boolean.TRUE as value.
@SuppressWarnings({"rawtypes", "unchecked" })
final class MapKeySet extends AbstractSet implements Serializable {
   private Map map;

   // Transient, so it is not serialized; it is rebuilt from the map on deserialization.
   private transient Set keySet;

   MapKeySet(Map map) {
      this.map = map;
      // The key view is live, so a change made through it or through the map shows in both.
      this.keySet = map.keySet();
   }

   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      in.defaultReadObject();
      this.keySet = map.keySet();
   }

   ///////////////////////////////////////////////////////////////////////////

   public final boolean equals(Object o) {
      // Equality and hash follow the Set contract through the key view, so this equals any set
      // holding the same keys.
      return keySet.equals(o);
   }

   public final int hashCode() {
      return keySet.hashCode();
   }

   public final boolean add(Object o) {
      // Reports true only when put returned null, meaning the key was absent or was mapped to
      // null. Adding an existing key leaves the size unchanged.
      if (map.put(o, Boolean.TRUE) == null) {
         return true;
      } else {
         return false;
      }
   }

   ///////////////////////////////////////////////////////////////////////////

   public final void clear() {
      map.clear();
   }

   public final String toString() {
      return keySet.toString();
   }

   public final boolean contains(Object o) {
      return keySet.contains(o);
   }

   public final boolean containsAll(Collection collection) {
      return keySet.containsAll(collection);
   }

   public final boolean isEmpty() {
      return map.isEmpty();
   }

   public final boolean remove(Object o) {
      // Returns true only if the removed mapping had a non-null value. A key mapped to null is
      // still removed but reported as false.
      if (map.remove(o) != null) {
         return true;
      } else {
         return false;
      }
   }

   public final boolean retainAll(Collection collection) {
      // Removing a key through the key view removes its whole entry, so every key not in the
      // collection leaves the map.
      return keySet.retainAll(collection);
   }

   public final Object[] toArray() {
      return keySet.toArray();
   }

   public final Object[] toArray(Object[] array) {
      return keySet.toArray(array);
   }

   public final Iterator iterator() {
      return keySet.iterator();
   }

   public final int size() {
      return map.size();
   }
}
