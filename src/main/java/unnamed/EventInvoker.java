/*
 * Broadcasts an event to every still-reachable object in the inherited weak registry through one
 * Listener2. invoke copies the live subscribers into a list under the registry lock, pruning
 * cleared references on the way. It then either calls the listener for each one inline or posts a
 * single ListDispatchTask to the handler. The result is true when at least one subscriber was
 * found.
 */
package unnamed;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class EventInvoker extends WeakRegistry {
   private final Listener2 listener;

   public EventInvoker(Handler handler, Listener2 listener) {
      super(handler);
      this.listener = listener;
   }

   /**
    * Runs inline only when no handler is set; a failing subscriber is logged and the rest are
    * still called.
    */
   private boolean dispatchToList(ArrayList subscribers, Listener2 listener, Object event, Handler handler) {
      boolean dispatched;
      if(subscribers != null && subscribers.size() > 0) {
         if(handler == null) {
            int count = subscribers.size();

            for(int i = 0; i < count; ++i) {
               try {
                  listener.onEvent(event, subscribers.get(i));
               } catch (Exception e) {
                  TinyLog.logThrowable("EventInvoker: invoke inline", e);
               }
            }
         } else {
            handler.post(new ListDispatchTask(this, subscribers, listener, event));
         }

         dispatched = true;
      } else {
         dispatched = false;
      }

      return dispatched;
   }

   private boolean dispatchToSubscribers(Listener2 listener, Object event, Handler handler) {
      ArrayList subscribers;
      synchronized(this.lock) {
         int count = this.refs.size();
         if(count == 0) {
            subscribers = null;
         } else {
            // The strong copy keeps subscribers alive until dispatch ends and lets delivery run
            // outside the lock.
            subscribers = new ArrayList(count);
            Iterator iterator = this.refs.iterator();

            while(iterator.hasNext()) {
               Object subscriber = ((WeakReference)iterator.next()).get();
               if(subscriber == null) {
                  iterator.remove();
                  continue;
               }

               subscribers.add(subscriber);
            }
         }
      }

      return this.dispatchToList(subscribers, listener, event, handler == null?this.handler:handler);
   }

   public final boolean invoke(Object event) {
      return this.dispatchToSubscribers(this.listener, event, this.handler);
   }
}
