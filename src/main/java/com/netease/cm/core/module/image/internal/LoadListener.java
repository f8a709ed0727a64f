package com.netease.cm.core.module.image.internal;

import android.graphics.drawable.Drawable;

import com.netease.cm.core.failure.Failure;

/**
 * Told when a load starts, fails or succeeds. Returning true from onLoadFailed or onLoadSuccess
 * takes the event: later listeners and the target are not told.
 */
public interface LoadListener<Source> {

    void onLoadStarted();

    boolean onLoadFailed(Source source, Target target, Failure failure);

    boolean onLoadSuccess(Source source, Target target, Drawable drawable, boolean isFromMemory);
}
