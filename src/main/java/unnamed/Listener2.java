/*
 * Callback that EventInvoker calls once for each live subscriber, with the event.
 */
package unnamed;

public interface Listener2 {
   void onEvent(Object event, Object subscriber);
}
