/*
 * Decodes images into Bitmaps from asset names, file URIs, absolute paths or content URIs, either
 * at full size or as a downscaled preview, and turns content URIs into file URIs. Previews first
 * try a native HbImage path with a resized cache, then fall back to BitmapFactory decoding of a
 * stream opened for the source. Full loads always use the stream path. The stream helpers close
 * the stream they are given, and stream failures are logged and reported as a null Bitmap rather
 * than thrown.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.pelmetix.lib.utils.HbImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {
    /**
     * Single-column projection used to read a media item's file path.
     */
    private static final String[] DATA_PROJECTION = new String[] { MediaStore.MediaColumns.DATA };

    /**
     * Decodes the whole stream and closes it on every path. BitmapFactory returns null on a decode
     * failure, and any Throwable, including out-of-memory errors, is logged and also yields null.
     */
    private static Bitmap decodeFullSize(InputStream is) {
        Bitmap result = null;
        try {
            try {
                result = BitmapFactory.decodeStream(is);
            } catch (Throwable err) {
                TinyLog.logThrowable("TexUtils.loadFullSize failed", err);
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignore) {
                }
            }
        }
        return result;
    }

    /**
     * Decodes the stream, draws it scaled into a new ARGB_8888 bitmap of the size from
     * calculateTargetSize, and returns that copy. It returns null if decoding fails or no target
     * size results, and it closes the stream on every path.
     */
    private static Bitmap createPreview(InputStream is, int maxSize) {
        Bitmap result = null;
        Bitmap bmp = null;
        try {
            try {
                bmp = BitmapFactory.decodeStream(is);
                // Turns a failed decode into an exception so the catch block logs it and the
                // method returns null.
                if (bmp == null || bmp.isRecycled()) {
                    throw new RuntimeException("Can't decode texture image");
                }
                Point targetSize = calculateTargetSize(bmp.getWidth(), bmp.getHeight(), maxSize);
                // A null target means the image has no usable size to scale, so no preview is made
                // and result stays null.
                if (targetSize != null) {
                    // return new bitmap with downsampled image
                    result = Bitmap.createBitmap(targetSize.x, targetSize.y, Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(result);
                    final Paint paint = new Paint();
                    paint.setAntiAlias(false);
                    // Filtering smooths the pixels while the image is drawn at the smaller size.
                    paint.setFilterBitmap(true);
                    Rect destRect = new Rect(0, 0, targetSize.x, targetSize.y);
                    canvas.drawBitmap(bmp, null, destRect, paint);
                    bmp.recycle();
                }
            } catch (Throwable err) {
                TinyLog.logThrowable("TexUtils.createPreview failed", err);
            }
        } finally {
            // Frees the decoded source when scaling failed partway, so it is not left holding
            // memory.
            if (bmp != null && bmp != result) {
                bmp.recycle();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignore) {
                }
            }
        }
        return result;
    }

    /**
     * Decodes the HbImage's resized cache file for the given size and depth arguments, returning
     * null when there is no such file or decoding it throws.
     */
    private static Bitmap loadCachedResized(HbImage hbImg, int size, int depth) {
        Bitmap result = null;
        String fileName = hbImg.getResizedCachedFile(size, depth);
        if (fileName != null) {
            try {
                result = BitmapFactory.decodeFile(fileName);
            } catch (Exception e) {
                TinyLog.logWarnWithTrace("loading resized cache failed: %s", e, fileName);
            }
        }
        return result;
    }

    /**
     * Returns null at once when the native library is unavailable. Otherwise it opens the file
     * with HbImage, computes the target size from the source dimensions, and prefers a cached
     * resized file before decoding pixels at that size. The HbImage is closed in every case, but
     * exceptions from it are not caught here and reach the caller.
     */
    private static Bitmap loadCachedPreview(String fileName, int maxSize) {
        if (!HbImage.isNativeAvailable()) {
            return null;
        }
        Bitmap result = null;
        HbImage hbImg = null;
        try {
            hbImg = new HbImage(fileName);
            if (hbImg.isLoaded()) {
                Point targetSize = calculateTargetSize(hbImg.getSourceWidth(), hbImg.getSourceHeight(), maxSize);
                if (targetSize != null) {
                    result = loadCachedResized(hbImg, targetSize.x, targetSize.y);
                    if (result == null) {
                        // Decodes pixels at the target dimensions only when no cached resized file
                        // could be loaded.
                        if (hbImg.loadPixels(null, targetSize.x, targetSize.y)) {
                            result = hbImg.toBitmap();
                        }
                    }
                }
            }
        } finally {
            if (hbImg != null) {
                hbImg.close();
            }
        }
        return result;
    }

    /**
     * Opening the asset can throw before createPreview runs; that failure is logged and null is
     * returned. Once createPreview has the stream, it owns it and closes it.
     */
    private static Bitmap loadPreviewFromAssets(Context context, String assetName, int maxSize) {
        Bitmap result = null;
        try {
            InputStream is = context.getAssets().open(assetName);
            result = createPreview(is, maxSize);
        } catch (Exception e) {
            TinyLog.logThrowable("ImageUtils.loadPreviewFromAssets failed", e);
        }
        return result;
    }

    private static Bitmap loadPreviewFromFile(String fileName, int maxSize) {
        Bitmap result = null;
        try {
            // A missing or unreadable file throws here and is logged, giving null.
            InputStream is = new FileInputStream(fileName);
            result = createPreview(is, maxSize);
        } catch (Exception e) {
            TinyLog.logThrowable("ImageUtils.loadPreviewFromFile failed", e);
        }
        return result;
    }

    /**
     * The content resolver comes from ExFactory rather than from a Context argument.
     */
    private static Bitmap loadPreviewFromUri(Uri uri, int maxSize) {
        Bitmap result = null;
        try {
            InputStream is = ExFactory.getContentResolver().openInputStream(uri);
            result = createPreview(is, maxSize);
        } catch (Exception e) {
            TinyLog.logThrowable("ImageUtils.loadFromContentUri failed", e);
        }
        return result;
    }

    /**
     * Full-size counterpart of loadPreviewFromAssets; decodeFullSize takes over and closes the
     * stream.
     */
    private static Bitmap loadFullFromAssets(Context context, String assetName) {
        Bitmap result = null;
        try {
            InputStream is = context.getAssets().open(assetName);
            result = decodeFullSize(is);
        } catch (Exception e) {
            TinyLog.logThrowable("ImageUtils.loadFullFromAssets failed", e);
        }
        return result;
    }

    /**
     * Full-size counterpart of loadPreviewFromFile, with the same null result on an open failure.
     */
    private static Bitmap loadFullFromFile(String fileName) {
        Bitmap result = null;
        try {
            InputStream is = new FileInputStream(fileName);
            result = decodeFullSize(is);
        } catch (Exception e) {
            TinyLog.logThrowable("ImageUtils.loadFullFromFile failed", e);
        }
        return result;
    }

    private static Bitmap loadFullFromUri(Uri uri) {
        Bitmap result = null;
        try {
            InputStream is = ExFactory.getContentResolver().openInputStream(uri);
            result = decodeFullSize(is);
        } catch (Exception e) {
            TinyLog.logThrowable("ImageUtils.loadFullFromUri failed", e);
        }
        return result;
    }

    /**
     * Tries the native cached path first, then picks a stream source by prefix. It returns null
     * when StringUtils.isEmpty reports the name empty.
     */
    public static Bitmap loadPreview(String fileName, int maxSize) {
        if (StringUtils.isEmpty(fileName)) {
            return null;
        }
        // loadCachedPreview gets the name still carrying any scheme prefix; only the fallback
        // below strips it.
        Bitmap result = loadCachedPreview(fileName, maxSize);
        if (result == null) {
            Context context = ExFactory.getContext();
            if (fileName.startsWith("assets://")) {
                fileName = fileName.substring(9);
                result = loadPreviewFromAssets(context, fileName, maxSize);
            } else if (fileName.startsWith("file://")) {
                fileName = fileName.substring(7);
                result = loadPreviewFromFile(fileName, maxSize);
            } else if (fileName.startsWith("/")) {
                result = loadPreviewFromFile(fileName, maxSize);
            } else {
                Uri contentUri = Uri.parse(fileName);
                result = loadPreviewFromUri(contentUri, maxSize);
            }
        }
        return result;
    }

    /**
     * Uses the same prefix dispatch as loadPreview but decodes at full size and never tries the
     * native cache.
     */
    public static Bitmap loadFull(String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            return null;
        }
        Bitmap result = null;
        Context context = ExFactory.getContext();
        if (fileName.startsWith("assets://")) {
            fileName = fileName.substring(9);
            result = loadFullFromAssets(context, fileName);
        } else if (fileName.startsWith("file://")) {
            fileName = fileName.substring(7);
            result = loadFullFromFile(fileName);
        } else if (fileName.startsWith("/")) {
            result = loadFullFromFile(fileName);
        } else {
            Uri contentUri = Uri.parse(fileName);
            result = loadFullFromUri(contentUri);
        }
        return result;
    }

    /**
     * Maps a content URI to a file URI by looking up the media file path. If that gives no
     * existing local file, it copies the content into a cache file and returns a file URI for it,
     * or null when the copy fails. Null and non-content URIs are returned unchanged.
     */
    public static Uri resolveContentUri(Uri uri) {
        if (uri != null) {
            if ("content".equals(uri.getScheme())) {
                String filePath = null;

                final ContentResolver cr = ExFactory.getContentResolver();
                Cursor c = null;
                try {
                    // For media documents on newer SDKs, the document id has the form type:id, and
                    // image ids are looked up by _id among external images; for example,
                    // "image:42" queries _id=42.
                    if (SdkVersion.atLeastSdk19Alt && "com.android.providers.media.documents".equals(uri.getAuthority())) {
                        String docId = DocumentsContract.getDocumentId(uri);
                        String[] split = docId != null ? docId.split(":") : null;
                        Uri contentUri = null;
                        if (split != null && split.length > 1 && "image".equals(split[0])) {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            c = cr.query(contentUri, DATA_PROJECTION, "_id=?", new String[]{split[1]}, null);
                        }
                    }
                    // Queries the URI itself when the media-document lookup did not apply or did
                    // not match an image.
                    if (c == null) {
                        c = cr.query(uri, DATA_PROJECTION, null, null, null);
                    }
                    if (c != null) {
                        if (c.moveToFirst()) {
                            filePath = c.getString(0);
                        }
                        c.close();
                    }
                } catch (IllegalArgumentException e) {
                    // A provider without the data column throws an IllegalArgumentException whose
                    // message starts with "Unknown column". That case is not logged and goes on to
                    // the copy fallback below.
                    if (!e.getMessage().startsWith("Unknown column")) {
                        TinyLog.logErrorWithTrace("Can't resolve to file uri %s", e, uri);
                    }
                } catch (Exception e) {
                    TinyLog.logErrorWithTrace("Can't resolve to file uri %s", e, uri);
                }
                // A missing path, a path that does not exist on disk, or one starting with "http"
                // all go to the copy fallback.
                if (filePath == null || !new File(filePath).exists() || filePath.startsWith("http")) {
                    // no usable local path: copy the content into a cache file, null if that fails
                    File cachedFile = new File(ExFactory.getContext().getCacheDir(), "resolve-content");
                    InputStream is = null;
                    FileOutputStream os = null;
                    Uri cachedUri = null;
                    try {
                        is = cr.openInputStream(uri);
                        os = new FileOutputStream(cachedFile);
                        byte[] buf = new byte[4 * 1024];
                        int k;
                        // Copies in 4 KiB chunks until read returns 0 or -1.
                        while ((k = is.read(buf)) > 0) {
                            os.write(buf, 0, k);
                        }
                        os.close();
                        is.close();

                        // cachedUri is set only after the full copy, so any failure leaves it null
                        // and the method returns null.
                        cachedUri = Uri.parse("file://" + cachedFile.getAbsolutePath());
                    } catch (Exception e) {
                        TinyLog.logWarnWithTrace("error reading content from uri %s", e, uri);
                    } finally {
                        if (is != null) {
                            // Closing again in finally releases the streams when the copy failed
                            // midway; after success the second close has no effect.
                            try {
                                is.close();
                            } catch (Exception ignore) {
                            }
                        }
                        if (os != null) {
                            try {
                                os.close();
                            } catch (Exception ignore) {
                            }
                        }
                    }
                    uri = cachedUri;
                } else {
                    uri = Uri.parse("file://" + filePath);
                }
            }
        }
        return uri;
    }

    /**
     * Divides both sides by the mean of the two side-to-maxSize ratios and never enlarges. It
     * returns null for a near-zero scale or a zero-sized result.
     */
    private static Point calculateTargetSize(int width, int height, int maxSize) {
        Point targetSize = new Point();
        targetSize.set(0, 0);

        float scaleX = width / (float) maxSize;
        float scaleY = height / (float) maxSize;
        float scale = Math.max(scaleX, scaleY);
        // Example: 4000x2000 with maxSize 1000 gives ratios 4 and 2, mean 3, scale 1/3 and target
        // 1333x666, so the longer side can still exceed maxSize.
        scale = (scale + Math.min(scaleX, scaleY)) * 0.5f;
        // Catches zero-sized images, where both ratios are 0.
        if (scale < 0.00001) {
            return null;
        }
        scale = 1.0f / scale;
        // Images already small stay at their size; for example, 500x400 with maxSize 1000 gives
        // ratios 0.5 and 0.4, scale 2.22, clamped to 1.
        if (scale > 1.0f) {
            scale = 1.0f;
        }
        targetSize.set((int) (width * scale), (int) (height * scale));
        if (targetSize.x > 0 && targetSize.y > 0) {
            return targetSize;
        }
        return null;
    }
}
