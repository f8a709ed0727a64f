/*
 * Loads images from content Uris, file paths or Base64 text into bitmaps, and writes bitmaps back
 * out as JPEG. Loading runs in a fixed order: read the EXIF rotation, decode twice with
 * BitmapFactory (first for bounds only, to pick a power-of-two inSampleSize, then for pixels),
 * rotate, then cap the longer side at maxSize. Uri decoding tries a file descriptor first and
 * falls back to an input stream. Most methods catch failures, log them and return null, 0 or the
 * unchanged input instead of throwing. The only shared state is a lazily cached maximum bitmap
 * size.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;

import app.res2.EditLog;

import com.netease.cm.core.utils.IOUtils;
import com.netease.newsreader.common.album.util.AlbumMediaUtils;

import com.netease.sdk.editor.img.FileUri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtils {

    /**
     * 对bitmap旋转&缩放
     */
    private static Bitmap rotateAndScale(Bitmap srcBitmap, int rotate, int maxSize) {
        // Rotation runs before scaling. rotateBitmap recycles its input when it makes a new
        // bitmap, but scaleBitmap does not recycle its input.
        Bitmap finalBitmap = srcBitmap;
        // 旋转
        if (rotate != 0) {
            finalBitmap = rotateBitmap(finalBitmap, rotate);
        }
        // 缩放
        if (maxSize > 0) {
            finalBitmap = scaleBitmap(finalBitmap, maxSize);
        }
        return finalBitmap;
    }

    /**
     * Zero means not yet computed and Integer.MAX_VALUE means no limit was found; in both cases
     * getMaxBitmapSize probes again.
     */
    private static int cachedMaxSize = 0;
    private static final String TAG = "BitmapUtils";


    private static int byteSize(int width, int height) {
        // Estimates decoded memory at four bytes per pixel, the ARGB_8888 footprint.
        return width * height * 4;
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        // Raw height and width of image
        final int width = options.outWidth;
        final int height = options.outHeight;
        // The result is always a power of two. Example: an 8000x6000 image needs 192,000,000
        // bytes, so the first loop halves once to 4000x3000 (48,000,000 bytes, ratio 2). With a
        // 1000x1000 request, the second loop halves again to 2000x1500 (ratio 4). It then stops
        // because 1500 / 2 = 750 is below 1000.
        int sampleRatio = 1;

        int size = byteSize(width, height);
        int reqWidth_ = width;
        int reqHeight_ = height;

        // Halve until the decoded bitmap stays below 100 MB
        while (size >= 104857600) {
            sampleRatio *= 2;
            reqWidth_ /= 2;
            reqHeight_ /= 2;
            size = byteSize(reqWidth_, reqHeight_);
        }
        Log.d(TAG, "calculateInSampleSize: sample=" + sampleRatio + " size=" + (size / (1024 * 1024)));

        // A zero in either requested dimension skips this phase, so only the memory cap applies.
        if (reqWidth != 0 && reqHeight != 0 && (reqHeight_ > reqHeight || reqWidth_ > reqWidth)) {
            // Keep halving while both halved sides still reach the requested size
            while (reqHeight_ / 2 >= reqHeight && reqWidth_ / 2 >= reqWidth) {
                sampleRatio *= 2;
                reqWidth_ /= 2;
                reqHeight_ /= 2;
            }
        }

        return sampleRatio;
    }

    public static int getMaxBitmapSize(@NonNull Context context) {
        if (cachedMaxSize > 0 && cachedMaxSize != Integer.MAX_VALUE) {
            return cachedMaxSize;
        }
        int value = Integer.MAX_VALUE;
        Canvas canvas = new Canvas();
        // Takes the smallest of the canvas limits and the GL texture limit, ignoring any that
        // report zero or less. The result is the tightest known side length.
        int canvasSize = Math.min(canvas.getMaximumBitmapWidth(), canvas.getMaximumBitmapHeight());
        if (canvasSize > 0) {
            value = Math.min(value, canvasSize);
        }
        int glTextureSize = AlbumMediaUtils.getMaxTextureSize();
        if (glTextureSize > 0) {
            value = Math.min(value, glTextureSize);
        }
        cachedMaxSize = value;
        return cachedMaxSize;
    }

    /**
     * 从 Uri 解码图片（FD + Stream 两级降级）
     */
    private static Bitmap decodeUri(Context context, Uri uri, BitmapFactory.Options options) {
        Bitmap bitmap = decodeFromFileDescriptor(context, uri, options);
        // A bounds-only decode returns no bitmap even when it succeeds, so a null there says
        // nothing about failure. For that reason the stream fallback is tried only on the pixel
        // pass, and bounds come from the descriptor alone.
        if (bitmap == null && !options.inJustDecodeBounds) {
            bitmap = decodeFromStream(context, uri, options);
        }
        return bitmap;
    }

    private static Bitmap decodeFromFileDescriptor(Context context, Uri uri, BitmapFactory.Options options) {
        ParcelFileDescriptor pfd = null;
        try {
            pfd = context.getContentResolver().openFileDescriptor(uri, "r");
            if (pfd == null) {
                EditLog.logger.i(TAG, "decodeFromFD: fd is null");
                return null;
            }
            // The descriptor is closed in finally, after BitmapFactory has finished reading from
            // it.
            return BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
        } catch (FileNotFoundException e) {
            EditLog.logger.e(TAG, "decodeFromFD: ", e);
            return null;
        } finally {
            IOUtils.closeQuietly(pfd);
        }
    }

    private static Bitmap decodeFromStream(Context context, Uri uri, BitmapFactory.Options options) {
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            // Catches every Exception, not only FileNotFoundException, so a failed open or decode
            // yields null.
            return BitmapFactory.decodeStream(inputStream, null, options);
        } catch (Exception e) {
            EditLog.logger.e(TAG, "decodeFromStream fail ", e);
            return null;
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * 获取Uri 图片的旋转角度
     */
    public static int getUriDegree(Context context, Uri uri) {
        // Returns 0 when the descriptor is null, when EXIF can't be parsed, or when any exception
        // occurs. The descriptor is closed in the inner finally once EXIF has been read.
        try {
            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
            if (pfd != null) {
                try {
                    ExifInterface exif = new ExifInterface(pfd.getFileDescriptor());
                    int rotation = degreeFromExif(exif);
                    return rotation;
                } finally {
                    IOUtils.closeQuietly(pfd);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            EditLog.logger.e(TAG, "getBitmapDegree: ", e);
        }
        return 0;
    }

    /**
     * 从ExifInterface中获取旋转角度
     */
    private static int degreeFromExif(ExifInterface exif) {
        final int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        // Only the three pure rotations map to degrees. Mirrored orientations such as
        // FLIP_HORIZONTAL or TRANSPOSE fall to default and give 0, and so does a missing tag,
        // through the ORIENTATION_NORMAL default.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }


    /**
     * 获取文件图片的旋转角度
     */
    public static int getFileDegree(String pathName) {
        // Same fallback as getUriDegree: a missing or unreadable file gives 0, and the image is
        // then left unrotated.
        try {
            ExifInterface exif = new ExifInterface(pathName);
            return degreeFromExif(exif);
        } catch (Exception e) {
            e.printStackTrace();
            EditLog.logger.e(TAG, "getBitmapDegree: ", e);
        }
        return 0;
    }

    public static boolean isValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static Bitmap loadBitmap(Context context, Uri uri, int reqWidth, int reqHeight, int maxSize) {
        Bitmap output = null;
        try {
            // A null context or uri returns null without logging. The Uri is opened at least three
            // times: once for EXIF, once for bounds and once for pixels.
            if (context != null && uri != null) {
                int degree = getUriDegree(context, uri);
                Bitmap bitmap = decodeUriSampled(context, uri, reqWidth, reqHeight);
                // rotateAndScale passes a null bitmap straight through, so a failed decode yields
                // null here.
                output = rotateAndScale(bitmap, degree, maxSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
            EditLog.logger.e(TAG, "loadBitmap error: ", e);
        }
        return output;
    }

    public static Bitmap loadFileUriBitmap(Context context, FileUri fileUri, int reqWidth, int reqHeight, int maxSize) {
        // A Uri takes priority; the path is used only when the FileUri has no Uri.
        if (fileUri.getUri() != null) {
            return loadBitmap(context, fileUri.getUri(), reqWidth, reqHeight, maxSize);
        } else {
            return loadFileBitmap(fileUri.getPath(), reqWidth, reqHeight, maxSize);
        }
    }

    public static Bitmap loadFileBitmap(String path, int reqWidth, int reqHeight, int maxSize) {
        int degree = getFileDegree(path);
        Bitmap bitmap = decodeFile(path, reqWidth, reqHeight);
        // A failed decode gives null, which rotateAndScale passes through unchanged.
        return rotateAndScale(bitmap, degree, maxSize);
    }

    private static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be reset before the second pass; otherwise that pass would again fill only the
        // bounds and return no pixels.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 解码 Uri 图片，支持按 reqWidth/reqHeight 采样缩放。
     *
     * @param context   Context
     * @param uri       图片 Uri
     * @param reqWidth  目标宽度，0 表示不限制
     * @param reqHeight 目标高度，0 表示不限制
     * @return 解码后的 Bitmap，失败返回 null
     */
    private static Bitmap decodeUriSampled(Context context, Uri uri, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeUri(context, uri, options);
        // Same two-pass pattern as decodeFile. Each pass reopens the Uri through decodeUri.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return decodeUri(context, uri, options);
    }

    /**
     * 原传入bitmap会被回收
     *
     * @param srcBitmap 原bitmap
     * @param degree    图片角度
     */
    private static Bitmap rotateBitmap(Bitmap srcBitmap, int degree) {
        if (srcBitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // filter=true smooths the rotated pixels. For 90 or 270 degrees, width and height swap in
        // the result.
        Bitmap tmp = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
        if (tmp == null) {
            tmp = srcBitmap;
        }
        // createBitmap can hand back the same instance, so the source is recycled only when a new
        // bitmap was made. The bitmap being returned is never recycled.
        if (srcBitmap != tmp) {
            srcBitmap.recycle();
        }
        return tmp;
    }


    /**
     * 图片保存到本地
     */
    public static String saveBitmap(Bitmap bm, String path) {
        // Returns an empty string for a null bitmap. Otherwise the absolute path is returned even
        // when writing failed, because errors are only printed.
        if (bm == null) {
            return "";
        }
        File f = new File(path);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // Always writes JPEG at the maximum quality of 100, whatever the file's extension.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(out);
        }
        return f.getAbsolutePath();
    }

    /**
     * 保存图片到自定义Uri中
     */
    public static void saveBitmapToUri(Context context, Bitmap bitmap, Uri uri) {
        // Null arguments return silently. A null stream from the resolver also writes nothing and
        // gives the caller no signal.
        if (context == null || bitmap == null || uri == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = context.getContentResolver().openOutputStream(uri);
            if (out != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    public static void saveBitmapToFileUri(Context context, Bitmap bitmap, FileUri fileUri) {
        // Mirrors loadFileUriBitmap: Uri first, then path. The path returned by saveBitmap is
        // discarded.
        if (fileUri.getUri() != null) {
            saveBitmapToUri(context, bitmap, fileUri.getUri());
        } else {
            saveBitmap(bitmap, fileUri.getPath());
        }
    }

    public static Bitmap scaleBitmap(Bitmap srcBitmap, int maxSize) {
        if (srcBitmap != null && maxSize > 0) {
            int width = srcBitmap.getWidth();
            int height = srcBitmap.getHeight();
            Bitmap targetBitmap = srcBitmap;
            if (width > maxSize || height > maxSize) {
                // 缩放
                final float sampleRatio = Math.max(width * 1.0f / maxSize, height * 1.0f / maxSize);
                if (sampleRatio > 1) {
                    width = (int) (width / sampleRatio);
                    height = (int) (height / sampleRatio);
                    // filter=false takes the nearest pixels without smoothing. The source is not
                    // recycled, so the original and the scaled bitmap both stay alive.
                    targetBitmap = Bitmap.createScaledBitmap(srcBitmap, width, height, false);
                }
            }
            return targetBitmap;
        } else {
            return srcBitmap;
        }
    }

    public static Bitmap decodeBase64(String data) {
        Bitmap bitmap = null;
        try {
            // Malformed Base64 throws IllegalArgumentException, which is caught here, and bytes
            // that aren't an image make decodeByteArray return null; either way the result is
            // null.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
