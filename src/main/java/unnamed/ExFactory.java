package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * App 기반 객체들을 생성하는 클래스.
 * 생성자로 Context를 받는 객체 등을 생성하고, 클래스 당 하나의 인스턴스를 유지한다.
 */
@SuppressWarnings("rawtypes")
public final class ExFactory extends AppContext {

	/**
	 * Stays null until initUiHandler runs, so isUiThread returns false for every thread before
	 * then.
	 */
	private static Thread uiThread;

	private static Handler uiHandler;

	private static Looper uiLooper;

	/**
	 * Lock objects for co-access of 'replacements' and 'instances'
	 */
	private static final Object lock = new Object();

	private static HashMap replacements = new HashMap();

	private static HashMap instances = new HashMap();

	private static LayoutInflater inflater;

	/**
	 * Initializes internal resources (e.g., Context)
	 *
	 * @param context
	 *            Usually the Application context
	 */
	public static void init(Context context) {
		// Holds the application context rather than the caller's, so cached instances that receive
		// it do not keep an Activity alive.
		ExFactory.context = context.getApplicationContext();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Initializes the UI handler bound to the main looper.
	 */
	public static void initUiHandler() {
		// Only the first call sets up the thread, handler and looper; later calls change nothing.
		if (uiHandler == null) {
			uiThread = Looper.getMainLooper().getThread();
			TinyLog.logInfoFormatted("ExFactory.createUiHandler(threadId=%s)", uiThread.getId());
			uiHandler = new Handler(Looper.getMainLooper());
			uiLooper = Looper.getMainLooper();
		}
	}

	public static boolean isUiThread() {
		return Thread.currentThread() == uiThread;
	}

	/**
	 * UI 쓰레드 핸들러에 runnable 을 전달한다. 이 함수를 사용하려면 <br>
	 * initUiHandler() 를 먼저 호출하여야 한다.
	 * 
	 * @param r
	 *            the Runnable that will be executed on the UI thread
	 */
	public static void post(Runnable r) {
		// initUiHandler must have run before this; otherwise uiHandler is null.
		TinyLog.logErrorUnless(uiHandler != null, "ExFactory does not initialized");
		uiHandler.post(r);
	}

	public static void runOnUiThread(Runnable r) {
		// On the UI thread r runs at once, before this returns; from any other thread it is
		// queued. Before initUiHandler, uiThread is null, so r is always posted.
		if (Thread.currentThread() == uiThread) {
			r.run();
		} else {
			uiHandler.post(r);
		}
	}

	public static Looper getUiLooper() {
		return uiLooper;
	}

	public static Handler getUiHandler() {
		return uiHandler;
	}

	/**
	 * Causes the Runnable r to be added to the message queue, to be run after
	 * the specified amount of time elapses. The runnable will be run on the
	 * user interface thread.
	 * 
	 * @param r
	 *            The Runnable that will be executed.
	 * @param delayMillis
	 *            The delay (in milliseconds) until the Runnable will be
	 *            executed.
	 */
	public static void postDelayed(Runnable r, long delayMillis) {
		TinyLog.logErrorUnless(uiHandler != null, "ExFactory does not initialized");
		uiHandler.postDelayed(r, delayMillis);
	}

	public static void removeCallbacks(Runnable r) {
		TinyLog.logErrorUnless(uiHandler != null, "ExFactory does not initialized");
		uiHandler.removeCallbacks(r);
	}

	/**
	 * Resolves an effective class for the specified <b>definition</b> class. A
	 * definition class may be registered by {@link #registerReplacement} with
	 * an replacement class. Return argument <b>definition</b> class if there is
	 * no registered replacement class.
	 * 
	 * @param definition
	 *            definition class
	 * @return replacement class or an argument class
	 */
	public static Class resolveClass(final Class definition) {
		Class cls = null;
		// The lock covers only the map lookup; an unregistered class resolves to itself.
		synchronized (lock) {
			cls = (Class) replacements.get(definition);
			if (cls != null) {
				return cls;
			}
		}
		return definition;
	}

	/**
	 * Checks if the given <b>definition</b> class is replaced or not.
	 * 
	 * @param definition
	 *            definition class
	 * @return has replacement class or not
	 */
	public static boolean hasReplacement(final Class definition) {
		synchronized (lock) {
			return replacements.containsKey(definition);
		}
	}

	/**
	 * Returns an instance of specified class. If the specified class has a
	 * specialized object (registerInstance) registered instance will be
	 * returned. If there is a registered replacement class for the specified
	 * class, an instance of the replacement class will be returned.
	 * 
	 * Only one instance for one class can be created. And will be reused
	 * next and only.
	 * 
	 * @param definition
	 *            definition class
	 * @return an instance of the existing(registered) or new created instance
	 *         of the requested class
	 * @throws java.lang.InstantiationError
	 *             failure in instantiation
	 */
	public static Object getInstance(final Class definition) {
		return instantiate(definition, ExFactory.context);
	}

	/**
	 * Checks if the specified <b>definition</b> class has an instance or not.
	 * The caller can get the instance by {@link #getInstance}.
	 * 
	 * @param definition
	 *            definition class
	 * @return an instance exists or not
	 */
	public static boolean hasInstance(final Class definition) {
		synchronized (lock) {
			Class cls = (Class) replacements.get(definition);
			if (cls == null) {
				cls = definition;
			}
			return instances.get(cls) != null;
		}
	}

	/**
	 * The lookup happens under the lock, but construction happens outside it, so a constructor may
	 * call back into ExFactory. Two threads can build the same class at once; the first to store
	 * its object wins, and both callers get that object.
	 */
	private static Object instantiate(final Class definition, final Context arg0) {
		Object obj = null;
		Class cls = null;
		synchronized (lock) {
			cls = (Class) replacements.get(definition);
			if (cls == null) {
				cls = definition;
			}
			obj = instances.get(cls);
		}
		if (obj == null) {
			// Each strategy breaks out on success. They are tried in order: a (Context)
			// constructor, then a static createInstance(Context) that returns non-null, then a
			// no-arg constructor.
			do {
				// Invoke a constructor with Context as a parameter
				try {
					Constructor ctor = cls.getDeclaredConstructor(Context.class);
					ctor.setAccessible(true);
					obj = ctor.newInstance(arg0);
					break;
				} catch (Exception e) {
				}

				// Invoke a static createInstance(Context) method
				try {
					Method m = cls.getDeclaredMethod("createInstance", Context.class);
					m.setAccessible(true);
					obj = m.invoke(null, arg0);
					if (obj != null) {
						break;
					}
				} catch (Exception e) {
				}

				// Invoke the no-arg constructor
				try {
					Constructor ctor = cls.getDeclaredConstructor();
					ctor.setAccessible(true);
					obj = ctor.newInstance();
					break;
				} catch (Exception e) {
				}
			} while (false);

			// All three strategies failed. InstantiationError is an Error, so catch (Exception) at
			// the call site will not catch it.
			if (obj == null) {
				throw new InstantiationError("Instantiation of " + cls.getName() + " failed");
			}
			// Check again under the lock, since another thread may have stored an instance while
			// this one was constructing.
			synchronized (lock) {
				Object e = instances.get(cls);
				if (e == null) {
					instances.put(cls, obj);
				} else {
					// This is not prepared in the normal case
					// (e.g., more than 2 threads are competed to create an
					// instance for one class
					obj = e;
				}
			}
		}
		return obj;
	}

	/**
	 * Registers a replacement class for a definition class. This method must be
	 * called before creating first instance for the <b>definition</b> class.
	 * 
	 * @param definition
	 *            A definition class
	 * @param toBeReplaced
	 *            A replacement for the definition class
	 */
	public static void registerReplacement(Class definition, Class toBeReplaced) {
		// Drops the cached instances of the previous replacement and of definition, so the next
		// getInstance builds the new class. An instance of toBeReplaced that is already cached is
		// kept.
		synchronized (lock) {
			if (replacements.containsKey(definition)) {
				Class previous = (Class) replacements.get(definition);
				replacements.remove(definition);
				instances.remove(previous);
			}
			instances.remove(definition);
			replacements.put(definition, toBeReplaced);
		}
	}

	/**
	 * Registers an instance for a definition class. This method must be called
	 * before creating first instance for the <b>definition</b> class.
	 * 
	 * @param definition
	 *            A definition class
	 * @param instance
	 *            An instance for the definition class
	 */
	public static void registerInstance(Class definition, Object instance) {
		// The instance is stored under its runtime class, and definition is mapped to that class,
		// so getInstance(definition) returns it. Other definitions that map to the same class
		// share this object.
		synchronized (lock) {
			if (replacements.containsKey(definition)) {
				Class toBeReplaced = (Class) replacements.get(definition);
				replacements.remove(definition);
				instances.remove(toBeReplaced);
			}
			instances.remove(definition);
			replacements.put(definition, instance.getClass());
			instances.put(instance.getClass(), instance);
		}
	}

	public static Context getAppContext() {
		return getContext();
	}

	public static Object getConfig(String key, Object defaultValue) {
		return RuntimeConfig.getInstance().getValue(key, defaultValue);
	}


	/**
	 * Returns false if the thread was interrupted before the delay elapsed, and true otherwise.
	 */
	public static boolean sleep(long miliis) {
		boolean res = true;
		try {
			Thread.sleep(miliis);
		} catch (InterruptedException e) {
			res = false;
		}
		return res;
	}
}
