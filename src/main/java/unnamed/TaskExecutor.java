/*
 * Package-private, so only code in this package can implement or call it.
 */
package unnamed;

/**
 * Runs commands (DirectExecutor) and drops the ones not yet run.
 */
interface TaskExecutor {
    void execute(Runnable command);

    void discard(Runnable command);
}
