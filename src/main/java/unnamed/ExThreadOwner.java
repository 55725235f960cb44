/*
 * Gives access to the thread doing an owner's work, so that thread can be interrupted.
 */
package unnamed;

public interface ExThreadOwner
{
	Thread getThread();
}
