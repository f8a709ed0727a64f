/*
 * Wraps a four-point crop quad and a target output size as a Media3 GL effect, handing both
 * unchanged, with the HDR flag, to a new VideoCropShaderProgram each time the pipeline asks for a
 * shader program.
 */
package com.netease.community.modules.edit.image.composer

import android.content.Context
import android.util.Size

import androidx.media3.common.util.UnstableApi
import androidx.media3.effect.GlEffect
import androidx.media3.effect.GlShaderProgram

import com.netease.community.modules.edit.image.data.PointCoord

/**
 * 通过着色器和四边形遮罩纹理对视频进行裁剪
 */
@UnstableApi
class CropGlEffect(private val cropRect: List<PointCoord>, private val outputSize: Size) : GlEffect {
    override fun toGlShaderProgram(context: Context, useHdr: Boolean): GlShaderProgram {
        return VideoCropShaderProgram(context, useHdr, cropRect, outputSize)
    }
}
