/*
 * Abstract Runnable with no members, the task type that Threads.submitTask accepts.
 */
package unnamed;

public abstract class ExecutableTask implements Runnable {
}
