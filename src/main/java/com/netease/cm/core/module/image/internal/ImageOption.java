/*
 * The Builder collects settings, and each terminal call freezes them into an ImageOption. build
 * and execute make one with no target; display takes a Target or wraps an ImageView; download
 * builds one and asks the engine for a file. The constructor copies the listener list and the size
 * array, so later builder calls do not change an option already made. option(...) merges another
 * option's set values into a builder, so a settings-only builder can serve as shared defaults.
 * Only builders made with an engine can load; the others throw.
 */
package com.netease.cm.core.module.image.internal;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.netease.cm.core.call.Call;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.module.image.internal.strategy.DiskCacheStrategy;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One image request: its source, where it is shown and how it is loaded. Made by a Builder, which
 * the engine then displays or downloads.
 */
public class ImageOption<Source> {

    private final Engine engine;
    private final ContainerHolder containerHolder;
    private final Source source;
    /**
     * Null for options from build, execute and download; only display sets it.
     */
    private final Target target;
    private final List<LoadListener<Source>> listeners;
    private final int placeholderId;
    private final Drawable placeholderDrawable;
    private final int errorResId;
    private final int[] size;
    private final Priority priority;
    /**
     * Held by reference, unlike size: the array given to transform is shared with every option
     * built from the builder.
     */
    private final Transformation[] transformations;
    private final Size maxBitmapSize;
    private final DecodeFormat decodeFormat;
    private final LoaderStrategy loaderStrategy;
    private final DiskCacheStrategy diskCacheStrategy;
    /**
     * 0 means not set; option(...) copies only values above 0.
     */
    private final float thumbnail;
    private final int crossFadeDuration;
    private final boolean toPermanent;

    private ImageOption(Builder<Source> builder, Target target) {
        this.engine = builder.engine;
        this.containerHolder = builder.containerHolder;
        this.source = builder.source;
        this.target = target;
        // An unmodifiable copy, so listeners added to the builder afterwards do not reach this
        // option, and callers of getListeners cannot add to it.
        this.listeners = Collections.unmodifiableList(new ArrayList<>(builder.listeners));
        this.placeholderId = builder.placeholderId;
        this.placeholderDrawable = builder.placeholderDrawable;
        this.errorResId = builder.errorResId;
        // A null size stays null; a set size is cloned.
        this.size = builder.size == null ? null : builder.size.clone();
        this.priority = builder.priority;
        this.transformations = builder.transformations;
        this.maxBitmapSize = builder.maxBitmapSize;
        this.decodeFormat = builder.decodeFormat;
        this.loaderStrategy = builder.loaderStrategy;
        this.diskCacheStrategy = builder.diskCacheStrategy;
        this.thumbnail = builder.thumbnail;
        this.crossFadeDuration = builder.crossFadeDuration;
        this.toPermanent = builder.toPermanent;
    }

    public ContainerHolder getContainerHolder() {
        return containerHolder;
    }

    public Source getSource() {
        return source;
    }

    public Target getTarget() {
        return target;
    }

