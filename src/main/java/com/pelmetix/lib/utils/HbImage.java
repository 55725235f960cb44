package com.pelmetix.lib.utils;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.Closeable;
import java.nio.ByteBuffer;

import unnamed.ImageUtils;
import unnamed.StorageUtils;
import unnamed.TinyLog;

public class HbImage implements Closeable {
    private volatile long nativeHandle;
    private Point sourceSize;
    private String sourcePath;
    private int loadedWidth;
    private int loadedHeight;
    private static volatile String cachePath;
    /**
     * Holds three states: null until the first probe, then the cached probe result.
     */
    private static volatile Boolean nativeAvailable;

    private static native long nOpenFile(String userPath, String fileSpec);
    private static native int nGetSrcWidth(long handle);
    private static native int nGetSrcHeight(long handle);
    private static native String nGetResizedCachedFile(long handle, int maxW, int maxH);
    private static native boolean nLoadPixels(long handle, int offsetX, int offsetY, int srcWidth, int srcHeight, int destWidth, int destHeight);
    private static native boolean nUploadTexture(long handle, int target, int level, int internalFmt);
    private static native boolean nCopyBitsToBuffer(long handle, ByteBuffer buffer);
    private static native void nRelease(long handle);
    private static native boolean nSaveToJpeg(long handle, String dstJpeg);

    public static boolean isNativeAvailable() {
        if (nativeAvailable != null)
            return nativeAvailable;
        // probe whether the native library is linked
        try {
            // Handle 0 serves only as a link check; the call throws UnsatisfiedLinkError when the
            // library is not linked, and only that error is caught.
            nRelease(0);
        } catch (UnsatisfiedLinkError e) {
            nativeAvailable = false;
            return false;
        }
        nativeAvailable = true;
        return true;
    }

    public HbImage() {
    }

    public HbImage(String filePathOrUri) {
        open(filePathOrUri);
    }

    private boolean open(String filePathOrUri) {
        boolean ok;

        // Releases any earlier handle and resets the loaded sizes, so reusing an instance replaces
        // its image.
        close();

        String fixedFilePathOrUri = filePathOrUri;
        if (fixedFilePathOrUri!=null && fixedFilePathOrUri.startsWith("file://")) {
            fixedFilePathOrUri = fixedFilePathOrUri.substring(7);
        }
        String strippedPath = fixedFilePathOrUri;
        if (fixedFilePathOrUri!=null && fixedFilePathOrUri.startsWith("content://")) {
            Uri uri = ImageUtils.resolveContentUri(Uri.parse(fixedFilePathOrUri));
            // If resolution fails, the original content string is kept and still passed on.
            fixedFilePathOrUri = (uri!=null) ? uri.toString() : fixedFilePathOrUri;
            if (fixedFilePathOrUri==null) {
                TinyLog.logDebugFormatted("Can't resolve content uri '%s'", strippedPath);
            }
        }

        if (fixedFilePathOrUri==null) {
            TinyLog.logDebugFormatted("Can't open data for file %s", strippedPath);
            sourceSize = null;
            ok = false;
        }
        else {
            // The storage path is fetched on the first open and then reused from the static field.
            String userPath = (cachePath!=null) ? cachePath : (cachePath = StorageUtils.getApkPath());
            long handle = nOpenFile(userPath, fixedFilePathOrUri);

            if (handle!=0) {
                sourceSize = new Point(nGetSrcWidth(handle), nGetSrcHeight(handle));
                sourcePath = fixedFilePathOrUri;
            }
            else sourceSize = null;
            // The handle is stored even when it is zero, so a failed open leaves the image
            // unloaded.
            synchronized (this) { nativeHandle = handle; }
            ok = sourceSize!=null;
        }

        return ok;
    }


    @Override
    public void close() {
        // After a close, nativeHandle is zero, so a second sequential close skips the release.
        if (nativeHandle!=0) {
            long handle;
            synchronized (this) {
                handle = nativeHandle;
                nativeHandle = 0;
            }
            // Releases outside the lock, using the value that was swapped out under it.
            nRelease(handle);
            loadedWidth = loadedHeight = 0;
            sourceSize = null;
            sourcePath = null;
        }
    }

    public final boolean isLoaded() {
        return nativeHandle!=0 && sourceSize!=null;
    }

    public final Point getSourceSize() {
        Point size = null;
        if (sourceSize!=null) {
            // Returns a copy, so callers cannot change the internal size.
            size = new Point();
            size.set(sourceSize.x, sourceSize.y);
        }
        return size;
    }

    public final int getLoadedWidth() {
        return loadedWidth;
    }

    public final int getLoadedHeight() {
        return loadedHeight;
    }

    public final int getSourceWidth() {
        int w = (sourceSize!=null) ? sourceSize.x : 0;

        return w;
    }

    public final int getSourceHeight() {
        int h = (sourceSize!=null) ? sourceSize.y : 0;

        return h;
    }

    public final String getResizedCachedFile(int maxWidth,int maxHeight) {
        String jpegPath = (nativeHandle!=0) ? nGetResizedCachedFile(nativeHandle, maxWidth, maxHeight) : null;

        return jpegPath;
    }

    public final boolean loadPixels(Rect srcRect /*null=whole*/, int dstWidth,int dstHeight) {
        boolean ok = false;

        // Zero or negative target sizes are rejected without any native call.
        if (nativeHandle!=0 && dstWidth>0 && dstHeight>0) {
            if (srcRect!=null)
                ok = nLoadPixels(nativeHandle,srcRect.left,srcRect.top, srcRect.width(),srcRect.height(), dstWidth,dstHeight);
            else
                ok = nLoadPixels(nativeHandle,0,0,-1,-1, dstWidth,dstHeight);

            if (ok) {
                // Recorded only on success; toBitmap relies on these values.
                loadedWidth  = dstWidth;
                loadedHeight = dstHeight;
            }
        }
        return ok;
    }

    public final boolean uploadTexture(int target, int level, int internalFormat) {
        boolean ok = (nativeHandle!=0) && nUploadTexture(nativeHandle,target,level,internalFormat);

        return ok;
    }

    public final Bitmap toBitmap() {
        Bitmap bitmap = null;

        if (isLoaded() && loadedWidth>0 && loadedHeight>0) {
            // Four bytes per pixel, so a 100 by 50 load needs 20,000 bytes.
            ByteBuffer buffer = ByteBuffer.allocateDirect(loadedWidth*4*loadedHeight); //ARGB_8888
            if (nCopyBitsToBuffer(nativeHandle,buffer)) {
                try {
                    bitmap = Bitmap.createBitmap(loadedWidth, loadedHeight, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(buffer);
                }
                catch (Throwable thr) {
                    TinyLog.logThrowable("copyPixelsFromBuffer failed",thr);
                    if (bitmap!=null && !bitmap.isRecycled())
                        bitmap.recycle();
                    bitmap = null;
                }
            }
        }

        return bitmap;
    }

    public final boolean saveToJpeg(String dstJpeg) {
        boolean ok = (nativeHandle!=0) && nSaveToJpeg(nativeHandle,dstJpeg);

        return ok;
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the handle if close was never called.
        if (nativeHandle!=0)
            nRelease(nativeHandle);
        super.finalize();
    }
}
