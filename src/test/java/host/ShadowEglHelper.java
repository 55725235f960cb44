/*
 * A Robolectric shadow for the hidden GLSurfaceView$EglHelper class (isInAndroidSdk = false, so it
 * is not looked up in the public SDK) whose createGL always returns null, so the GL thread goes on
 * without a GL object.
 */
package host;

import javax.microedition.khronos.opengles.GL;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host fix (robolectric.properties): Robolectric loads javax.microedition.khronos.opengles.GL in
 * its sandbox but EGLContext outside it, so GLSurfaceView's GL thread dies on a linkage error when
 * it asks the context for its GL object. The wallpaper's drawing is native and never uses that
 * object: the GL thread gets none and runs on (EGL itself is the stand-in in stubs/java).
 */
@Implements(className = "android.opengl.GLSurfaceView$EglHelper", isInAndroidSdk = false)
public class ShadowEglHelper {
    @Implementation
    protected GL createGL() {
        return null;
    }
}
