/*
 * Asks EGL for a single matching config twice, with the larger channels first and the smaller as
 * fallback. It throws when neither request matches, so callers never receive null.
 */
package unnamed;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks a GLES 2 config with a 16-bit depth buffer: RGB 888 if there is one, else RGB 565.
 */
public final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
	private static final int EGL_OPENGL_ES2_BIT = 4;

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		// Channel sizes are minimums to eglChooseConfig, so the result may have more bits than
		// asked for.
		EGLConfig config = choose(egl, display, 8, 8, 8);
		if (config == null) {
			config = choose(egl, display, 5, 6, 5);
		}
		if (config == null) {
			throw new IllegalArgumentException("No GLES 2 config with a depth buffer");
		}
		return config;
	}

	private static EGLConfig choose(EGL10 egl, EGLDisplay display, int red, int green, int blue) {
		int[] attribs = { EGL10.EGL_RED_SIZE, red, EGL10.EGL_GREEN_SIZE, green, EGL10.EGL_BLUE_SIZE, blue,
				EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		int[] count = new int[1];
		// Only the first match is taken; a false return or a zero count gives null, which triggers
		// the fallback.
		return egl.eglChooseConfig(display, attribs, configs, 1, count) && count[0] > 0 ? configs[0] : null;
	}
}
