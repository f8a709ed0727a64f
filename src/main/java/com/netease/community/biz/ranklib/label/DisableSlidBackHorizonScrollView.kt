/*
 * Horizontal scroll view that, while disableSlid is set, turns off the swipe-back gesture of its
 * hosting SingleFragmentActivity for the length of a touch. With any other host context it only
 * scrolls.
 */
package com.netease.community.biz.ranklib.label

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import com.netease.newsreader.common.base.activity.SingleFragmentActivity

// 开启 disableSlid 时，触摸期间关闭滑动返回的功能，抬起时恢复
class DisableSlidBackHorizonScrollView : HorizontalScrollView {

    var disableSlid = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> if (disableSlid) {
                if (context is SingleFragmentActivity) {
                    (context as SingleFragmentActivity).disableSlide()
                }
            }
            // CANCEL is handled with UP so the gesture is re-enabled even when a parent takes over
            // the touch stream.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                if (disableSlid) {
                    if (context is SingleFragmentActivity) {
                        (context as SingleFragmentActivity).enableSlide()
                    }
                }
        }

        // Every event still reaches HorizontalScrollView, so toggling the gesture never consumes
        // or changes scrolling.
        return super.dispatchTouchEvent(ev)
    }
}
