package com.netease.community.modules.edit.image.sticker

/**
 * 贴纸触摸事件监听接口。
 * 用于处理贴纸的点击、拖拽等手势事件。
 */
interface TouchListener {

    /**
     * 贴纸被按下时回调。
     * @param rawX 触摸点X坐标
     * @param rawY 触摸点Y坐标
     * @param sticker 被按下的贴纸
     */
    fun onTouchDown(rawX: Float, rawY: Float, sticker: Sticker)

    /**
     * 贴纸被松开时回调。
     * @param rawX 触摸点X坐标
     * @param rawY 触摸点Y坐标
     * @param sticker 被松开的贴纸，若无则为null
     */
    fun onTouchUp(rawX: Float, rawY: Float, sticker: Sticker?)
}
