/*
 * Holds a floating sticker's centre in board coordinates, its size and drawable, and the sticker
 * it sits against. Every field has a default, and stickerIndex defaults to -1.
 */
package com.netease.community.modules.edit.image.pintu

import android.graphics.drawable.Drawable
import android.util.Size

data class FloatingInfo(
    val imageX: Float = 0f, // 动图中心点x适配至底板坐标
    val imageY: Float = 0f, // 动图中心点y适配至底板坐标
    val size: Size? = null, // 粘贴贴纸尺寸，原始动图宽高、或原始动图缩放分辨率下宽高
    val drawable: Drawable? = null,
    val stickerIndex: Int = -1 // 紧贴哪个sticker
)
