/*
 * Reaches hidden PreferenceManager methods by reflection to get the hosting Activity, to get
 * request codes and to register activity listeners. One helper per manager is kept in a
 * WeakHashMap keyed by that manager. The helper holds the manager only through a WeakReference, so
 * the map entry does not keep its own key alive. notifyPreferenceChanged forwards changes to the
 * Activity when it implements PreferenceChangeListener, and the static iterate methods expose
 * PreferenceIterator walks.
 */
package unnamed;

import android.app.Activity;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.WeakHashMap;

public final class PreferenceManagerHelper
{
	/**
	 * Weak keys let an entry go once its manager is no longer referenced elsewhere.
	 */
	private static final WeakHashMap instances;
	
	private static final Method getActivityMethod;
	
	private static final Method getNextRequestCodeMethod;
	
	private static final Method registerActivityResultMethod;
	
	private static final Method registerActivityDestroyMethod;
	
	private static final Method registerActivityStopMethod;
	
	/**
	 * All five methods must exist on the platform's PreferenceManager; any lookup failure makes
	 * class initialization fail with the wrapped RuntimeException.
	 */
	static
	{
		instances = new WeakHashMap();
		try
		{
			Method method = PreferenceManager.class.getDeclaredMethod("getActivity");
			getActivityMethod = method;
			getActivityMethod.setAccessible(true);
			method = PreferenceManager.class.getDeclaredMethod("getNextRequestCode");
			getNextRequestCodeMethod = method;
			getNextRequestCodeMethod.setAccessible(true);
			method = PreferenceManager.class.getDeclaredMethod("registerOnActivityResultListener",
			                                                   PreferenceManager.OnActivityResultListener.class);
			registerActivityResultMethod = method;
			registerActivityResultMethod.setAccessible(true);
			method = PreferenceManager.class.getDeclaredMethod("registerOnActivityDestroyListener",
			                                                   PreferenceManager.OnActivityDestroyListener.class);
			registerActivityDestroyMethod = method;
			registerActivityDestroyMethod.setAccessible(true);
			method = PreferenceManager.class.getDeclaredMethod("registerOnActivityStopListener",
			                                                   PreferenceManager.OnActivityStopListener.class);
			registerActivityStopMethod = method;
			registerActivityStopMethod.setAccessible(true);
		}
		catch( final Exception e )
		{
			throw new RuntimeException("Can't initialize PrefManagerHelper",
			                           e);
		}
	}
	
	/**
	 * Returns the cached helper for this manager, or builds a new one, which the constructor
	 * stores in instances.
	 */
	public static PreferenceManagerHelper getInstance( final PreferenceManager prefManager )
	{
		PreferenceManagerHelper pmh;
		
		pmh = ( PreferenceManagerHelper ) instances.get(prefManager);
		
		if( pmh != null )
		{
			return pmh;
		}
		
		pmh = new PreferenceManagerHelper(prefManager);
		return pmh;
	}
	
	private final Reference managerRef;
	
	private PreferenceChangeListener changeListener;
	
	private boolean activityResolved;
	
	public PreferenceManagerHelper( final PreferenceManager manager )
	{
		if( manager == null )
		{
			throw new NullPointerException("prefManager can't be null");
		}
		
		managerRef = new WeakReference(manager);
		
		instances.put(manager,
		              this);
	}
	
	public final Activity getActivity()
	{
		Activity activity = null;
		
		try
		{
			// If the manager has been collected, get returns null and the reflective call on an
			// instance method throws, which surfaces as a RuntimeException.
			activity = ( Activity ) getActivityMethod.invoke(managerRef.get());
		}
		catch( final Exception e )
		{
			throw new RuntimeException(e);
		}
		
		return activity;
	}
	
	public final int getNextRequestCode()
	{
		try
		{
			// The hidden method's boxed Integer result is unboxed here.
			final Integer code = ( Integer ) getNextRequestCodeMethod.invoke(managerRef.get());
			return code.intValue();
		}
		catch( final Exception e )
		{
			throw new RuntimeException(e);
		}
	}
	
	public final void registerActivityResultListener( final PreferenceManager.OnActivityResultListener listener )
	{
		try
		{
			// Any failure from the hidden method is rethrown unchecked, wrapped in a
			// RuntimeException.
			registerActivityResultMethod.invoke(managerRef.get(),
			                                    listener);
		}
		catch( final Exception e )
		{
			throw new RuntimeException(e);
		}
	}
	
	public final void registerActivityDestroyListener( final PreferenceManager.OnActivityDestroyListener listener )
	{
		try
		{
			registerActivityDestroyMethod.invoke(managerRef.get(),
			                                     listener);
		}
		catch( final Exception e )
		{
			throw new RuntimeException(e);
		}
	}
	
	public final void notifyPreferenceChanged( final Preference pref,
	                                           final boolean finish )
	{
		// The listener is looked up only on the first call; if the Activity does not implement
		// PreferenceChangeListener then, later calls never check again and stay silent.
		if( !activityResolved )
		{
			activityResolved = true;
			
			if( getActivity() instanceof PreferenceChangeListener )
			{
				changeListener = ( PreferenceChangeListener ) getActivity();
			}
		}
		
		final PreferenceChangeListener listener = changeListener;
		
		if( listener != null )
		{
			listener.onPreferenceChanged(pref,
			                             finish);
		}
	}
	
	public static Iterable<Preference> iterate( final Preference pref )
	{
		final Iterable<Preference> iterable = new PreferenceIterable(pref);
		return iterable;
	}
	
	public static Iterable<Preference> iterate( final PreferenceActivity prefActivity )
	{
		// A null preference screen gives an empty iteration, because PreferenceIterator accepts
		// null.
		final Iterable<Preference> iterable = iterate(prefActivity.getPreferenceScreen());
		return iterable;
	}
	
	/**
	 * Returns null for a null preference or for one with no PreferenceManager; otherwise the
	 * Activity comes from the manager's helper.
	 */
	public static Activity getActivityOf( final Preference preference )
	{
		Activity activity = null;
		
		if( preference != null )
		{
			final PreferenceManager prefManager = preference.getPreferenceManager();
			
			if( prefManager != null )
			{
				final PreferenceManagerHelper helper = PreferenceManagerHelper.getInstance(prefManager);
				activity = helper.getActivity();
			}
		}
		
		return activity;
	}
}
