/*
 * Contract the caller implements to allow, follow and complete the swipe-down dismiss gesture.
 */
package com.netease.newsreader.chat.session.basic.medianew.gallery

/**
 * 下拉关闭回调，由调用方实现
 */
interface SlideDismissListener {

    /**
     * 是否可以下拉关闭
     */
    fun canDismiss(): Boolean

    /**
     * @param slideDownPercent 下拉百分比
     *
     */
    fun onSlideDown(slideDownPercent: Float)

    fun onDismiss()

}
