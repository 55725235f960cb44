package com.google.android.gles_jni;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the device's EGL driver binding (the platform's EGLImpl is native and Robolectric,
 * the host, has none). EGLContext.getEGL() hands it out, so GLSurfaceView's GL thread and the
 * wallpaper's EGL factories run as on a device: one display with an RGBA 8888 and an RGB 565
 * config (both with a 16-bit depth buffer, GLES 2), contexts and window surfaces that are made
 * current per thread, and a swap that waits one frame of a 60 Hz display. Nothing is drawn.
 */
public class EGLImpl implements EGL10 {
	private static final int EGL_OPENGL_ES2_BIT = 4;
	private static final String[] NAMES = { "EGL_VENDOR stand-in", "1.4 stand-in", "EGL_KHR_create_context" };

	private final Display display = new Display();
	private final List<Config> configs = new ArrayList<Config>();
	private final ThreadLocal<Object[]> current = new ThreadLocal<Object[]>();
	private final ThreadLocal<Integer> error = new ThreadLocal<Integer>();

	static final class Display extends EGLDisplay {
		boolean initialized;
	}

	static final class Config extends EGLConfig {
		final Map<Integer, Integer> attribs = new HashMap<Integer, Integer>();
	}

	static final class Context extends EGLContext {
		@Override
		public GL getGL() {
			// Null in this stub; on a device a context's getGL() gives a GL object to draw
			// through.
			return null;
		}
	}

	static final class Surface extends EGLSurface {
		final Object window;

		Surface(Object window) {
			this.window = window;
		}
	}

	public EGLImpl() {
		configs.add(config(8, 8, 8, 8));
		configs.add(config(5, 6, 5, 0));
	}

	private static Config config(int r, int g, int b, int a) {
		Config c = new Config();
		c.attribs.put(EGL_RED_SIZE, r);
		c.attribs.put(EGL_GREEN_SIZE, g);
		c.attribs.put(EGL_BLUE_SIZE, b);
		c.attribs.put(EGL_ALPHA_SIZE, a);
		c.attribs.put(EGL_BUFFER_SIZE, r + g + b + a);
		c.attribs.put(EGL_DEPTH_SIZE, 16);
		c.attribs.put(EGL_STENCIL_SIZE, 0);
		c.attribs.put(EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT | 1);
		c.attribs.put(EGL_SURFACE_TYPE, EGL_WINDOW_BIT);
		return c;
	}

	private boolean fail(int code) {
		// Only failures set the code, so a call that succeeds leaves an earlier failure in place,
		// unlike EGL, where eglGetError reports the result of the thread's most recent call.
		error.set(code);
		return false;
	}

	/** A config matches when each size asked for is at least there and each bit mask asked for is set. */
	private static boolean matches(Config c, int[] attribs) {
		for (int i = 0; attribs != null && i + 1 < attribs.length && attribs[i] != EGL_NONE; i += 2) {
			Integer have = c.attribs.get(attribs[i]);
			int want = attribs[i + 1];
			if (have == null || want == EGL_DONT_CARE) {
				continue;
			}
			boolean mask = attribs[i] == EGL_RENDERABLE_TYPE || attribs[i] == EGL_SURFACE_TYPE;
			if (mask ? (have & want) != want : have < want) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] out, int size, int[] count) {
		if (display != this.display || !this.display.initialized) {
			return fail(EGL_NOT_INITIALIZED);
		}
		int n = 0;
		for (Config c : configs) {
			if (matches(c, attribs)) {
				if (out != null && n < size) {
					out[n] = c;
				}
				n++;
			}
		}
		if (count != null) {
			count[0] = out == null ? n : Math.min(n, size);
		}
		return true;
	}

