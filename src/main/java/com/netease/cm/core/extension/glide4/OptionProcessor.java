/*
 * Turns the module's own ImageOption into settings on a Glide RequestBuilder and relays load
 * events to the option's LoadListeners. applyOption runs each apply step once against the same
 * builder, and each step reads one option field. Most steps leave the builder untouched when their
 * field is absent; the disk-cache step instead falls back to AUTOMATIC. GlideRequestListener
 * adapts Glide's RequestListener callbacks to LoadListener calls and starts permanent caching on
 * success. The notify methods report start, success and failure outside a Glide request, posting
 * each call to the main thread through the shared handler.
 */
package com.netease.cm.core.extension.glide4;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.failure.FailureFactory;
import com.netease.cm.core.module.image.internal.DecodeFormat;
import com.netease.cm.core.module.image.internal.ImageOption;
import com.netease.cm.core.module.image.internal.LoadListener;
import com.netease.cm.core.module.image.internal.Target;
import com.netease.cm.core.module.image.internal.Transformation;
import com.netease.cm.core.module.image.internal.strategy.DiskCacheStrategy;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.cm.core.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

class OptionProcessor {

    /**
     * Bound to the main looper, so every notify method delivers its listener calls on the main
     * thread, whichever thread calls it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Mutates the given builder in place and returns nothing, so the caller keeps using the same
     * builder it passed in.
     */
    public <T> void applyOption(RequestBuilder requestBuilder, ImageOption<T> imageOption) {
        applyListener(requestBuilder, imageOption);
        applyPlaceholder(requestBuilder, imageOption);
        applyErrorHolder(requestBuilder, imageOption);
        applyTargetSize(requestBuilder, imageOption);
        applyTransformation(requestBuilder, imageOption);
        applyPriority(requestBuilder, imageOption);
        applyDecodeFormat(requestBuilder, imageOption);
        applyLoaderStrategy(requestBuilder, imageOption);
        applyDiskCacheStrategy(requestBuilder, imageOption);
        applyThumbnailRatio(requestBuilder, imageOption);
        applyCrossFade(requestBuilder, imageOption);
    }

    /**
     * A ratio of 0 or below means no thumbnail. For example, 0.25 makes Glide load a quarter-size
     * thumbnail alongside the full image.
     */
    private <T> void applyThumbnailRatio(RequestBuilder requestBuilder, ImageOption<T> imageOption) {
        float thumbnailRatio = imageOption.getThumbnail();
        if (thumbnailRatio > 0) {
            requestBuilder.thumbnail(thumbnailRatio);
        }
    }

