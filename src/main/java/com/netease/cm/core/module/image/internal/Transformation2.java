package com.netease.cm.core.module.image.internal;

/**
 * A transformation that can say it wants a fresh bitmap rather than one from the bitmap pool.
 */
public interface Transformation2 extends Transformation {

    boolean useBitmapPool();
}
