/*
 * Receives a ready Drawable; SIZE_ORIGINAL is Integer.MIN_VALUE, which no real size takes.
 */
package com.netease.cm.core.module.image.internal;

import android.graphics.drawable.Drawable;

public interface Target {

    int SIZE_ORIGINAL = Integer.MIN_VALUE;

    void onResourceReady(Drawable drawable);
}
