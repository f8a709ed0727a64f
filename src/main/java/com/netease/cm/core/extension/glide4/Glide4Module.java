/*
 * Configures the app's Glide instance from the image module's ImageConfig when Glide first builds
 * it. applyOptions sets the view tag id and downsampling, then applies memory cache, disk cache
 * and a global listener in that order; each step returns early on a missing config and leaves
 * Glide's defaults in place. The global listener turns Glide load results into
 * GlobalRequestListener calls with a framework DataSource and a byte size. registerComponents
 * swaps network loading to an OkHttp-based loader and adds a loader for ResizedImageSource models.
 */
package com.netease.cm.core.extension.glide4;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.util.Util;
import com.netease.cm.core.Core;
import com.netease.cm.core.extension.glide4.cache.CustomDiskCacheFactory;
import com.netease.cm.core.extension.glide4.modelLoader.ResizedImageModelLoader;
import com.netease.cm.core.module.image.ImageConfig;
import com.netease.cm.core.module.image.internal.GlobalRequestListener;
import com.netease.cm.core.module.image.internal.ResizedImageSource;
import com.netease.cm.core.module.image.internal.cache.DiskCache;
import com.netease.cm.core.module.image.internal.cache.MemoryCache;
import com.netease.cm.core.utils.DataUtils;

import java.io.File;
import java.io.InputStream;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

@GlideModule
public class Glide4Module extends AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
        // Glide keeps its request on a view through setTag with this id, so code that calls plain
        // setTag on the same views does not overwrite it.
        ViewTarget.setTagId(R.id.glide4_view_target_tag);

        // AT_LEAST picks a sample size that keeps the decoded image no smaller than the requested
        // size in either dimension.
        RequestOptions defaultOptions = new RequestOptions()
                .downsample(DownsampleStrategy.AT_LEAST);
        builder.setDefaultRequestOptions(defaultOptions);

        applyMemoryCache(context, builder);
        applyDiskCache(builder);
        applyGlobalRequestListener(builder);
    }

    /**
     * 内存缓存设置
     *
     * @param context
     * @param builder
     */
    private void applyMemoryCache(Context context, GlideBuilder builder) {
        ImageConfig config = Core.image().config();
        if (config == null) {
            return;
        }
        MemoryCache cache = config.getMemoryCache();
        if (cache == null) {
            return;
        }

        // The calculator gives Glide's device-based sizes and the configured values can only lower
        // them: device 40 MB with 100 MB configured yields 40 MB, while a size of 0 or less keeps
        // Glide's default.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        if (cache.getCacheSize() > 0) {
            builder.setMemoryCache(new LruResourceCache(Math.min(calculator.getMemoryCacheSize(), cache.getCacheSize())));
        }
        if (cache.getBitmapPoolSize() > 0) {
            builder.setBitmapPool(new LruBitmapPool(Math.min(calculator.getBitmapPoolSize(), cache.getBitmapPoolSize())));
        }
    }

    /**
     * 磁盘缓存设置
     *
     * @param builder
     */
    private void applyDiskCache(GlideBuilder builder) {
        ImageConfig config = Core.image().config();
        if (config == null) {
            return;
        }
        final DiskCache cache = config.getDiskCache();
        if (cache == null) {
            return;
        }

        if (cache.getDiskCachePoolSize() > 0) {
            // The thread count never falls below the processor count: 2 configured on 8 cores
            // gives 8 threads, 12 configured gives 12.
            int threadCount = Math.max(cache.getDiskCachePoolSize(), Runtime.getRuntime().availableProcessors());
            builder.setDiskCacheExecutor(GlideExecutor.newDiskCacheBuilder().setThreadCount(threadCount).build());
        }
        // Both a directory and a positive size are required; otherwise Glide's default disk cache
        // stays in use.
        if (cache.getCacheDirectory() != null && cache.getCacheSize() > 0) {
            builder.setDiskCache(new CustomDiskCacheFactory(new CustomDiskCacheFactory.CacheDirectoryGetter() {

                @NotNull
                @Override
                public File getCacheDirectory() {
                    // A new File is built from the config on each call, so the factory always
                    // reads the current configured path.
                    return new File(cache.getCacheDirectory());
                }

                @Override
                public long getCacheSize() {
                    return cache.getCacheSize();
                }

                @NotNull
                @Override
                public File getPermanentDirectory() {
                    return new File(cache.getPermanentDirectory());
                }
            }));
        }
    }

    /**
     * 全局request 事件
     *
     * @param builder
     */
    private void applyGlobalRequestListener(GlideBuilder builder) {
        final ImageConfig config = Core.image().config();
        if (config == null) {
            return;
        }
        // Registered on the builder, this listener runs for every request of this Glide instance
        // in addition to any per-request listener.
        builder.addGlobalRequestListener(new RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                if (DataUtils.valid(config.getGlobalRequestListeners())) {
                    for (GlobalRequestListener globalRequestListener : config.getGlobalRequestListeners()) {
                        if (DataUtils.valid(globalRequestListener)) {
                            // Listeners receive the root causes of the failure along with the
                            // model that failed.
                            globalRequestListener.onLoadFail(model, e.getRootCauses());
                        }
                    }
                }
                // Returning false lets Glide continue and notify the target as usual, so error
                // handling on the target still runs.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                if (DataUtils.valid(config.getGlobalRequestListeners())) {
                    com.netease.cm.core.module.image.internal.DataSource dataSource2 = null;
                    // The five Glide sources map one to one onto the framework enum; any other
                    // value leaves dataSource2 null.
                    switch (dataSource) {
                        case LOCAL:
                            dataSource2 = com.netease.cm.core.module.image.internal.DataSource.LOCAL;
                            break;
                        case REMOTE:
                            dataSource2 = com.netease.cm.core.module.image.internal.DataSource.REMOTE;
                            break;
                        case DATA_DISK_CACHE:
                            dataSource2 = com.netease.cm.core.module.image.internal.DataSource.DATA_DISK_CACHE;
                            break;
                        case RESOURCE_DISK_CACHE:
                            dataSource2 = com.netease.cm.core.module.image.internal.DataSource.RESOURCE_DISK_CACHE;
                            break;
                        case MEMORY_CACHE:
                            dataSource2 = com.netease.cm.core.module.image.internal.DataSource.MEMORY_CACHE;
                            break;
                        default:
                    }

                    // Size is the byte count for BitmapDrawable and GifDrawable results; any other
                    // resource type reports 0.
                    int size = 0;
                    if (resource instanceof BitmapDrawable) {
                        size = Util.getBitmapByteSize(((BitmapDrawable) resource).getBitmap());
                    } else if (resource instanceof GifDrawable) {
                        size = ((GifDrawable) resource).getSize();
                    }
                    for (GlobalRequestListener globalRequestListener : config.getGlobalRequestListeners()) {
                        if (DataUtils.valid(globalRequestListener)) {
                            globalRequestListener.onLoadSuccess(model, dataSource2, size);
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // False stops Glide from scanning the manifest for extra modules, so this annotated module
        // is the only configuration source.
        return false;
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);

        // With no config the factory receives a null client.
        OkHttpClient okHttpClient = Core.image().config() == null ? null : Core.image().config().getHttpClient();
        // Replace, rather than append, so every GlideUrl to InputStream load goes through the
        // OkHttp loader instead of Glide's default one.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));

        // Append adds the loader for ResizedImageSource models after any already registered for
        // that type.
        registry.append(ResizedImageSource.class, InputStream.class, new ResizedImageModelLoader.Factory());
    }
}
