/*
 * Declares a click callback type and a FrameLayout whose setter takes one such callback.
 */
package com.netease.newsreader.common.notify

import android.widget.FrameLayout

class NotifyCompView protected constructor() : FrameLayout(null) {


    /**
     * 点击事件回调回调
     */
    interface NotifyCompCallback

    fun setOnClickCallback(callback: NotifyCompCallback) {
        // 回调未被保存
    }
}