    /**
     * The value is the cross-fade duration in milliseconds. A value of 0 or below keeps Glide's
     * default transition.
     */
    private <T> void applyCrossFade(RequestBuilder requestBuilder, ImageOption<T> imageOption) {
        int resId = imageOption.getCrossFadeDuration();
        if (resId <= 0) {
            return;
        }
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade(resId));
    }

    /**
     * A value of 0 or below means no error image is set.
     */
    private <T> void applyErrorHolder(RequestBuilder requestBuilder, ImageOption<T> imageOption) {
        int errorHolder = imageOption.getErrorResId();
        if (errorHolder <= 0) {
            return;
        }
        requestBuilder.error(errorHolder);
    }

    /**
     * Both forms may be set. The drawable call comes second, so when both exist it is the last
     * placeholder handed to the builder.
     */
    private <T> void applyPlaceholder(RequestBuilder requestBuilder, ImageOption<T> imageOption) {
        int placeholderId = imageOption.getPlaceholderId();
        if (placeholderId > 0) {
            requestBuilder.placeholder(placeholderId);
        }
        Drawable placeholderDrawable = imageOption.getPlaceholderDrawable();
        if (placeholderDrawable != null) {
            requestBuilder.placeholder(placeholderDrawable);
        }
    }

    protected <T> void applyTargetSize(RequestBuilder requestBuilder, ImageOption<T> imageOption) {
        // The array must hold at least two entries: width, then height.
        int[] size = imageOption.getSize();
        if (size == null) {
            return;
        }
        // -1 in either slot means no explicit size, so Glide keeps taking the size from the
        // target.
        int width = size[0];
        if (width == -1) {
            return;
        }
        int height = size[1];
        if (height == -1) {
            return;
        }
        // Integer.MIN_VALUE maps to Glide's SIZE_ORIGINAL and is written back into the option's
        // own array, so later readers of getSize see the Glide value. For example, {MIN_VALUE,
        // 300} becomes override(SIZE_ORIGINAL, 300).
        if (width == Integer.MIN_VALUE) {
            width = com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;
        }
        size[0] = width;
        if (height == Integer.MIN_VALUE) {
            height = com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;
        }
        size[1] = height;
        requestBuilder.override(width, height);
    }

    /**
     * Maps each of the four module priorities to the Glide constant of the same name. Null, or any
     * other value, keeps Glide's default priority.
     */
    protected <T> void applyPriority(RequestBuilder requestBuilder, ImageOption<T> imageOption) {
        Priority priority = imageOption.getPriority();
        if (priority == null) {
            return;
        }
        if (priority == Priority.IMMEDIATE) {
            requestBuilder.priority(com.bumptech.glide.Priority.IMMEDIATE);
        } else if (priority == Priority.HIGH) {
            requestBuilder.priority(com.bumptech.glide.Priority.HIGH);
        } else if (priority == Priority.NORMAL) {
            requestBuilder.priority(com.bumptech.glide.Priority.NORMAL);
        } else if (priority == Priority.LOW) {
            requestBuilder.priority(com.bumptech.glide.Priority.LOW);
        }
    }

    /**
     * Custom transformations keep their array order and the size cap is appended last, so it
     * limits the bitmap after every custom step; all of them go into one transform call. Wrapping
     * a custom transformation reads the container holder's context, so the option needs a
     * container holder whenever transformations are set.
     */
    protected <T> void applyTransformation(RequestBuilder requestBuilder, ImageOption<T> imageOption) {
        List<com.bumptech.glide.load.Transformation> transformationList = new ArrayList<>();
        Transformation[] transformations = imageOption.getTransformations();
        if (transformations != null && transformations.length != 0) {
            for (int i = 0; i < transformations.length; i++) {
                transformationList.add(new GlideTransformation(imageOption.getContainerHolder().getContext(), transformations[i]));
            }
        }
        if (imageOption.getMaxBitmapSize() != null) {
            transformationList.add(new SizeTransformation(imageOption.getMaxBitmapSize()));
        }
        // With no transformations and no size cap, the builder's transformations are left alone.
        if (transformationList.size() > 0) {
            requestBuilder.transform(DataUtils.listToArray(transformationList, com.bumptech.glide.load.Transformation.class));
        }
    }


    /**
     * Only the two preferred formats are mapped. Null keeps Glide's default format.
     */
    protected <T> void applyDecodeFormat(RequestBuilder requestBuilder, ImageOption<T> imageOption) {
        DecodeFormat decodeFormat = imageOption.getDecodeFormat();
        if (decodeFormat == null) {
            return;
        }
        if (decodeFormat == DecodeFormat.PREFER_ARGB_8888) {
            requestBuilder.format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
        } else if (decodeFormat == DecodeFormat.PREFER_RGB_565) {
            requestBuilder.format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565);
        }
    }


    /**
     * MEMORY_DISK limits the load to Glide's caches, so an uncached image fails rather than going
     * to the network. DISK_NET skips only the memory cache. Other strategies keep both caches and
     * the network enabled.
     */
    protected <T> void applyLoaderStrategy(RequestBuilder requestBuilder, ImageOption<T> imageOption) {
        LoaderStrategy loaderStrategy = imageOption.getLoaderStrategy();
        if (loaderStrategy == null) {
            return;
        }
        if (loaderStrategy == LoaderStrategy.MEMORY_DISK) {
            requestBuilder.onlyRetrieveFromCache(true);
            return;
        }

        if (loaderStrategy == LoaderStrategy.DISK_NET) {
            requestBuilder.skipMemoryCache(true);
        }
    }

    /**
     * Module names map onto Glide's: SOURCE to DATA (original bytes) and RESULT to RESOURCE
     * (transformed output). Null falls back to AUTOMATIC, while an unlisted value keeps the
     * builder's current strategy.
     */
    protected <T> void applyDiskCacheStrategy(RequestBuilder requestBuilder, ImageOption<T> imageOption) {
        DiskCacheStrategy diskCacheStrategy = imageOption.getDiskCacheStrategy();
        if (diskCacheStrategy == null) {
            requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC);
        } else if (diskCacheStrategy == DiskCacheStrategy.ALL) {
            requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        } else if (diskCacheStrategy == DiskCacheStrategy.SOURCE) {
            requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA);
        } else if (diskCacheStrategy == DiskCacheStrategy.RESULT) {
            requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
        } else if (diskCacheStrategy == DiskCacheStrategy.NONE) {
            requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
        }
    }

    /**
     * Adds a Glide listener rather than replacing one, and only when DataUtils.valid accepts the
     * list. Source, target and option are captured into the adapter at this point.
     */
    protected <T> void applyListener(RequestBuilder requestBuilder, ImageOption<T> imageOption) {
        List<LoadListener<T>> loadListeners = imageOption.getListeners();
        if (DataUtils.valid(loadListeners)) {
            requestBuilder.addListener(new GlideRequestListener<>(loadListeners, imageOption.getSource(), imageOption.getTarget(), imageOption));
        }
    }

    /**
     * Reports the module's own source and target to each LoadListener, instead of Glide's model
     * and target.
     */
    private static class GlideRequestListener<Source> implements RequestListener<Drawable> {

        @NonNull
        private List<LoadListener<Source>> listeners;

        private Source source;

        private Target target;
        private ImageOption option;

        public <T> GlideRequestListener(List<LoadListener<Source>> listeners, Source source, Target target, ImageOption option) {
            this.listeners = listeners;
            this.target = target;
            this.source = source;
            this.option = option;
        }

        /**
         * Listeners run in list order. The first that returns true stops the loop and returns true
         * to Glide, which then does not pass the failure to its target. The GlideException, which
         * may be null, is wrapped through FailureFactory.
         */
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
            if (listeners != null) {
                for (LoadListener<Source> listener : listeners) {
                    if (DataUtils.valid(listener)) {
                        if (listener.onLoadFailed(source, this.target, FailureFactory.createDecorFailure(e))) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            // Permanent caching runs before any listener, so it happens even when a listener
            // consumes the result.
            GlideUtils.handlePermanent(option, model, target);
            // Only a hit in Glide's memory cache counts as loaded from memory; disk-cache hits
            // report false.
            boolean isLoadFromMem = com.bumptech.glide.load.DataSource.MEMORY_CACHE.equals(dataSource);
            if (listeners != null) {
                for (LoadListener<Source> listener : listeners) {
                    if (DataUtils.valid(listener)) {
                        // Same short-circuit as onLoadFailed: a true return consumes the resource,
                        // so Glide does not hand it to its target.
                        if (listener.onLoadSuccess(source, this.target, resource, isLoadFromMem)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Posts instead of calling directly, so listeners run later on the main thread, outside the
     * caller's stack. Unlike the Glide path, every listener is called and return values are
     * ignored.
     */
    public <T> void notifyLoadFailed(final ImageOption<T> option, final Failure failure) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailedInternal(option, failure);
            }
        });

    }

    private <T> void notifyLoadFailedInternal(final ImageOption<T> option, final Failure failure) {
        List<LoadListener<T>> loadListeners = option.getListeners();
        if (DataUtils.valid(loadListeners)) {
            for (LoadListener<T> listener : loadListeners) {
                if (DataUtils.valid(listener)) {
                    listener.onLoadFailed(option.getSource(), option.getTarget(), failure);
                }
            }
        }
    }

    public <T> void notifyLoadSuccess(final ImageOption<T> option, final boolean isLoadFromMemory) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyLoadSuccessInternal(option, isLoadFromMemory);
            }
        });

    }

    /**
     * No resource exists on this route, so every listener receives null for it.
     */
    private <T> void notifyLoadSuccessInternal(final ImageOption<T> option, final boolean isLoadFromMemory) {
        List<LoadListener<T>> loadListeners = option.getListeners();
        if (DataUtils.valid(loadListeners)) {
            for (LoadListener<T> listener : loadListeners) {
                if (DataUtils.valid(listener)) {
                    listener.onLoadSuccess(option.getSource(), option.getTarget(), null, isLoadFromMemory);
                }
            }
        }
    }

    public <T> void notifyLoadStarted(final ImageOption<T> option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyLoadStartedInternal(option);
            }
        });
    }

    private <T> void notifyLoadStartedInternal(final ImageOption<T> option) {
        List<LoadListener<T>> loadListeners = option.getListeners();
        if (DataUtils.valid(loadListeners)) {
            for (LoadListener<T> listener : loadListeners) {
                if (DataUtils.valid(listener)) {
                    listener.onLoadStarted();
                }
            }
        }
    }
}
