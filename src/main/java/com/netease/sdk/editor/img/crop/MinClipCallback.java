package com.netease.sdk.editor.img.crop;

import android.graphics.RectF;

/**
 * 最小裁剪 回调 接口
 *
 */
interface MinClipCallback {
    /**
     * 裁剪范围 是否 低于最小裁剪范围
     * 没有最小裁剪 高或者宽为0
     * @param rectF    rectF
     * @param ratio 缩放比例
     * @return 是否 低于最小裁剪范围
     */
    boolean isBelowMinClip(RectF rectF,float ratio);
}
