package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the device's GL binding (the platform's GLImpl is native and Robolectric, the host,
 * has none). EGL10's constant EGL_NO_CONTEXT makes one; nothing draws through it: the wallpaper's
 * GL work is done by the native renderer.
 */
public class GLImpl implements GL {
}
