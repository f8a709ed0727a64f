/*
 * Loads images through Glide for the image module: display() turns an ImageOption into a Glide
 * request, applies its settings through the shared OptionProcessor, reports the start to
 * per-option and global listeners, then binds the request to either an ImageView or a framework
 * Target. Pausing and resuming act on the request manager found for a ContainerHolder, so the same
 * holder must be passed to both. Cache work is split by thread: the memory cache is cleared in
 * place, while disk clearing and disk lookups are handed to the task module. findDiskCache blocks
 * its caller for up to one second while a worker asks Glide for a cache-only copy of the file.
 */
package com.netease.cm.core.extension.glide4;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.cm.core.Core;
import com.netease.cm.core.call.Call;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.module.image.ImageConfig;
import com.netease.cm.core.module.image.internal.ContainerHolder;
import com.netease.cm.core.module.image.internal.Engine;
import com.netease.cm.core.module.image.internal.GlobalRequestListener;
import com.netease.cm.core.module.image.internal.ImageOption;
import com.netease.cm.core.module.image.internal.ImageViewTarget;
import com.netease.cm.core.module.image.internal.Target;
import com.netease.cm.core.utils.DataUtils;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class Glide4Engine implements Engine {
    /**
     * A single processor is shared by display() and by every GlideDownloadCall created in
     * download(), so both paths apply option settings the same way.
     */
    private OptionProcessor optionProcessor = new OptionProcessor();

    private static final String TAG = "Glide4Engine";

    @Override
    public <Source> void display(ImageOption<Source> option) {
        ContainerHolder holder = option.getContainerHolder();
        RequestManager requestManager = GlideUtils.getRequestManager(holder);
        // Without a manager for the holder the method stops before any start notification or
        // global listener callback, so nothing is reported for this option.
        if (requestManager == null) {
            NTLog.i(TAG, "requestManager == null");
            return;
        }
        RequestBuilder<Drawable> request = requestManager.load(option.getSource());
        if (request == null) {
            NTLog.i(TAG, "request == null");
            return;
        }
        // Options are applied and the start is reported before global listeners get
        // onRequestCreate and before into() actually begins the load.
        optionProcessor.applyOption(request, option);
        optionProcessor.notifyLoadStarted(option);
        ImageConfig config = Core.image().config();
        if (DataUtils.valid(config.getGlobalRequestListeners())) {
            for (GlobalRequestListener globalRequestListener : config.getGlobalRequestListeners()) {
                if (DataUtils.valid(globalRequestListener)) {
                    globalRequestListener.onRequestCreate(option.getSource());
                }
            }
        }
        Target target = option.getTarget();
        // ImageView targets get scale-type handling and CustomImageView; every other Target is
        // wrapped in CustomTarget, which only forwards the finished drawable.
        if (target instanceof ImageViewTarget) {
            ImageViewTarget imageViewTarget = (ImageViewTarget) target;
            ImageView imageView = imageViewTarget.getImageView();
            // Returning here happens after the start notification and onRequestCreate were already
            // sent, yet no load follows.
            if (imageView == null) {
                return;
            }
            // Without an explicit transformation, pick an optional one matching the view's scale type
            if (!request.isTransformationSet() && request.isTransformationAllowed()
                    && imageView.getScaleType() != null) {
                // The optional variants are skipped instead of failing when the resource cannot
                // take them; FIT_START and FIT_END share fit-center, FIT_XY gets center-inside,
                // and CENTER or MATRIX fall to default with no transformation.
                switch (imageView.getScaleType()) {
                    case CENTER_CROP:
                        request.optionalCenterCrop();
                        break;
                    case CENTER_INSIDE:
                        request.optionalCenterInside();
                        break;
                    case FIT_CENTER:
                    case FIT_START:
                    case FIT_END:
                        request.optionalFitCenter();
                        break;
                    case FIT_XY:
                        request.optionalCenterInside();
                        break;
                    default:
                }
            }
            // The source is kept as the model so the clear and start callbacks report the same
            // object that onRequestCreate received.
            request.into(new CustomImageView(imageView, option.getSource()));
        } else {
            request.into(new CustomTarget(target));
        }
    }

    @Override
    public void pauseRequests(ContainerHolder holder) {
        RequestManager requestManager = GlideUtils.getRequestManager(holder);
        if (requestManager != null) {
            // Only requests owned by this holder's manager are paused; they stay paused until
            // resumeRequests is called with the same holder.
            requestManager.pauseRequests();
        }
    }

    @Override
    public void resumeRequests(ContainerHolder holder) {
        RequestManager requestManager = GlideUtils.getRequestManager(holder);
        if (requestManager != null) {
            requestManager.resumeRequests();
        }
    }

    @Override
    public void clearMemoryCache() {
        // Glide requires clearMemory to run on the main thread, so callers must invoke this from
        // there.
        Glide.get(Core.context()).clearMemory();
    }

    @Override
    public void trimMemory() {
        // Level 40 is the platform's TRIM_MEMORY_BACKGROUND value, which Glide uses to decide how
        // much of its memory cache and bitmap pool to drop.
        Glide.get(Core.context()).trimMemory(40);
    }

    @Override
    public void clearDiskCache() {
        // Glide refuses to clear its disk cache on the main thread, so the work is enqueued on the
        // task module; this method returns before the cache is actually cleared.
        Core.task(GlideDownloadCall.GLIDE_TASK_MODULE).call(new Runnable() {
            @Override
            public void run() {
                Glide.get(Core.context()).clearDiskCache();
            }
        }).enqueue();
    }

    @Override
    public <Source> Call<File> download(ImageOption<Source> option) {
        // Each call returns a new, unexecuted call; nothing loads until execute() or enqueue() is
        // used.
        return new GlideDownloadCall<Source>(option, optionProcessor);
    }

    private static class CustomTarget extends SimpleTarget<Drawable> {
        /**
         * Set to null in onDestroy so a result arriving after destruction is dropped instead of
         * reaching a stale target.
         */
        private Target target;

        public CustomTarget(Target target) {
            this.target = target;
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            if (target != null) {
                target.onResourceReady(resource);
            }
        }

        @Override
        public void onDestroy() {
            this.target = null;
            super.onDestroy();
        }
    }

    private static class CustomImageView extends DrawableImageViewTarget {
        /**
         * The option's source, passed to global listeners so they can match start and clear events
         * to the request.
         */
        private Object model;

        public CustomImageView(ImageView view, Object model) {
            super(view);
            this.model = model;
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            // Super runs first so the view already shows the cleared placeholder before listeners
            // are told.
            super.onLoadCleared(placeholder);
            ImageConfig config = Core.image().config();
            if (config != null && DataUtils.valid(config.getGlobalRequestListeners())) {
                for (GlobalRequestListener globalRequestListener : config.getGlobalRequestListeners()) {
                    if (DataUtils.valid(globalRequestListener)) {
                        globalRequestListener.onRequestClear(model);
                    }
                }
            }
        }

        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
            super.onLoadStarted(placeholder);
            ImageConfig config = Core.image().config();
            if (config != null && DataUtils.valid(config.getGlobalRequestListeners())) {
                for (GlobalRequestListener globalRequestListener : config.getGlobalRequestListeners()) {
                    if (DataUtils.valid(globalRequestListener)) {
                        globalRequestListener.onRequestStarted(model);
                    }
                }
            }
        }
    }

    /**
     * 图片磁盘缓存是否存在
     * @param url
     * @return
     */
    @Override
    public boolean existDiskCache(String url) {
        File file = findDiskCache(url);
        // False when the lookup below gives null, which covers a cache miss, a load failure, a
        // timeout or an interrupt.
        return file != null && file.exists();
    }

    /**
     * 查找图片磁盘缓存地址
     * @param url
     * @return
     */
    @Override
    public File findDiskCache(final String url) {
        File fileCache;
        // The latch lets this thread wait for the worker; countDown sits in finally so a failed
        // lookup still releases the waiter.
        final CountDownLatch controller = new CountDownLatch(1);
        // The wrapper carries the worker's result back, since the anonymous Runnable cannot assign
        // the local; its raw type is why the cast is needed when reading it.
        final FinalWrapper fileWrapper = new FinalWrapper<>(null);
        Core.task(GlideDownloadCall.GLIDE_TASK_MODULE).call(new Runnable() {
            @Override
            public void run() {
                // With the memory cache skipped and onlyRetrieveFromCache set, Glide never fetches
                // from the network: an image not in the DATA disk cache makes future.get throw
                // ExecutionException and the wrapper stays null.
                RequestBuilder request = Glide.with(Core.context())
                        .as(File.class)
                        .load(url)
                        .skipMemoryCache(true)
                        .onlyRetrieveFromCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.DATA);
                Future future = request.submit();
                try {
                    File file = (File) future.get();
                    fileWrapper.set(file);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } finally {
                    controller.countDown();
                }
            }
        }).enqueue();

        try {
            long startTime = System.currentTimeMillis();
            // Waits at most 1000 ms; on timeout the wrapper is read as it stands, and a result the
            // worker sets later is never seen by this call.
            controller.await(1000L, TimeUnit.MILLISECONDS);
            long endTime = System.currentTimeMillis();

            if (endTime - startTime > 1000L) {
                NTLog.i(TAG, "findDiskCache异步请求超时!!!");
            }
        } catch (InterruptedException e) {
            NTLog.i(TAG, "findDiskCache异步请求中断" + e.getMessage());
        }

        // Null after a miss, failure, timeout or interrupt, otherwise the cached file.
        fileCache = (File) fileWrapper.get();

        return fileCache;
    }
}
