/*
 * Image load listener created for each palette request. It keeps the utility, the result listener,
 * the adjust type and the URL, so the task and color callback built later can reach all four
 * through its fields.
 */
package com.netease.community.utils;

import android.graphics.drawable.Drawable;

import com.netease.cm.core.Core;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.module.image.internal.LoadListener;
import com.netease.cm.core.module.image.internal.Target;

import glide.mediastore.ImageLoaderImpl;

class PaletteLoadListener implements LoadListener<ImageLoaderImpl.ImageOptionParams> {
    final PaletteUtils utils;
    final PaletteUtils.ColorsReadyListener listener;
    final PaletteUtils.AdjustColorType adjustType;
    final String imageUrl;

    PaletteLoadListener(PaletteUtils utils,PaletteUtils.ColorsReadyListener listener,
                        PaletteUtils.AdjustColorType adjustType, String imageUrl){
        this.utils = utils;
        this.listener = listener;
        this.adjustType = adjustType;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onLoadStarted() {

    }

    @Override
    public boolean onLoadFailed(ImageLoaderImpl.ImageOptionParams imageOptionParams, Target target, Failure failure) {
        // A failed load answers with null colors and a null drawable, so the caller is still
        // called back.
        listener.onColorsReady(null,null);
        return false;
    }

    @Override
    public boolean onLoadSuccess(ImageLoaderImpl.ImageOptionParams imageOptionParams,
                                 Target target, final Drawable drawable, boolean fromMemoryCache) {
        // Bitmap and color work is handed to a task queued through Core.task(), carrying the
        // loaded drawable and this listener.
        Core.task().call(new PaletteDrawableTask(this, drawable)).enqueue();

        return false;
    }
}
