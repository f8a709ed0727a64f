package com.netease.sdk.editor.img.crop;

import android.graphics.RectF;

/**
 * 遮罩层 裁剪区域 变化 监听
 *
 */
public interface OverlayChangeListener{
    /**
     * Called while the rect is being dragged, with the minimum display rect and the drag
     * direction.
     */
    void onCropRectUpdated(RectF rectF,RectF minRectDisplay, int direction);
    /**
     * Called when the rect is replaced outright.
     */
    void onCropRectSet(RectF cropRect);
}
