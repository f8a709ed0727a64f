package animation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netease.cm.core.Core;

import color.ThemeColorChecker;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Checks on resource ids (valid, present) and the bitmap work of the app's own resources and local files:
 * whether an id names a resource, whether a resource is a GIF, decoding a file within a size,
 * scaling and encoding a bitmap.
 */
public class MediaResources {

    public boolean isValidResId(int resId) {
        return ThemeColorChecker.isValidRes(resId);
    }

    public boolean isValidResource(int resId) {
        return isValidResId(resId);
    }

    /**
     * A theme attribute's resource: one the theme views may set and refresh.
     */
    public boolean isThemeRes(int resId) {
        return isValidResId(resId);
    }

    /**
     * An id that names a resource of this app or the framework.
     */
    public boolean isResourceAvailable(int resId) {
        if (!isValidResId(resId)) {
            return false;
        }
        try {
            Core.context().getResources().getResourceName(resId);
            return true;
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    /**
     * A GIF resource, the kind a plain bitmap can't show.
     */
    public boolean isSpecialRes(int resId) {
        if (!isValidResId(resId)) {
            return false;
        }
        byte[] head = new byte[4];
        try (InputStream in = Core.context().getResources().openRawResource(resId)) {
            return in.read(head) == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
        } catch (Resources.NotFoundException | java.io.IOException e) {
            return false;
        }
    }

    /**
     * Decodes the file at path, subsampled by powers of two while it is larger than
     * maxWidth x maxHeight; null if it can't be decoded.
     */
    public Bitmap decodeBitmap(String path, int maxWidth, int maxHeight, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = config;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Scales the bitmap to fit within width x height, keeping its aspect ratio; recycles the
     * source when asked to and a new bitmap was made.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean recycleSource) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        if (recycleSource && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * The bitmap as PNG bytes; null for no bitmap.
     */
    public byte[] encodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
