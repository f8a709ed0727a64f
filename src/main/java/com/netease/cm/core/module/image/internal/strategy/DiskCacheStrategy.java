package com.netease.cm.core.module.image.internal.strategy;

/**
 * One value per request; SOURCE and RESULT each keep only one form.
 */
public enum DiskCacheStrategy {

    /**
     * 缓存图片的原始数据
     */
    ALL,
    /**
     * 不缓存图片
     */
    NONE,
    /**
     * 缓存未经过 Transformation 的原图像数据
     */
    SOURCE,
    /**
     * 缓存经过 Transformation 后的图像数据
     */
    RESULT;
}
