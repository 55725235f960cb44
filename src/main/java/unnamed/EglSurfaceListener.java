/*
 * Callback pair for a window surface's lifetime; the destroy call carries the EGL handles, so the
 * surface can still be used there.
 */
package unnamed;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Told by EglWindowSurfaceFactory when the window surface is made and before it is destroyed.
 */
public interface EglSurfaceListener {
	void onEglSurfaceCreated();

	void onEglSurfaceDestroyed(EGL10 egl, EGLDisplay display, EGLSurface surface);
}
