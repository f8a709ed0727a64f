package com.netease.newsreader.chat.session.group.config.lego.item.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 * Description : LinearLayout that intercepts every touch event, so its children never receive them
 *               and the layout itself handles the click.
 */
class ClickLinearLayout : LinearLayout {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Returning true for every event, including the down, means child views never receive any
     * touch and this layout handles the whole gesture.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }
}
