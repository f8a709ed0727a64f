/*
 * Decodes a list of file URIs into bitmaps on a background thread, then hands the list to a
 * callback on the main thread. Callers build one LoadParams with the URIs, target size and
 * rotation and pass it to execute; only the first LoadParams is read.
 */
package com.netease.sdk.editor.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.image.BitmapUtils;

public class BitmapLoadTask extends AsyncTask<BitmapLoadTask.LoadParams, Void, List<Bitmap>> {
    /**
     * Held weakly so a pending task does not keep the Context alive; get() yields null once it is
     * collected, and that null goes straight to the loader.
     */
    private final WeakReference<Context> contextRef;
    private final LoadCallback callback;

    public BitmapLoadTask(Context context, LoadCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    protected List<Bitmap> doInBackground(LoadParams... params) {
        LoadParams loadParams = params[0];
        List<Bitmap> result = new ArrayList<>();
        // One entry per URI, in the same order, with whatever the loader returns added as is.
        for (FileUri uri : loadParams.uris) {
            Bitmap bitmap = BitmapUtils.loadFileUriBitmap(contextRef.get(), uri, loadParams.width, loadParams.height, loadParams.rotation);
            result.add(bitmap);
        }
        return result;
    }

    @Override
    protected void onPostExecute(List<Bitmap> bitmap) {
        super.onPostExecute(bitmap);
        if (callback != null) {
            callback.onLoaded(bitmap);
        }
    }

    public interface LoadCallback {
        void onLoaded(List<Bitmap> bitmap);
    }

    public static class LoadParams {
        List<FileUri> uris;
        int width;
        int height;
        int rotation;

        public LoadParams(List<FileUri> uris, int width, int height, int rotation) {
            this.uris = uris;
            this.width = width;
            this.height = height;
            this.rotation = rotation;
        }
    }
}