	@Override
	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] out, int size, int[] count) {
		return eglChooseConfig(display, null, out, size, count);
	}

	@Override
	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
		Integer v = config instanceof Config ? ((Config) config).attribs.get(attribute) : null;
		if (v == null) {
			return fail(config instanceof Config ? EGL_BAD_ATTRIBUTE : EGL_BAD_CONFIG);
		}
		value[0] = v;
		return true;
	}

	@Override
	public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) {
		if (!(config instanceof Config)) {
			fail(EGL_BAD_CONFIG);
			return EGL_NO_CONTEXT;
		}
		return new Context();
	}

	@Override
	public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) {
		if (!(config instanceof Config) || window == null) {
			fail(window == null ? EGL_BAD_NATIVE_WINDOW : EGL_BAD_CONFIG);
			return EGL_NO_SURFACE;
		}
		return new Surface(window);
	}

	@Override
	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) {
		fail(EGL_BAD_MATCH);
		return EGL_NO_SURFACE;
	}

	@Override
	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribs) {
		fail(EGL_BAD_MATCH);
		return EGL_NO_SURFACE;
	}

	@Override
	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) {
		return fail(EGL_BAD_MATCH);
	}

	@Override
	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
		return context instanceof Context || fail(EGL_BAD_CONTEXT);
	}

	@Override
	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
		return surface instanceof Surface || fail(EGL_BAD_SURFACE);
	}

	@Override
	public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
		if (context == EGL_NO_CONTEXT) {
			current.remove();
		} else {
			// Stored without any check of display, surfaces or context, so this never fails,
			// whereas EGL fails for a bad or destroyed surface.
			current.set(new Object[] { draw, read, context });
		}
		return true;
	}

	@Override
	public EGLContext eglGetCurrentContext() {
		Object[] c = current.get();
		return c == null ? EGL_NO_CONTEXT : (EGLContext) c[2];
	}

	@Override
	public EGLDisplay eglGetCurrentDisplay() {
		return current.get() == null ? EGL_NO_DISPLAY : display;
	}

	@Override
	public EGLSurface eglGetCurrentSurface(int readdraw) {
		Object[] c = current.get();
		return c == null ? EGL_NO_SURFACE : (EGLSurface) c[readdraw == EGL_READ ? 1 : 0];
	}

	@Override
	public EGLDisplay eglGetDisplay(Object nativeDisplay) {
		return display;
	}

	@Override
	public int eglGetError() {
		Integer e = error.get();
		error.remove();
		return e == null ? EGL_SUCCESS : e;
	}

	@Override
	public boolean eglInitialize(EGLDisplay display, int[] version) {
		if (display != this.display) {
			return fail(EGL_BAD_DISPLAY);
		}
		this.display.initialized = true;
		if (version != null) {
			version[0] = 1;
			version[1] = 4;
		}
		return true;
	}

	@Override
	public boolean eglTerminate(EGLDisplay display) {
		// Leaves the display initialized, unlike EGL, where terminating it makes later calls such
		// as eglChooseConfig fail with EGL_NOT_INITIALIZED until eglInitialize runs again.
		return true;
	}

	@Override
	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
		return fail(EGL_BAD_ATTRIBUTE);
	}

	@Override
	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
		// Every query fails here; EGL answers attributes such as EGL_WIDTH and EGL_HEIGHT of a
		// window surface.
		return fail(EGL_BAD_ATTRIBUTE);
	}

	@Override
	public String eglQueryString(EGLDisplay display, int name) {
		return name == EGL_VENDOR ? NAMES[0] : name == EGL_VERSION ? NAMES[1] : name == EGL_EXTENSIONS ? NAMES[2] : null;
	}

	@Override
	public boolean eglReleaseThread() {
		current.remove();
		return true;
	}

	/** Waits for the next frame of a 60 Hz display, as a device's swap does. */
	@Override
	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
		if (!(surface instanceof Surface)) {
			return fail(EGL_BAD_SURFACE);
		}
		try {
			Thread.sleep(16);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return true;
	}

	@Override
	public boolean eglWaitGL() {
		return true;
	}

	@Override
	public boolean eglWaitNative(int engine, Object bindTarget) {
		return true;
	}
}
