/*
 * Produces the final cropped file. It decodes only the crop rectangle from the source Uri with
 * BitmapRegionDecoder, redraws the pixels with the rotation when one is set, and writes them as a
 * quality-60 JPEG into a new cache-directory file, returning its path. The crop rect arrives in
 * rotated coordinates and is mapped back onto the stored image before decoding.
 */
package app.crop;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;

import com.netease.newsreader.common.album.util.AlbumMediaUtils;
import com.netease.newsreader.common.album.widget.crop.RotatedBitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageCropSaver {

    private Context context;
    private int rotation;
    private Rect cropRect;
    private int reqWidth;
    private int reqHeight;
    private Uri sourceUri;

    public ImageCropSaver(Context context, int rotation, Rect cropRect, int reqWidth, int reqHeight, Uri sourceUri) {

        this.context = context;
        this.rotation = rotation;
        this.cropRect = cropRect;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.sourceUri = sourceUri;
    }

    /**
     * Replaces the cropRect field with its unrotated counterpart before decoding, so later reads
     * of the field, the error message included, see stored-image coordinates.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    private Bitmap decodeCroppedRegion() throws IOException {
        InputStream is = null;
        Bitmap croppedImage;
        BitmapRegionDecoder decoder = null;
        try {
            is = context.getContentResolver().openInputStream(sourceUri);
            decoder = BitmapRegionDecoder.newInstance(is, false);
            final int width = decoder.getWidth();
            final int height = decoder.getHeight();

            // Map the crop rect back onto the unrotated image
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(-rotation);
                RectF adjusted = new RectF();
                RectF rect = new RectF(cropRect);
                matrix.mapRect(adjusted, rect);
                // Worked example with rotation 90 on a stored 400x300 image: rect (0,0,100,50)
                // rotated by -90 becomes (0,-100,50,0). Its top is negative, so the height 300 is
                // added, giving (0,200,50,300): the same area with width and height swapped.
                adjusted.offset(adjusted.left < 0 ? width : 0, adjusted.top < 0 ? height : 0);
                cropRect = new Rect((int) adjusted.left, (int) adjusted.top, (int) adjusted.right, (int) adjusted.bottom);
            }

            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Integer division. A 50x100 rect with reqWidth 20 and reqHeight 30 gives
                // min(2,3)=2. A crop smaller than the request gives 0, which the decoder treats as
                // 1. A zero reqWidth or reqHeight throws ArithmeticException here.
                options.inSampleSize = Math.min(cropRect.width() / reqWidth, cropRect.height() / reqHeight);
                croppedImage = decoder.decodeRegion(cropRect, options);

            } catch (IllegalArgumentException e) {
                // Rethrow with some extra information
                throw new IllegalArgumentException("Rectangle " + cropRect + " is outside of the image ("
                        + width + "," + height + ","
                        + rotation + ")", e);
            }

        } finally {
            AlbumMediaUtils.closeQuietly(is);
            if (decoder != null) {
                decoder.recycle();
            }
        }
        return croppedImage;
    }

    public String saveCroppedImage() throws OutOfMemoryError, IOException {
        Bitmap croppedImage = decodeCroppedRegion();

        if (rotation != 0 && croppedImage != null) {
            // Width and height are swapped because the region was decoded from the unrotated
            // image; RGB_565 keeps no alpha, which the JPEG output would drop anyway.
            Bitmap b = Bitmap.createBitmap(croppedImage.getHeight(), croppedImage.getWidth(), Bitmap.Config.RGB_565);
            final Canvas canvas = new Canvas(b);
            RotatedBitmap rotatedBitmap = new RotatedBitmap(croppedImage, rotation);

            Matrix m = new Matrix();
            m.preConcat(rotatedBitmap.getRotationMatrix());
            canvas.drawBitmap(rotatedBitmap.getBitmap(), m, null);
            croppedImage.recycle();
            croppedImage = b;
        }

        OutputStream os = null;
        String cacheDirPath = "";
        Uri cachePathUri;

        try {
            cacheDirPath = AlbumMediaUtils.createImageFile(new File(AlbumMediaUtils.getCacheDirPath(context)));
            cachePathUri = Uri.fromFile(new File(cacheDirPath));

            // Write bitmap to cache directory
            os = context.getContentResolver().openOutputStream(cachePathUri);
            // When no stream opens, nothing is written, but the new file's path is still returned.
            if (os != null) {
                croppedImage.compress(Bitmap.CompressFormat.JPEG, 60, os);
            }

        } finally {
            // Recycled in finally so the bitmap's memory is released whether or not the write
            // succeeds.
            croppedImage.recycle();
            AlbumMediaUtils.closeQuietly(os);
        }

        return cacheDirPath;


    }
}
