/*
 * Callback pair for a context's lifetime; the destroy call comes before the context is released.
 */
package unnamed;

import javax.microedition.khronos.egl.EGLContext;

/**
 * Told by EglContextFactory when the GL thread's context is made and destroyed.
 */
public interface EglContextListener {
	void onEglContextCreated(EGLContext context);

	void onEglContextDestroyed();
}
