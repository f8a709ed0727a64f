/*
 * Draws a list of stickers onto a Media3 canvas overlay for every video frame, first moving
 * animated GIF stickers to that frame's time.
 */
package com.netease.community.modules.edit.image.composer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi

import com.netease.community.modules.edit.image.sticker.GifSticker
import com.netease.community.modules.edit.image.sticker.Sticker

import androidx.media3.effect.CanvasOverlay

@OptIn(UnstableApi::class)
class StickerOverlay(private val stickers: List<Sticker>) : CanvasOverlay(true) {

    override fun onDraw(canvas: Canvas, presentationTimeUs: Long) {
        canvas?.let { canvas ->
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            stickers.forEach { sticker ->
                if (sticker is GifSticker) {
                    // Microseconds to milliseconds, e.g. 2,500,000 µs becomes 2500 ms.
                    sticker.updateFrame(presentationTimeUs / 1000)
                }
                // Drawn in list order, so later stickers cover earlier ones.
                sticker.draw(canvas)
            }
        }
    }
}
