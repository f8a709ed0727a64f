package com.netease.community.modules.edit.image.crop.view;

import android.graphics.RectF;

/**
 * Implementations decide whether a given crop rect edge is hit within maxDis.
 */
public interface CropTouchChecker {

    /**
     * @param rect 当前裁剪框
     * @param maxDis 允许的最大误差
     * @return true 为触中
     */
    boolean isEdgeHit(RectF rect, float maxDis);
}
