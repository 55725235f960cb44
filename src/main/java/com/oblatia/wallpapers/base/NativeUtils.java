/*
 * Declares native entry points. getDirAnyFile forwards its path and prefix to a private native
 * call. The nFileSeq group works on a long handle returned by nFileSeqInit, which is passed to
 * each other nFileSeq call, including nFileSeqRelease.
 */
package com.oblatia.wallpapers.base;

public class NativeUtils {

	public static String getDirAnyFile(String path, String prefix) {
		return nGetDirAnyFile(path, prefix);
	}

	private static native String nGetDirAnyFile(String path, String prefix);

	public static native long nFileSeqInit();
	public static native void nFileSeqRelease(long jhandle);
	public static native int nFileSeqSize(long jhandle);
	public static native void nFileSeqClear(long jhandle);
	public static native void nFileSeqFill(long jhandle, String path, String prefix);
	public static native String nFileSeqCurrent(long jhandle);
	public static native boolean nFileSeqHasCurrent(long jhandle);
	public static native boolean nFileSeqNext(long jhandle);
	public static native boolean nFileSeqIsEmpty(long jhandle);
	
}
