/*
 * Detects the soft keyboard closing for SmsLoginView by comparing the visible window bottom with
 * the Activity's available height each time run is called, so it only reports a change across
 * repeated runs.
 */
package com.netease.community.biz.account.login.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.netease.community.utils.DisplayHelper

/**
 * 软键盘监听
 */
class SoftKeyboardWatcher(private val view: SmsLoginView) : Runnable {

    private var lastKeyboardOffset = -1
    private var screenHeight: Int = 0

    private fun ensureScreenHeight() {
        if (screenHeight > 0)
            return
        var ctx: Context = view.context
        // Unwraps ContextWrappers to reach the Activity; if none is found, screenHeight stays 0
        // and the lookup is retried on the next run.
        while (ctx is ContextWrapper && ctx !is Activity) {
            ctx = ctx.baseContext
        }
        if (ctx is Activity) {
            screenHeight = DisplayHelper.getAvailableHeight(ctx)
        }
    }

    override fun run() {
        view.touchRect.setEmpty()
        view.getWindowVisibleDisplayFrame(view.touchRect)
        ensureScreenHeight()
        val keyboardOffset = screenHeight - view.touchRect.bottom
        if (lastKeyboardOffset >= 0 && lastKeyboardOffset > keyboardOffset) {
            // Hidden means the offset fell from at least a quarter of the screen to below it: with
            // a height of 2000, going from 800 to 100 triggers onKeyboardHidden.
            if (keyboardOffset < screenHeight / 4 && lastKeyboardOffset >= screenHeight / 4) {
                view.onKeyboardHidden()
                lastKeyboardOffset = -1
            }
        }
        lastKeyboardOffset = keyboardOffset
    }
}
