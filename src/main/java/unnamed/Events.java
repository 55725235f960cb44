/*
 * A process-wide event bus reached through static fire, register and unregister calls on the
 * EventsHolder singleton. Each request is posted as a task to the singleton's own 'Events' handler
 * thread, so registration, removal and lookups on the listener map run in posting order on that
 * thread. Firing looks up the event's weak listener map and posts a FireTask to each listener's
 * chosen handler. That handler is the UI thread, a background 'Events_EVENTS' thread, or one
 * passed in.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public final class Events implements Handler.Callback {
   /**
    * Typed as Object[], so fire(event) hands listeners a null array rather than an empty one.
    */
   private static final Object[] NO_ARGS = null;
   private static final String[] NO_NAMES = null;
   final Handler handler;
   private final Handler eventsHandler;
   private final Handler mainHandler;
   /**
    * Set by FireTask only while a listener runs, so code inside onEvent can read its own handler
    * and listener on that thread.
    */
   ThreadLocal threadHandler;
   ThreadLocal threadListener;
   /**
    * Maps an event name to a WeakHashMap from listener to HandlerHolder; a listener no longer
    * referenced elsewhere drops out.
    */
   final Map listenersByEvent;

   /**
    * Runnables posted to these handlers bypass this callback; any plain Message sent to them is
    * consumed with no action.
    */
   @Override
   public final boolean handleMessage(Message message) {
      return true;
   }

   private Events postEvent(String event, Object... args) {
      if (!StringUtils.isEmpty(event)) {
         this.handler.post(new PostEventTask(this, event, args));
      }

      return this;
   }

   public static void fire(String event, Object... args) {
      EventsHolder.INSTANCE.postEvent(event, args);
   }

   public static void fire(String event) {
      EventsHolder.INSTANCE.postEvent(event, NO_ARGS);
   }

   /**
    * A null listener is ignored, as is a call with neither an event nor extra names; a null
    * handler falls back to the background events handler.
    */
   private Events addListener(EventListener listener, Handler handler, String event, String... names) {
      if (listener != null) {
         if (StringUtils.isEmpty(event)) {
            if (names == null || names.length == 0) {
               return this;
            }
         }

         HandlerHolder holder = new HandlerHolder(handler == null ? this.eventsHandler : handler);
         this.handler.post(new RegisterTask(this, event, listener, holder, names));
      }

      return this;
   }

   private Events registerOn(EventListener listener, boolean mainThread, String event) {
      String[] names = NO_NAMES;
      return this.addListener(listener, mainThread ? this.mainHandler : this.eventsHandler, event, names);
   }

   public static void register(EventListener listener, Handler handler, String event) {
      EventsHolder.INSTANCE.addListener(listener, handler, event, NO_NAMES);
   }

   public static void register(EventListener listener, String event) {
      EventsHolder.INSTANCE.registerOn(listener, true, event);
   }

   public static void registerBackground(EventListener listener, String event) {
      EventsHolder.INSTANCE.registerOn(listener, false, event);
   }

   private Events removeListener(EventListener listener, String... events) {
      this.handler.post(new UnregisterTask(this, events, listener));
      return this;
   }

   public static void unregister(EventListener listener, String... events) {
      EventsHolder.INSTANCE.removeListener(listener, events);
   }

   public static void unregister(EventListener listener) {
      EventsHolder.INSTANCE.removeListener(listener, NO_NAMES);
   }

   Map getListeners(String event) {
      return (Map)this.listenersByEvent.get(event);
   }

   void removeFromEvent(String event, EventListener listener) {
      Map listeners = this.getListeners(event);
      if (listeners != null) {
         listeners.remove(listener);
      }

   }

   private Events() {
      this.handler = Threads.getNamedHandler("Events", this);
      this.listenersByEvent = new HashMap();
      this.eventsHandler = Threads.getNamedHandler("Events_EVENTS", this);
      this.mainHandler = ExFactory.getUiHandler();
      this.threadHandler = new ThreadLocal();
      this.threadListener = new ThreadLocal();
   }

   Events(byte unused) {
      this();
   }
}
