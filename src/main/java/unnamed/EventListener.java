/*
 * Receives a named event and the arguments given to fire, which may be null.
 */
package unnamed;

public interface EventListener {

	void onEvent(String event, Object... args);
}
