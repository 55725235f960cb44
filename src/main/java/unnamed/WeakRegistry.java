/*
 * Keeps a list of weak references to registered objects, guarded by lock. Membership is by
 * identity (==), so two equal but distinct objects count as separate entries, and register never
 * adds the same object twice. Entries whose referent has been collected are removed whenever a
 * search passes them.
 */
package unnamed;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class WeakRegistry {
   protected final Handler handler;
   private final Filter2 filter;
   public LinkedList refs;
   public final Object lock;

   public WeakRegistry() {
      this((Handler)null);
   }

   public WeakRegistry(Handler handler) {
      this.lock = new Object();
      this.handler = handler;
      this.filter = null;
      this.refs = new LinkedList();
   }

   // returns an iterator positioned at the instance, dropping cleared references on the way
   private Iterator findIterator(Object instance) {
      // Both callers hold lock, because this walks refs and removes entries from it.
      Iterator iterator = this.refs.iterator();

      Iterator result;
      while (true) {
         if (!iterator.hasNext()) {
            result = null;
            return result;
         }

         Object item = ((WeakReference) iterator.next()).get();
         if (item == instance) {
            result = iterator;
            return result;
         }

         if (item == null) {
            iterator.remove();
         }
      }
   }

   /**
    * Returns false for null or for an object already present, and true only when a new reference
    * was added.
    */
   public final boolean register(Object listener) {
      boolean registered = false;

      if (listener != null) {
         synchronized (this.lock) {
            Iterator iterator = this.findIterator(listener);
            if (iterator == null) {
               this.refs.add(new WeakReference(listener));
               registered = true;
            }

         }
      }

      return registered;
   }

   /**
    * Returns true only if the object was found and removed; null returns false without touching
    * the list.
    */
   public final boolean unregister(Object listener) {
      boolean removed = false;
      if(listener != null) {
         synchronized(this.lock) {
            Iterator iterator = this.findIterator(listener);
            if(iterator != null) {
               iterator.remove();
               removed = true;
            }

         }
      }

      return removed;
   }
}
