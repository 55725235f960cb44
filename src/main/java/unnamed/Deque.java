/*
 * A Queue that RingBufferDeque implements; it declares no methods of its own.
 */
package unnamed;

import java.util.Queue;

public interface Deque extends Queue {
}
