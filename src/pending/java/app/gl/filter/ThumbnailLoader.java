/*
 * Builds one small preview bitmap per filter type in the background. loadFilters must run first:
 * it sets the thumbnail size in dp and creates one filter per FilterType value, kept in the same
 * order as filterTypes. generate cancels any running task and starts an AsyncTask that scales the
 * source down, renders it through each filter with a FilterRenderer on an offscreen
 * BitmapRenderer, and passes the resulting map to the callback in onPostExecute on the main
 * thread.
 */
package app.gl.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.gl.BitmapRenderer;
import com.netease.cm.core.utils.DensityUtils;

import com.netease.sdk.editor.gl.filters.FilterType;

import glfilter.FilterFactory;
import glfilter.GlFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThumbnailLoader {

    /**
     * This pixel default holds only until loadFilters replaces it with a size converted from dp.
     */
    private int thumbnailSize = 168;
    private List<GlFilter> thumbnailFilters = new ArrayList<>();
    private ThumbnailTask task;
    private ThumbnailCallback callback;
    private FilterType[] filterTypes;

    public interface ThumbnailCallback {
        void onThumbnailsReady(Map<FilterType, Bitmap> thumbnails);
    }

    private class ThumbnailTask extends AsyncTask<Bitmap, Void, Map<FilterType, Bitmap>> {
        @Override
        protected Map<FilterType, Bitmap> doInBackground(Bitmap... params) {
            Map<FilterType, Bitmap> thumbnails = new HashMap<>();
            Bitmap bitmap = params[0];

            // An empty map is returned when there is no bitmap or loadFilters has not run.
            if (bitmap == null || thumbnailFilters.isEmpty() || filterTypes == null) {
                return thumbnails;
            }

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Scales so the longer side fits the size while keeping the aspect ratio: 336x168 with
            // a size of 168 gives a factor of 2 and a 168x84 thumbnail. Bitmaps already within the
            // size keep their dimensions.
            if (width > thumbnailSize || height > thumbnailSize) {
                float b = Math.max(width * 1f / thumbnailSize, height * 1f / thumbnailSize);
                if (b > 1f) {
                    width = (int) (width / b);
                    height = (int) (height / b);
                }
            }
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, width, height, false);

            FilterRenderer renderer = new FilterRenderer(true);
            renderer.setBitmap(thumb);

            BitmapRenderer offscreenRenderer = new BitmapRenderer(width, height);
            offscreenRenderer.setRenderer(renderer);
            // Index i pairs each filter with its type because loadFilters filled both in the same
            // order.
            for (int i = 0; i < thumbnailFilters.size(); ++i) {
                renderer.setFilter(thumbnailFilters.get(i));
                Bitmap filterBitmap = offscreenRenderer.capture();
                thumbnails.put(filterTypes[i], filterBitmap);
            }

            renderer.release();
            offscreenRenderer.release();

            // createScaledBitmap can return the source itself when the size is unchanged, and that
            // bitmap belongs to the caller, so only a separate copy is recycled.
            if (thumb != bitmap) {
                thumb.recycle();
            }

            return thumbnails;
        }

        @Override
        protected void onPostExecute(Map<FilterType, Bitmap> result) {
            super.onPostExecute(result);
            if (callback != null) {
                callback.onThumbnailsReady(result);
            }
        }
    }

    public void cancelTask() {
        if (task != null) {
            task.cancel(true);
        }
    }

    public void loadFilters(Context context) {
        thumbnailSize = (int) DensityUtils.dp2px(56f);
        thumbnailFilters.clear();
        filterTypes = FilterType.values();
        for (int i = 0; i < filterTypes.length; ++i) {
            thumbnailFilters.add(FilterFactory.create(context, filterTypes[i], 1f));
        }
    }

    public void generate(Context context, Bitmap bitmap, ThumbnailCallback callback) {
        if (task != null) {
            task.cancel(true);
        }
        // Any earlier task was cancelled just above, so this callback receives only the newest
        // task's result.
        this.callback = callback;
        task = new ThumbnailTask();
        task.execute(bitmap);
    }

}
