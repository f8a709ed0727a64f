/*
 * Callback contract through which the album gallery receives swipe directions and touch-down
 * events.
 */
package com.netease.newsreader.chat.album

import android.view.MotionEvent

/**
 * 画廊手势监听层，画廊接收滑动和点大图事件
 */
internal interface AlbumGestureListener {
    /**
     * 滑动事件
     */
    fun onSwipe(direction: Int)

    fun onDown(ev: MotionEvent)
}
