/*
 * Wraps a four-point display quad and an output size as a Media3 GL effect; each toGlShaderProgram
 * call builds a new VideoRectShaderProgram from those same values and the HDR flag.
 */
package com.netease.community.modules.edit.image.composer

import android.content.Context
import android.util.Size

import androidx.media3.common.util.UnstableApi
import androidx.media3.effect.GlEffect
import androidx.media3.effect.GlShaderProgram

import com.netease.community.modules.edit.image.data.PointCoord

@UnstableApi
class DisplayRectGlEffect(private val displayRect: List<PointCoord>, private val outputSize: Size) : GlEffect {
    override fun toGlShaderProgram(context: Context, useHdr: Boolean): GlShaderProgram {
        return VideoRectShaderProgram(context, useHdr, displayRect, outputSize)
    }
}
