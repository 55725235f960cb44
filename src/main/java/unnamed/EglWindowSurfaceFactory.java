/*
 * Creates window surfaces and relays their creation and destruction to an optional
 * EglSurfaceListener, in the same way as EglContextFactory.
 */
package unnamed;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Makes the GL thread's window surface and tells the renderer when it is made and before it is
 * destroyed.
 */
public final class EglWindowSurfaceFactory implements GLSurfaceView.EGLWindowSurfaceFactory {
	private EglSurfaceListener renderer;

	public void setRenderer(EglSurfaceListener renderer) {
		this.renderer = renderer;
	}

	@Override
	public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
		// A null attribute list gives EGL's default window surface attributes.
		EGLSurface surface = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
		// A failed create returns EGL_NO_SURFACE without notifying the renderer.
		if (renderer != null && surface != EGL10.EGL_NO_SURFACE) {
			renderer.onEglSurfaceCreated();
		}
		return surface;
	}

	@Override
	public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
		if (renderer != null) {
			// Called while the surface is still valid, since eglDestroySurface runs only
			// afterwards.
			renderer.onEglSurfaceDestroyed(egl, display, surface);
		}
		egl.eglDestroySurface(display, surface);
	}
}