    public List<LoadListener<Source>> getListeners() {
        return listeners;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    public int getErrorResId() {
        return errorResId;
    }

    /**
     * {width, height}, or null when no size is set.
     */
    public int[] getSize() {
        return size;
    }

    public Priority getPriority() {
        return priority;
    }

    public Transformation[] getTransformations() {
        return transformations;
    }

    public Size getMaxBitmapSize() {
        return maxBitmapSize;
    }

    public DecodeFormat getDecodeFormat() {
        return decodeFormat;
    }

    public LoaderStrategy getLoaderStrategy() {
        return loaderStrategy;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public float getThumbnail() {
        return thumbnail;
    }

    public int getCrossFadeDuration() {
        return crossFadeDuration;
    }

    public boolean isToPermanent() {
        return toPermanent;
    }

    public static class Builder<Source> {
        /**
         * Null for a settings-only builder, which requireEngine then rejects when asked to load.
         */
        private Engine engine;
        private ContainerHolder containerHolder;
        private Source source;
        private final List<LoadListener<Source>> listeners = new ArrayList<>();
        private int placeholderId;
        private Drawable placeholderDrawable;
        private int errorResId;
        private int[] size;
        private Priority priority;
        private Transformation[] transformations;
        private Size maxBitmapSize;
        private DecodeFormat decodeFormat;
        private LoaderStrategy loaderStrategy;
        private DiskCacheStrategy diskCacheStrategy;
        private float thumbnail;
        private int crossFadeDuration;
        private boolean toPermanent;

        /**
         * A builder of settings only, to pass to {@link #option(ImageOption)} of another.
         */
        public Builder() {
        }

        public Builder(Engine engine, ContainerHolder containerHolder, Source source) {
            this.engine = engine;
            this.containerHolder = containerHolder;
            this.source = source;
        }

        /**
         * Takes each setting that the other option has set; listeners are added to these.
         */
        public Builder<Source> option(ImageOption<Source> other) {
            // A value counts as set when it is above 0, non-null or true; an unset value leaves
            // this builder's own value in place. So toPermanent cannot be turned off this way, and
            // an int of 0 is never copied. For example, if this builder has placeholder 5 and the
            // other option has placeholder 0 and error 7, the result keeps placeholder 5 and takes
            // error 7.
            if (other == null) {
                return this;
            }
            // Listeners are appended, not replaced, so merging the same option twice adds its
            // listeners twice.
            listeners.addAll(other.listeners);
            if (other.placeholderId > 0) placeholderId = other.placeholderId;
            if (other.placeholderDrawable != null) placeholderDrawable = other.placeholderDrawable;
            if (other.errorResId > 0) errorResId = other.errorResId;
            if (other.size != null) size = other.size.clone();
            if (other.priority != null) priority = other.priority;
            if (other.transformations != null) transformations = other.transformations;
            if (other.maxBitmapSize != null) maxBitmapSize = other.maxBitmapSize;
            if (other.decodeFormat != null) decodeFormat = other.decodeFormat;
            if (other.loaderStrategy != null) loaderStrategy = other.loaderStrategy;
            if (other.diskCacheStrategy != null) diskCacheStrategy = other.diskCacheStrategy;
            if (other.thumbnail > 0) thumbnail = other.thumbnail;
            if (other.crossFadeDuration > 0) crossFadeDuration = other.crossFadeDuration;
            if (other.toPermanent) toPermanent = true;
            return this;
        }

        public Builder<Source> listener(LoadListener<Source> listener) {
            // Null listeners are skipped, so the list never holds null.
            if (listener != null) {
                listeners.add(listener);
            }
            return this;
        }

        public Builder<Source> placeholder(int resId) {
            placeholderId = resId;
            return this;
        }

        public Builder<Source> placeholder(Drawable drawable) {
            placeholderDrawable = drawable;
            return this;
        }

        public Builder<Source> error(int resId) {
            errorResId = resId;
            return this;
        }

        /**
         * Stored as {width, height}; no range check is made here.
         */
        public Builder<Source> size(int width, int height) {
            size = new int[]{width, height};
            return this;
        }

        public Builder<Source> priority(Priority priority) {
            this.priority = priority;
            return this;
        }

        /**
         * The varargs array is kept by reference. A call with no arguments stores an empty array,
         * which option(...) still copies because it is non-null.
         */
        public Builder<Source> transform(Transformation... transformations) {
            this.transformations = transformations;
            return this;
        }

        public Builder<Source> maxBitmapSize(Size maxBitmapSize) {
            this.maxBitmapSize = maxBitmapSize;
            return this;
        }

        public Builder<Source> decodeFormat(DecodeFormat decodeFormat) {
            this.decodeFormat = decodeFormat;
            return this;
        }

        public Builder<Source> loaderStrategy(LoaderStrategy loaderStrategy) {
            this.loaderStrategy = loaderStrategy;
            return this;
        }

        public Builder<Source> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        /**
         * The ratio carries over in option(...) only when it is above 0.
         */
        public Builder<Source> thumbnail(float ratio) {
            thumbnail = ratio;
            return this;
        }

        public Builder<Source> crossFade(int duration) {
            crossFadeDuration = duration;
            return this;
        }

        /**
         * Keeps the loaded image in the permanent cache.
         */
        public Builder<Source> toPermanent(boolean toPermanent) {
            this.toPermanent = toPermanent;
            return this;
        }

        /**
         * Needs no engine, so a settings-only builder can make options to pass to option(...) of
         * another builder.
         */
        public ImageOption<Source> build() {
            return new ImageOption<>(this, null);
        }

        /**
         * Wraps the view in an ImageViewTarget and takes the Target path.
         */
        public void display(ImageView imageView) {
            display(new ImageViewTarget(imageView));
        }

        public void display(Target target) {
            // Each call makes a new option from the builder's current state, so one builder can
            // display into several targets.
            requireEngine().display(new ImageOption<>(this, target));
        }

        /**
         * Loads with no view to show it in; the listeners get the result.
         */
        public void execute() {
            // Takes the same engine path as display, with a null target.
            requireEngine().display(new ImageOption<>(this, null));
        }

        public Call<File> download() {
            // Builds a target-less option and lets the engine turn it into a Call that yields the
            // file.
            return requireEngine().download(build());
        }

        /**
         * Throws IllegalStateException for a builder with no engine, such as one from the
         * no-argument constructor. The check comes before any option is built.
         */
        private Engine requireEngine() {
            if (engine == null) {
                throw new IllegalStateException("This builder only holds settings; load one through Core.image()");
            }
            return engine;
        }
    }
}
