/*
 * Loads an image for cropping off the main thread. doInBackground reads the EXIF rotation from the
 * first Uri, then loadCropResult asks BitmapLoader for a sample size and a downsampled
 * RotatedBitmap. On SecurityException it retries once with a media-store Uri. Failures become an
 * error message instead of an exception. The packed CropResult reaches CropLoadCallback on the
 * main thread in onPostExecute, after onLoadStart ran in onPreExecute.
 */
package app.crop;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.netease.newsreader.common.album.util.AlbumMediaUtils;
import com.netease.newsreader.common.album.widget.crop.RotatedBitmap;

import java.io.IOException;
import java.io.InputStream;

public class CropLoadTask extends AsyncTask<Uri, Void, CropLoadTask.CropResult> {

    private CropLoadCallback callback;
    private BitmapLoader loader;
    private Context context;

    public CropLoadTask(Context context, BitmapLoader loader, CropLoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
        this.context = context;
    }

    /**
     * Fills every CropResult field. sampleSize stays 1 if computing it fails, cropRegion stays
     * null whenever decoding fails, and error holds the throwable's message.
     */
    private CropResult loadCropResult(Uri uri, int rotation) {

        CropResult result = new CropResult();
        int sampleSize = 1;
        RotatedBitmap cropRegion = null;
        String error = null;
        try {
            sampleSize = loader.computeSampleSize(uri);
            cropRegion = loader.decodeSampled(uri, sampleSize, rotation);
        } catch (IOException e) {
            error = e.getMessage();
        } catch (OutOfMemoryError e) {
            error = e.getMessage();
        } catch (SecurityException e) {
            // 无权限读取时换用媒体库 Uri 重试
            Uri newUri = loader.resolveRealUri(uri);
            // The retry runs once and fills the result, so it carries the resolved Uri rather than the original.
            uri = newUri;
            // Reset so that a failed size computation in the retry doesn't report the first
            // attempt's sample size.
            sampleSize = 1;
            try {
                sampleSize = loader.computeSampleSize(newUri);
                cropRegion = loader.decodeSampled(newUri, sampleSize, rotation);
            } catch (IOException | OutOfMemoryError | SecurityException retryError) {
                error = retryError.getMessage();
            }
        }

        result.uri = uri;
        result.rotation = rotation;
        result.sampleSize = sampleSize;
        result.cropRegion = cropRegion;
        result.error = error;

        return result;

    }

    @Override
    protected CropResult  doInBackground(Uri... params) {
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(params[0]);
            // The stream serves only the EXIF read; loadCropResult opens the Uri again on its own.
            int rotation = AlbumMediaUtils.getExifRotationFromStream(inputStream);
            return loadCropResult(params[0], rotation);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AlbumMediaUtils.closeQuietly(inputStream);
        }

        // Reached when anything in the try threw an Exception, such as the Uri failing to open;
        // the load is then run again with rotation 0.
        return loadCropResult(params[0], 0);

    }

    @Override
    protected void onPreExecute() {
        callback.onLoadStart();
    }

    @Override
    protected void onPostExecute(CropResult result) {
        callback.onResult(result.uri, result.rotation, result.sampleSize, result.cropRegion, result.error);
    }

    /**
     * Plain holder that carries the outcome from the worker thread to onPostExecute.
     */
    static class CropResult {
        private Uri uri;
        private int rotation;
        private int sampleSize;
        private RotatedBitmap cropRegion;
        private String error;
    }

    public interface CropLoadCallback {
        void onLoadStart();
        void onResult(Uri uri, int rotation, int simpleSize,
                         RotatedBitmap cropRegion, String error);
    }
}
