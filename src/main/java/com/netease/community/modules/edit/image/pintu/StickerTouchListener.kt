/*
 * Receives touch down, move and up coordinates, plus a notice when a DrawableSticker changes, with
 * a Size tag and the touch point.
 */
package com.netease.community.modules.edit.image.pintu

import android.util.Size

/**
 * @Description: sticker touch listener
 * @see StickerOperationListener
 */
interface StickerTouchListener{

    fun onTouchDown(evX: Float, evY: Float)

    fun onStickerChanged(sticker: DrawableSticker, touchedTag: Size, evX: Float, evY: Float)

    fun onTouchUp()

    fun onTouchMove(evX: Float, evY: Float)
}
