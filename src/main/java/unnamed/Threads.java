/*
 * Static thread helpers: a cached pool for one-off tasks wrapped so failures get logged,
 * PausableHandlers on fresh or named HandlerThreads, and a one-second delayed runner on a
 * dedicated thread. Named threads are kept in a map and shared. Each getNamedHandler call with the
 * same name returns a new handler on the same thread while that thread is alive. Both thread maps
 * are touched only in synchronized static methods or the static initializer.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Threads {

	private static int nameCounter = 1;
	private static ExecutorService fixedPool = Executors.newFixedThreadPool(20);
	private static ExecutorService cachedPool = Executors.newCachedThreadPool();
	private static SparseArray<Thread> sparseMap;
	private static HashMap<Handler, HandlerThread> threadsByHandler;
	private static HashMap<String, HandlerThread> threadsByName;
	private static Handler delayedHandler;
	private static int threadIndex;

	public static void submitCached(Runnable runnable) {
		cachedPool.submit(new TaskWrapper(runnable));
	}

	public static void submitTask(ExecutableTask task) {
		cachedPool.submit(new ExecutableRunner(task));
	}

	/**
	 * The counter is pre-incremented and printed in hex, so the first name ends in '-2' and the
	 * eleventh ends in '-c'.
	 */
	private static synchronized String nextThreadName(String threadName) {
		return ((threadName == null)?"ExTh":threadName) + "-" + Integer.toHexString(++nameCounter);
	}

	public static synchronized PausableHandler newHandlerThread() {
		HandlerThread handlerThread = new HandlerThread(nextThreadName(null), 10);
		handlerThread.start();
		// getLooper waits until the started thread has created its looper.
		PausableHandler handler = new PausableHandler(handlerThread.getLooper());
		// Recorded so that quitHandler can find and stop this thread.
		threadsByHandler.put(handler, handlerThread);
		return handler;
	}

	public static synchronized void quitHandler(Handler handler)
	{
		// Handlers from getNamedHandler are not in threadsByHandler, so for them only destroy runs
		// and the shared thread keeps going.
		if (handler != null)
		{
			HandlerThread handlerThread = (HandlerThread)threadsByHandler.remove(handler);
			if (handlerThread != null)
			{
				handlerThread.quit();
				handlerThread.interrupt();
			}
			if ((handler instanceof PausableHandler)) {
				((PausableHandler)handler).destroy();
			}
		}
	}

	public static synchronized PausableHandler getNamedHandler(String name, Handler.Callback callback) {
		return ensureNamedHandler(name, callback);
	}

	// reuses the named thread, recreating it if it has died
	private static synchronized PausableHandler ensureNamedHandler(String name, Handler.Callback callback)
	{
		HandlerThread handlerThread = (HandlerThread)threadsByName.get(name);
		if (handlerThread == null)
		{
			handlerThread = new HandlerThread(nextThreadName(name), 10);
			handlerThread.start();
			threadsByName.put(name, handlerThread);
		}
		else if (!handlerThread.isAlive())
		{
			try
			{
				threadsByName.remove(name);
			}
			catch (Exception ignored) {}
			// A dead thread's looper can no longer run messages, so a new thread replaces it under
			// the same name key.
			handlerThread = new HandlerThread(nextThreadName(name), 10);
			handlerThread.start();
			threadsByName.put(name, handlerThread);
		}
		if (callback != null) {
			return new PausableHandler(handlerThread.getLooper(), callback);
		}
		return new PausableHandler(handlerThread.getLooper());
	}

	public static PausableHandler newHandler(Handler.Callback callback) {
		return new PausableHandler(ExFactory.getUiLooper(), callback);
	}

	static {
		threadIndex = 0;
		sparseMap = new SparseArray();
		threadsByName = new HashMap();
		threadsByHandler = new HashMap();
		nameCounter = 1;
		HandlerThread thread;
		(thread = new HandlerThread("ExExecutor thread")).start();
		delayedHandler = new Handler(thread.getLooper());
	}

	public static void runDelayed(Runnable runnable) {
		delayedHandler.postDelayed(runnable, 1000L);
	}
}
