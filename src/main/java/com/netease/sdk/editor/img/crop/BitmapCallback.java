package com.netease.sdk.editor.img.crop;

import android.graphics.Bitmap;

/**
 * 裁剪 bitmap 图片 回调
 *
 */
public interface BitmapCallback{
    /**
     * 回调 裁剪后的图片，失败时为 null
     * @param result result
     */
    void onBitmapReady(Bitmap result);
}
