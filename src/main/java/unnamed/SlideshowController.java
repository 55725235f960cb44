/*
 * A process-wide singleton that rotates wallpaper background images from a pool of paths, doing
 * its work on one handler thread. Callers set a pending path and interval. updateBackground then
 * loads that path into BackgroundLoader's pool, picks the next existing file, records when it was
 * shown and schedules the next change. Error mode and bg_changed events tell listeners when the
 * pool is empty or the pick is a bundled asset. Registered renderers decide the paused state,
 * loading events push the schedule back by their duration, and awaitBackground lets another thread
 * block until the first choice is made.
 */
package unnamed;

import android.os.SystemClock;

import com.oblatia.wallpapers.base.NativeUtils;
import com.oblatia.wallpapers.base.WallpaperRenderer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public final class SlideshowController {
	static final String TAG = SlideshowController.class.getSimpleName();
	
	private static final class SlideshowHolder {
		/**
		 * Holder idiom: the instance is created on first get(), and class initialization makes
		 * that thread-safe.
		 */
		static SlideshowController instance = new SlideshowController();
	}
	
	public static SlideshowController get() {
		return SlideshowHolder.instance;
	}
	
	@SuppressWarnings("AssignmentToMethodParameter")
	public static String resolvePath(String folder) {
		String path = null;
		
		if (!StringUtils.isEmpty(folder))
			if (folder.startsWith("assets://")) {
				// Asset folders resolve to their first listed entry.
				path = listAssets(folder)[0];
			} else {
				// Previews found earlier are cached per folder, so the directory scan is not
				// repeated.
				String cached = AlbumPreviewHolder.previews.getPreview(folder);
				
				if (StringUtils.isNotEmpty(cached)) {
					path = cached;
				} else {
					if (folder.startsWith("file://"))
						folder = folder.substring(7);
					
					// Picks any file in the folder whose extension is in the semicolon-separated
					// list; if nothing is found, the method returns null.
					String image = NativeUtils.getDirAnyFile(folder, ".jpg;.png;.jpeg");
					
					if (!StringUtils.isEmpty(image)) {
						AlbumPreviewHolder.previews.putPreview(folder, image);
						
						path = image;
					}
				}
			}
		
		return path;
	}
	
	static String[] listAssets(String path) {
		String strippedPath = FileSignature.stripScheme(path);
		String[] listAssets = null;
		
		try {
			String[] pureList = ExFactory.getContext().getAssets().list(strippedPath);
			listAssets = new String[pureList.length];
			
			for (int i = 0; i < pureList.length; i++) {
				listAssets[i] = "assets://" + strippedPath + "/" + pureList[i];
			}
		} catch (IOException ignored) {
		}
		
		// Null when the asset manager throws IOException.
		return listAssets;
	}
	
	public static Set splitPaths(String list) {
		Set paths;
		
		if (StringUtils.isEmpty(list)) {
			paths = new HashSet<String>();
		} else {
			// Entries are separated by the ‖:‖ token; empty pieces are skipped and repeats
			// collapse, so a‖:‖‖:‖b‖:‖a yields {a, b}.
			String[] split = list.split("‖:‖");
			
			if (split == null || split.length == 0) {
				paths = new HashSet<String>();
			} else {
				paths = new HashSet<String>();
				
				for (String path : split) {
					if (StringUtils.isEmpty(path))
						continue;
					
					paths.add(path);
				}
			}
		}
		return paths;
	}
	
	private boolean errorMode;
	/**
	 * The elapsedRealtime at which the current image was shown; 0 means nothing is shown yet or
	 * the pool was just reloaded.
	 */
	long displayedSince;
	private long interval;
	boolean paused;
	int loadingCount;
	/**
	 * The pending path is consumed by updateBackground; a pendingInterval of 0 or less keeps the
	 * current interval.
	 */
	private String pendingPath;
	private long pendingInterval;
	private String currentBackground;
	/**
	 * Retries since the last successful pick; drives scheduleRetry's backoff.
	 */
	private int retryCount;
	final BackgroundLoader loader = new BackgroundLoader();
	private EventListener mediaListener = new MediaMountListener();
	private EventListener loadingListener = new LoadingCounter();
	private Runnable pauseCheckTask = new PauseCheckTask();
	private Runnable updateTask = new UpdateTask();
	private Runnable forceUpdateTask = new ForceUpdateTask();
	private final Object lock = new Object();
	// set once the first background has been chosen, releases awaitBackground()
	private transient boolean signalled;
	final boolean debug = (Boolean)ExFactory.getConfig("SlideShow.DEBUG", false);
	ImageSource imageSource;
	long startTime;
	final Set renderers;
	final PausableHandler handler;
	boolean splitPaths;
	
	private SlideshowController() {
		if (debug) {
			TinyLog.logDebug(TAG, ".ctor()");
		}
		
		// The renderer set is built over a WeakHashMap and is touched only from tasks posted to
		// handler.
		renderers = Sets.newSet(new WeakHashMap());
		handler = Threads.newHandlerThread();
		startTime = SystemClock.elapsedRealtime();
		
		Events.register(mediaListener, handler, "media_mounted");
		Events.register(loadingListener, "bg_loading");
	}
	
	public final void addRenderer(WallpaperRenderer renderer) {
		handler.post(new RendererAddTask(renderer));
	}
	
	public final void removeRenderer(WallpaperRenderer renderer) {
		handler.post(new RendererRemoveTask(renderer));
	}
	
	public final boolean isErrorMode() {
		return errorMode;
	}
	
	private void setErrorMode(boolean active) {
		if (errorMode != active) {
			errorMode = active;
			Events.fire("bg_error_mode_changed", errorMode);
		}
	}
	
	public final void checkPause() {
		handler.post(pauseCheckTask);
	}
	
	final void scheduleNextUpdate(boolean longDelay) {
		// Removing first keeps at most one updateTask queued.
		handler.removeCallbacks(updateTask);
		
		// Nothing is scheduled before a pool exists or while paused.
		if (loader.holder != null) {
			if (paused) {
				if (debug) {
					TinyLog.logDebug(TAG, "skip renewTaskUpdate cos paused");
				}
			} else {
				// A first call starts the clock now, so the full interval must pass.
				if (displayedSince == 0)
					displayedSince = SystemClock.elapsedRealtime();
				
				long time = displayedSince + interval - SystemClock.elapsedRealtime();
				long plannedDelay = longDelay ? 20000 : 1000;
				// The delay is the time left in the interval, floored at 1 s or 20 s. With a 60 s
				// interval shown 59.5 s ago, 500 ms is raised to 1000 and the task runs after 1100
				// ms.
				time = time < plannedDelay ? plannedDelay : time;
				
				if (debug) {
					TinyLog.logDebugPrefixed(TAG, "next update %d:%02d", time / 60000, time / 1000 % 60);
				}
				
				handler.postDelayed(updateTask, time + 100);
			}
		}
	}
	
	public final void resetCurrent() {
		// displayedSince 0 marks the image as never shown, so the next update is not held back by
		// the interval.
		loader.setValue(null);
		displayedSince = 0;
	}
	
	public final void setPendingBackground(String path, long interval) {
		// A new pending value cancels any queued retry and triggers a non-forced update on the
		// handler.
		handler.removeCallbacks(forceUpdateTask);
		pendingPath = path;
		pendingInterval = interval;
		handler.post(updateTask);
	}
	
	public final void scheduleRetry() {
		// Linear backoff of 0, 250, 500 ms and so on, capped at 10 s once retryCount reaches 40.
		int delay = Math.min(10000, 250 * retryCount);
		retryCount++;
		handler.postDelayed(forceUpdateTask, delay);
	}
	
	final void updateBackground(boolean forced) {
		String path = pendingPath;
		// The pool is set for the pending path before any checks, even on paths that end up
		// skipping the change.
		loader.setValue(path);
		if (StringUtils.isEmpty(path)) {
			setErrorMode(false);
		} else {
			boolean intervalChanged = false;
			
			if (pendingInterval > 0) {
				intervalChanged = this.interval != pendingInterval;
				interval = pendingInterval;
			}
			
			// A real update supersedes any queued retry.
			handler.removeCallbacks(forceUpdateTask);
			
			if (debug) {
				String timeStr;
				
				if (displayedSince <= 0) {
					timeStr = "never";
				} else {
					// Converts displayedSince from the elapsed-realtime clock to wall time by
					// adding the current offset between the two clocks.
					long realTime = System.currentTimeMillis() - SystemClock.elapsedRealtime() + displayedSince;
					SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss");
					long sec = (SystemClock.elapsedRealtime() - displayedSince) / 1000;
					timeStr = String.format("%s %d:%02d ago", fmt.format(new Date(realTime)), sec / 60, sec % 60);
				}
				
				TinyLog.logDebugPrefixed(TAG, "update(%s, %d:%02d, %s) paused=%s, last=%s, loadingCount=%s", path,
											interval / 60000,
											interval / 1000 % 60, forced, paused, timeStr, loadingCount);
			}
			
			// While paused with an image shown, the image stays; while paused, scheduleNextUpdate
			// only cancels the queued update.
			if (paused && currentBackground != null) {
				if (displayedSince > 0 && intervalChanged)
					scheduleNextUpdate(false);
				
			} else {
				// A non-forced update of a non-empty pool, with an image shown and a positive
				// interval, waits out loads in progress and the interval; a changed interval
				// reschedules the pending change.
				if (!forced && !loader.isEmpty() && displayedSince > 0 && interval > 0) {
					if (loadingCount > 0) {
						TinyLog.logDebug(TAG, "skip update 1");
						return;
					}
					
					if (SystemClock.elapsedRealtime() < displayedSince + interval) {
						TinyLog.logDebug(TAG, "skip update 2");
						
						if (intervalChanged)
							scheduleNextUpdate(false);
						
						return;
					}
				}
				
				String newBackground;
				// Caps the loop at size + 2 iterations, so it ends even if next() keeps returning
				// null on a non-empty pool.
				int count = loader.size() + 1;
				
				// skip entries whose files are gone, the first one too, at most one pass over the pool
				do {
					newBackground = (String)loader.next();
					
					// Asset paths are not checked on disk; vanished files are dropped from the
					// pool for good.
					if (newBackground != null && !newBackground.startsWith("assets://") && !new File(
						newBackground).isFile()) {
						loader.remove(newBackground);
						newBackground = null;
					}
				} while (newBackground == null && !loader.isEmpty() && count-- > 0);
				
				try {
					if (newBackground == null) {
						TinyLog.logDebug(TAG, "Can't find any new bg, leaving old one");
						// With no usable image, the old one stays, error mode turns on, and a
						// retry follows after the 20 s floor.
						setErrorMode(true);
						scheduleNextUpdate(true);
					} else {
						retryCount = 0;
						currentBackground = newBackground;
						displayedSince = SystemClock.elapsedRealtime();
						scheduleNextUpdate(false);
						
						if (debug) {
							TinyLog.logDebugPrefixed(TAG, "bgChanged to %s", newBackground);
						}
						
						Events.fire("bg_changed");
						// Error mode is on exactly when the pick is a bundled asset.
						setErrorMode(currentBackground.startsWith("assets://"));
					}
				} finally {
					// In finally, so the first selection attempt releases awaitBackground even if
					// it found nothing or threw; the skip paths return before this point and
					// release nothing.
					if (!signalled) {
						synchronized (lock) {
							signalled = true;
							lock.notifyAll();
						}
					}
				}
			}
		}
	}
	
	public final String getCurrentBackground() {
		return currentBackground;
	}
	
	/**
	 * Blocks until the first background has been chosen, if one is pending.
	 */
	public final void awaitBackground() {
		// Testing under the lock means the notify in updateBackground cannot fall between the test
		// and wait().
		synchronized (lock) {
			if (!signalled) {
				// Waits only when nothing is shown yet and a path is pending.
				if (currentBackground == null && !StringUtils.isEmpty(pendingPath)) {
					try {
						lock.wait();
					} catch (InterruptedException ignored) {
					}
				}
			}
		}
	}
	
	
	private final class BackgroundLoader extends PoolHolder {
		@Override
		protected Object createHolder(Object param) {
			// Both factory hooks build the same pool through loadPool, which also stores it in
			// holder.
			return loadPool((String)param);
		}
		
		@Override
		protected ItemPool createPool(Object param) {
			return loadPool((String)param);
		}
		
		private ItemPool loadPool(String path) {
			// A fresh pool counts as nothing shown, so the next update is not held back by the
			// interval or loads.
			displayedSince = 0;
			
			if (holder instanceof FileSequenceSource)
				((FileSequenceSource)holder).clear();
			
			if (StringUtils.isEmpty(path)) {
				holder = new RandomItemPool();
				setErrorMode(false);
			} else {
				if (path.startsWith("assets://")) {
					holder = new RandomItemPool();
					((ItemPool)holder).addAll(listAssets(path));
					// Asset pools always turn error mode on, while an empty path turns it off.
					setErrorMode(true);
				} else {
					Set paths;
					
					// With splitPaths set, the path is treated as a ‖:‖ list; otherwise it is one
					// folder.
					if (splitPaths) {
						paths = splitPaths(path);
					} else {
						paths = new HashSet();
						paths.add(path);
					}
					
					// An attached ImageSource replaces the configured folders entirely.
					Set allFiles = imageSource == null ? paths : imageSource.listFiles();
					holder = new FileSequenceSource(allFiles, ".jpg;.png;.jpeg");
					setErrorMode(((ItemPool)holder).isEmpty());
				}
			}
			
			return (ItemPool)holder;
		}
	}
	
	private final class MediaMountListener implements EventListener {
		@Override
		public final void onEvent(String eventName, Object... params) {
			handler.post(new RefreshTask2());
		}
	}
	
	private final class RefreshTask2 implements Runnable {
		@Override
		public final void run() {
			// Runs in response to a media mount: clears the loader's pool, then performs a
			// non-forced update.
			loader.clear();
			updateBackground(false);
		}
	}
	
	private final class LoadingCounter implements EventListener {
		@Override
		public final void onEvent(String eventName, Object... params) {
			// params[0] is true when a load starts and false when it ends.
			if ((Boolean)params[0])
				loadingCount++;
			else
				loadingCount--;
			
			// Unmatched end events are clamped at 0.
			if (loadingCount < 0) {
				TinyLog.logWarn(TAG, "loading count less zero");
				loadingCount = 0;
			}
			
			// The first concurrent load starts the timer. When the last one finishes, its duration
			// is added to displayedSince so load time does not count against the interval: shown
			// at 10000 ms with 3000 ms of loading becomes 13000.
			if (loadingCount == 1) {
				startTime = SystemClock.elapsedRealtime();
			} else if (loadingCount == 0) {
				long elapsed = SystemClock.elapsedRealtime() - startTime;
				
				if (debug) {
					TinyLog.logDebugPrefixed(TAG, "elapsed=%s", elapsed);
				}
				
				displayedSince += elapsed;
				scheduleNextUpdate(false);
			}
		}
	}
	
	private final class RendererAddTask implements Runnable {
		final WallpaperRenderer renderer;
		
		RendererAddTask(WallpaperRenderer renderer) {
			this.renderer = renderer;
		}
		
		@Override
		public void run() {
			// Runs on the handler thread like PauseCheckTask, so the set is never iterated and
			// changed at the same time.
			renderers.add(renderer);
		}
	}
	
	private final class RendererRemoveTask implements Runnable {
		final WallpaperRenderer renderer;
		
		RendererRemoveTask(WallpaperRenderer renderer) {
			this.renderer = renderer;
		}
		
		@Override
		public void run() {
			renderers.remove(renderer);
		}
	}
	
	private final class PauseCheckTask implements Runnable {
		@Override
		public void run() {
			// Paused only when every non-null renderer is paused; an empty set counts as paused.
			boolean newPause = true;
			
			for (Iterator it = renderers.iterator(); it.hasNext(); ) {
				WallpaperRenderer renderer = (WallpaperRenderer)it.next();
				
				if (renderer != null) {
					if (!renderer.isPaused()) {
						newPause = false;
						break;
					}
				}
			}
			
			boolean changed = newPause != paused;
			paused = newPause;
			
			// A change of state reruns a non-forced update, which either resumes or holds the
			// rotation.
			if (changed) {
				updateBackground(false);
			}
		}
	}
	
	private final class UpdateTask implements Runnable {
		@Override
		public void run() {
			updateBackground(false);
		}
	}
	
	private final class ForceUpdateTask implements Runnable {
		@Override
		public void run() {
			// Forced updates skip the loading and interval checks.
			updateBackground(true);
		}
	}
}
