package com.netease.community.modules.edit.image.pintu

/**
 * @see StickerTouchListener
 */
interface StickerOperationListener {
    /**
     * mark selected sticker
     */
    fun onSelected(index: Int)

    /**
     * swap in stack
     */
    fun swap(source: Int, target: Int)

    /**
     * make all sticker unselected
     */
    fun onReset()
}
