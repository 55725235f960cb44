/*
 * Runs each submitted Runnable at once on the calling thread through one shared instance, so
 * discard has nothing queued to remove.
 */
package unnamed;

final class DirectExecutor implements TaskExecutor {

    public static final DirectExecutor INSTANCE = new DirectExecutor();

    private DirectExecutor() { }

    @Override
    public final void execute(final Runnable command) {
        command.run();
    }

    @Override
    public final void discard(final Runnable command) {
        // Nothing to discard, commands run synchronously
    }
}
