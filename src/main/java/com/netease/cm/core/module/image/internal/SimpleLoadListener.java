package com.netease.cm.core.module.image.internal;

import android.graphics.drawable.Drawable;

import com.netease.cm.core.failure.Failure;

/**
 * A load listener that takes no event; subclasses override the ones they need.
 */
public class SimpleLoadListener<Source> implements LoadListener<Source> {

    @Override
    public void onLoadStarted() {
    }

    @Override
    public boolean onLoadFailed(Source source, Target target, Failure failure) {
        return false;
    }

    @Override
    public boolean onLoadSuccess(Source source, Target target, Drawable drawable, boolean isFromMemory) {
        return false;
    }
}
