/*
 * Writes images to target file URIs on a background thread, optionally shrinking each one first,
 * and then reports the target list to a callback on the main thread. The images are either the
 * given in-memory bitmaps or, when none are given, each source URI reloaded. Target URIs and sizes
 * are matched to the images by index.
 */
package com.netease.sdk.editor.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Size;

import java.lang.ref.WeakReference;
import java.util.List;

import app.image.BitmapUtils;

public class BitmapSaveTask extends AsyncTask<BitmapSaveTask.SaveParams, Void, List<FileUri>> {
    private final WeakReference<Context> contextRef;
    private final SaveCallback callback;

    public BitmapSaveTask(Context context, SaveCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    /**
     * A size with a zero side means no scaling; otherwise the smaller side is the limit passed to
     * scaleBitmap, so Size(1080, 1920) gives 1080.
     */
    private void saveBitmap(Context context, Bitmap bitmap, FileUri targetUri, Size size) {
        if (size.getWidth() != 0 && size.getHeight() != 0) {
            int max = Math.min(size.getWidth(), size.getHeight());
            bitmap = BitmapUtils.scaleBitmap(bitmap, max);
        }
        BitmapUtils.saveBitmapToFileUri(context, bitmap, targetUri);
    }

    @Override
    protected List<FileUri> doInBackground(SaveParams... params) {
        SaveParams saveParams = params[0];
        List<FileUri> targetPath = saveParams.targetUris;
        List<Bitmap> bitmaps = saveParams.bitmaps;
        List<Size> sizes = saveParams.sizes;
        // Null or empty bitmaps switch to the URI path, which loads each source with zero width,
        // height and rotation. targetUris and sizes must hold at least as many entries as the list
        // being walked, or get throws IndexOutOfBoundsException.
        if (bitmaps == null || bitmaps.isEmpty()) {
            List<FileUri> imgs = saveParams.sourceUris;
            for (int i = 0; i < imgs.size(); i++) {
                FileUri path = imgs.get(i);
                FileUri imagePath = targetPath.get(i);
                Size crop = sizes.get(i);
                Bitmap source = BitmapUtils.loadFileUriBitmap(contextRef.get(), path, 0, 0, 0);
                saveBitmap(contextRef.get(), source, imagePath, crop);
            }
        } else {
            for (int i = 0; i < bitmaps.size(); i++) {
                Bitmap source = bitmaps.get(i);
                FileUri imagePath = targetPath.get(i);
                Size crop = sizes.get(i);
                saveBitmap(contextRef.get(), source, imagePath, crop);
            }
        }
        // Returns the same targetUris list it was given, whatever the saves did.
        return targetPath;
    }

    @Override
    protected void onPostExecute(List<FileUri> results) {
        super.onPostExecute(results);
        if (callback != null) {
            callback.onSaved(results);
        }
    }

    public interface SaveCallback {
        void onSaved(List<FileUri> results);
    }

    public static class SaveParams {
        final List<FileUri> sourceUris;
        final List<FileUri> targetUris;
        final List<Bitmap> bitmaps;
        final List<Size> sizes;

        public SaveParams(List<Bitmap> bitmaps, List<FileUri> sourceUris, List<FileUri> targetUris, List<Size> sizes) {
            this.sourceUris = sourceUris;
            this.targetUris = targetUris;
            this.bitmaps = bitmaps;
            this.sizes = sizes;
        }
    }
}
