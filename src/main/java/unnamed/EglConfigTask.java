/*
 * Probes the default EGL display on a worker thread with a supplied config chooser. It publishes
 * the chosen config's color and alpha bit sizes into a shared holder, then wakes whoever waits on
 * the shared lock.
 */
package unnamed;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

final class EglConfigTask implements Runnable {
	final Object lock;
	final MutableObject holder;
	final GLSurfaceView.EGLConfigChooser chooser;

	EglConfigTask(Object obj, MutableObject mutableobject, GLSurfaceView.EGLConfigChooser eglconfigchooser) {
		super();
		lock = obj;
		holder = mutableobject;
		chooser = eglconfigchooser;
	}
	
	@Override
	public final void run() {
		// The whole probe runs under the lock, so the waiter cannot resume before the holder is
		// written. notifyAll sits outside the try, so waiters are woken even after a caught
		// exception, which leaves the holder unwritten.
		synchronized (lock) {
			try {
				EGL10 egl = (EGL10)EGLContext.getEGL();
				EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
				EglColorInfo c = null;
				
				if (display == EGL10.EGL_NO_DISPLAY) {
					c = null;
				} else {
					if (!egl.eglInitialize(display, new int[2])) {
						c = null;
					} else {
						EGLConfig config = chooser.chooseConfig(egl, display);
						int r = EglUtils.getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
						int g = EglUtils.getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
						int b = EglUtils.getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
						int a = EglUtils.getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
						// Color size is the sum of the red, green and blue bits, e.g. 8+8+8 gives
						// 24; alpha is kept separately.
						c = new EglColorInfo(r + g + b, a);
						
						egl.eglTerminate(display);
					}
				}
				
				holder.value = c;
			} catch(Exception e) {
				TinyLog.logThrowable("EGL colors choose fail", e);
			}
			
			lock.notifyAll();
		}
	}
}
