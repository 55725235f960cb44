/*
 * Helpers for sizing a wallpaper surface and its bitmaps, for probing the device's EGL color depth
 * to pick a surface pixel format, for opening the system live-wallpaper picker, and for naming EGL
 * error codes. The color probe runs on a separate thread through EglConfigTask. A successful
 * result is cached in cachedColorInfo and then mapped to a PixelFormat cached in colorFormat.
 * applyFormat triggers that chain for a SurfaceHolder. The size helpers fall back to the screen
 * size whenever the renderer is missing or reports a non-positive dimension.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.text.Html;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.oblatia.wallpapers.base.App;
import com.oblatia.wallpapers.base.WallpaperRenderer;

import java.util.HashMap;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class EglUtils {
	/**
	 * Per-orientation ratio table, read only by getRatio.
	 */
	private static final HashMap ratios;
	/**
	 * Volatile so the double-checked lazy init in getColorFormat publishes the value safely; null
	 * means not yet probed.
	 */
	private static volatile Integer colorFormat;
	private static EglColorInfo cachedColorInfo;
	/**
	 * One-element scratch array reused by getConfigAttrib to receive the attribute value.
	 */
	private static int[] attribBuffer;
	public static final boolean isLegacy;
	static {
		ratios = new HashMap();
		ratios.put(ScreenOrientation.Universal, 1.5F);
		ratios.put(ScreenOrientation.Portrait, 2F);
		ratios.put(ScreenOrientation.Landscape, 1.5F);
	    colorFormat = null;
	    // API levels below 11 count as legacy, which forces PixelFormat.UNKNOWN.
	    isLegacy = android.os.Build.VERSION.SDK_INT < 11;
		attribBuffer = new int[1];
	}
	
	public static float getRatio(ScreenOrientation location) {
		Float f = (Float)ratios.get(location);
		// Orientations missing from the table, or a null key, fall back to 1.0.
		return f == null ? 1.0F : f;
	}
	
	public static int computeWidth(WallpaperRenderer renderer, float scale, ScreenOrientation orientation, int userHeight) {
		int surfaceWidth = renderer == null ? 0 : renderer.getSurfaceWidth();
		int surfaceHeight = renderer == null ? 0 : renderer.getSurfaceHeight();
		
		// A missing renderer or a non-positive surface size falls back to the full screen size.
		if (surfaceWidth <= 0 || surfaceHeight <= 0) {
			Point screenSize = ScreenUtils.getScreenSize();
			surfaceWidth = screenSize.x;
			surfaceHeight = screenSize.y;
		}
		
		float a = surfaceWidth;
		// The default multiplier is 1.5 for landscape-shaped surfaces and 2.0 otherwise, so a
		// 1080x1920 surface gives a width of 2160.
		float b = surfaceWidth > surfaceHeight ? 1.5F : 2.0F;
		
		if (scale > 0) {
			// With no explicit orientation, the stored preference code is used instead of the enum
			// ordinal.
			int code = orientation == null ? App.getSettings().getStorage().getInt(AppMod.ORIENTATION_PREF, PrefDefaults.ORIENTATION) : orientation.ordinal();
			
			if (ScreenOrientation.fromCode(code) != ScreenOrientation.Universal) {
				// Outside Universal, the width follows the target height times scale. For example,
				// an 800x1200 surface with scale 2 and no userHeight gives b = 2400 / 800 = 3 and
				// a width of 2400.
				b = userHeight > 0 ? ((float)userHeight * scale) / (float)surfaceWidth : ((float)surfaceHeight * scale) / (float)surfaceWidth;
				
				// Clamped so the result is never narrower than the surface itself.
				if (b < 1.0F)
					b = 1.0F;
			}
		}
		
		return (int)(a * b);
	}
	
	public static int computeHeight(WallpaperRenderer r) {
		int width = r == null ? 0 : r.getSurfaceWidth();
		int height = r == null ? 0 : r.getSurfaceHeight();
		
		if (width <= 0 || height <= 0) {
			Point screenSize = ScreenUtils.getScreenSize();
			width = screenSize.x;
			height = screenSize.y;
		}
		
		return height;
	}

	static int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attrib) {
	    if (config == null || egl == null || display == null) {
	    	return 0;
	    } else {
		    // Returns 0 when any argument is null or the query fails, so callers get 0 bits
		    // instead of an error.
		    return egl.eglGetConfigAttrib(display, config, attrib, attribBuffer) ? attribBuffer[0] : 0;
	    }
	}

	
	private static int getColorFormat() {
		// Double-checked locking: the second test inside the class lock keeps two threads from
		// probing EGL twice.
		if (colorFormat == null) {
			synchronized(EglUtils.class) {
				if (colorFormat == null) {
					EglColorInfo info = detectColorInfo();
										
					String colorFormatName;
					
					if (isLegacy || info == null) {
						colorFormat = PixelFormat.UNKNOWN;
						colorFormatName = "UNKNOWN";
					} else {
						// 24 or more color bits (e.g. 8/8/8) select TRANSLUCENT; lower depths such
						// as 5/6/5 = 16 select RGB_565.
						if (info.colorSize >= 24) {
							colorFormat = PixelFormat.TRANSLUCENT;
							colorFormatName = "TRANSLUCENT";
						} else {
							colorFormat = PixelFormat.RGB_565;
							colorFormatName = "RGB_565";
						}
					}
					
					TinyLog.logInfoFormatted("EGL color size is %s => %s", info, colorFormatName);
				}
			}
		}
		
		return colorFormat;
	}
	
	private static EglColorInfo detectColorInfo() {
		// Only a non-null result is cached, so a failed probe is retried on the next call; both
		// callers in this class hold the class lock.
		if (cachedColorInfo == null) {
			cachedColorInfo = queryEglConfig(new EglConfigChooser());
		}
		
		return cachedColorInfo;
	}
	
	public static EglColorInfo queryColorInfo() {
		// The fast path skips the lock once a probe has succeeded.
		if (cachedColorInfo == null) {
			synchronized(EglUtils.class) {
				return detectColorInfo();
			}
		} else
			return cachedColorInfo;
	}
	
	public static void applyFormat(SurfaceHolder holder) {
		int format = getColorFormat();
		
		// UNKNOWN leaves the holder's format as it is.
		if (format != PixelFormat.UNKNOWN)
			holder.setFormat(format);
	}
	
	@SuppressLint("InlinedApi")
	private static boolean launchLiveWallpaper(Activity activity) {
		// The direct component intent is only tried on API 16 and above; false tells the caller to
		// fall back to the generic chooser.
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			try {
				Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				
				// Requires both a handler for the intent and a registered replacement for the
				// wallpaper service class; the resolved class becomes the preselected component.
				if (Market.canHandle(intent) && ExFactory.hasReplacement(ReloadingWallpaperService.class)) {
					intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(ExFactory.getContext(), ExFactory.resolveClass(ReloadingWallpaperService.class)));

					if (activity == null) {
						// Starting an activity from a non-activity context needs
						// FLAG_ACTIVITY_NEW_TASK.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ExFactory.startActivity(intent);
					} else {
						activity.startActivity(intent);
					}
					
					return true;
				}
				
			} catch (Exception e) {
				TinyLog.logThrowable("LWP change failed", e);
			}
		}
		
		return false;
	}
	
	@SuppressLint("ShowToast")
	public static void openWallpaperChooser(Activity activity) {
		// Fallback path: opens the generic live wallpaper chooser if something handles it, then
		// shows a centered help toast naming the app, whether or not the chooser opened.
		if (!launchLiveWallpaper(activity)) {
			Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			
			if (Market.canHandle(intent)) {
				if (activity == null) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ExFactory.startActivity(intent);
				} else {
					activity.startActivity(intent);
				}
			}
			
			//show help string
			String appName = App.getSettings().getAppName();
			// Without an activity, the context from ExFactory resolves the string resource and
			// hosts the toast.
			Context context = activity != null ? activity : ExFactory.getContext();
			Toast toast = Toast.makeText(context, Html.fromHtml(context.getString(AppMod.LW_HELP_STRING, appName)), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	
	public static int computeBitmapSize(boolean adviseLandscape) {
		boolean isLandscape = ScreenUtils.isLandscape(ExFactory.getContext());
		Point size = ScreenUtils.getScreenSize();
		// Uses the screen height in portrait and the width in landscape.
		int screenSize = !isLandscape ? size.y : size.x;
		
		int minSizeByDisplaySize = (int)(screenSize * 1.5F);
		
		int smallestWidthDp = ScreenUtils.getSmallestWidthDp(false);
		int minSizeByDpi;
		
		if (ScreenUtils.isTablet() && !adviseLandscape) {
			// Integer division happens before the 1.7 multiply: 600 dp gives 9600 / 9 = 1066, then
			// 1812.
			int hScreenSize = (int)(smallestWidthDp * 16 / 9 * 1.7);
			minSizeByDpi = hScreenSize;
		} else {
			// A 360 dp phone gives 900, so on a 1080x1920 portrait screen the display-based 2880
			// wins.
			minSizeByDpi = (int)(smallestWidthDp * 2.5);
		}
		
		return Math.max(minSizeByDpi, minSizeByDisplaySize);
	}

	// runs the EGL query on a separate thread and waits for its result
	private static EglColorInfo queryEglConfig(GLSurfaceView.EGLConfigChooser configChooser) {
		// A fresh lock and holder per call keep concurrent probes apart.
		final Object lock = new Object();
		final MutableObject result = new MutableObject();
		
		Runnable task = new EglConfigTask(lock, result, configChooser);
		
		Thread thread = new Thread(task);
		
		synchronized(lock) {
			// Starting the thread while holding the lock means the task cannot take the lock and
			// notify before wait() releases it, so the wakeup is never missed.
			thread.start();
			
			try {
				lock.wait();
			} catch (InterruptedException e) {
			}
		}
		
		// Null when the task stored null for a missing or uninitializable display.
		return (EglColorInfo)result.value;
	}
	
	public static String eglErrorName(int code) {
		switch(code) {
    	case EGL10.EGL_SUCCESS:
    		return "EGL_SUCCESS";
    	case EGL10.EGL_NOT_INITIALIZED:
    		return "EGL_NOT_INITIALIZED";
    	case EGL10.EGL_BAD_ACCESS:
    		return "EGL_BAD_ACCESS";
    	case EGL10.EGL_BAD_ALLOC:
    		return "EGL_BAD_ALLOC";
    	case EGL10.EGL_BAD_ATTRIBUTE:
    		return "EGL_BAD_ATTRIBUTE";
    	case EGL10.EGL_BAD_CONTEXT:
    		return "EGL_BAD_CONTEXT";
    	case EGL10.EGL_BAD_CONFIG:
    		return "EGL_BAD_CONFIG";
    	case EGL10.EGL_BAD_CURRENT_SURFACE:
    		return "EGL_BAD_CURRENT_SURFACE";
    	case EGL10.EGL_BAD_DISPLAY:
    		return "EGL_BAD_DISPLAY";
    	case EGL10.EGL_BAD_SURFACE:
    		return "EGL_BAD_SURFACE";
    	case EGL10.EGL_BAD_MATCH:
    		return "EGL_BAD_MATCH";
    	case EGL10.EGL_BAD_PARAMETER:
    		return "EGL_BAD_PARAMETER";
    	case EGL10.EGL_BAD_NATIVE_PIXMAP:
    		return "EGL_BAD_NATIVE_PIXMAP";
    	case EGL10.EGL_BAD_NATIVE_WINDOW:
    		return "EGL_BAD_NATIVE_WINDOW";
    	case EGL11.EGL_CONTEXT_LOST:
    		return "EGL_CONTEXT_LOST";
    	default:
    		// Codes not listed fall back to eight-digit uppercase hex, e.g. 255 becomes 000000FF.
    		return String.format("%08X", code);
		}
	}
}
