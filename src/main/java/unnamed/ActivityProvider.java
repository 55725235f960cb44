/*
 * Lets a component learn which activity class to start without depending on that class.
 */
package unnamed;

/**
 * Names an activity class that another component starts; App registers CropActivityProvider.
 */
public interface ActivityProvider
{
	Class getActivityClass();
}
