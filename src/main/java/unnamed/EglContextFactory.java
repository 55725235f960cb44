/*
 * GLSurfaceView calls both methods on its GL thread. This factory requests a version 2 context and
 * relays the creation and the destruction to an optional listener.
 */
package unnamed;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Makes the GL thread's GLES 2 context and tells the renderer when it is made and destroyed.
 */
public final class EglContextFactory implements GLSurfaceView.EGLContextFactory {
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
	/**
	 * Set it before the GL thread creates the context, or the creation event is missed.
	 */
	private EglContextListener renderer;

	public void setRenderer(EglContextListener renderer) {
		this.renderer = renderer;
	}

	@Override
	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
		int[] attribs = { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
		EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribs);
		// A failed create returns EGL_NO_CONTEXT without telling the renderer.
		if (renderer != null && context != EGL10.EGL_NO_CONTEXT) {
			renderer.onEglContextCreated(context);
		}
		return context;
	}

	@Override
	public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
		if (renderer != null) {
			// The renderer is told while the context still exists, before eglDestroyContext runs.
			renderer.onEglContextDestroyed();
		}
		egl.eglDestroyContext(display, context);
	}
}
