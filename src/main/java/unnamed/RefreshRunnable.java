/*
 * Posted with a delay by LocationUpdater.onLocation; when it runs, it sends the owner's live
 * location to the callbacks.
 */
package unnamed;

final class RefreshRunnable implements Runnable {
	final LocationUpdater owner;

	RefreshRunnable(LocationUpdater owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.dispatcher.invoke(owner.location);
	}
	
}
