/*
 * Holds the Events singleton, created when this class is first initialized.
 */
package unnamed;

final class EventsHolder {
   static final Events INSTANCE;

   static {
      INSTANCE = new Events((byte)0);
   }
}
