/*
 * Exposes the source image and crop ratio as read-only LiveData for observers.
 */
package com.netease.community.modules.publish.frame

import android.graphics.Bitmap
import androidx.lifecycle.LiveData

/**
 * 裁剪数据源接口
 */
interface CropSource {
    val bitmap: LiveData<Bitmap?>
    val cropRatio: LiveData<CropRatio>
}
