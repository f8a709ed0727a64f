/*
 * Closes a panel when the user taps, long-presses or scrolls outside exempt areas. setParentView
 * must be given a DispatchEventLayout. It keeps a weak reference to that layout and registers a
 * listener, so that while this view is visible every touch reaching the parent also feeds this
 * view's GestureDetector. The detector callbacks ask the parent whether the touch lies on a tagged
 * exempt view; if it does not, they call giftSelectorListener.dismiss(). Without a parent set, or
 * after the parent is collected, the "== false" checks fail and nothing is dismissed.
 */
package com.netease.newsreader.chat.gift.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import java.lang.ref.WeakReference

/**
 * Des: 弹出面板后，点击外部关闭面板
 */
class GiftPanelOutSideActionView constructor(
    context: Context?,
    attrs: AttributeSet?
) :
    RelativeLayout(context, attrs) {

    private var gestureDetector: GestureDetector

    interface GiftSelectorListener {
        fun dismiss()
    }

    var giftSelectorListener: GiftSelectorListener? = null
    /**
     * When this reference is null or cleared, each safe call yields null, null == false is false,
     * and no gesture dismisses.
     */
    private var parentLayoutRef: WeakReference<DispatchEventLayout>? = null

    val isPanelVisible: Boolean
        get() = visibility == View.VISIBLE

    init {
        gestureDetector =
            GestureDetector(getContext(), object : GestureDetector.SimpleOnGestureListener() {
                // The forwarding listener ignores the result of onTouchEvent, so this return value
                // has no effect on dispatch.
                override fun onDown(e: MotionEvent): Boolean {
                    return true
                }

                override fun onScroll(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    // A scroll dismisses only when both its start point e1 and its current point
                    // e2 lie outside no_dismiss-tagged views; a null e1 never dismisses. onScroll
                    // fires on every move, so dismiss() can run repeatedly while the panel stays
                    // visible.
                    if (isPanelVisible) {
                        if (e1 != null && parentLayoutRef?.get()
                                ?.isTouchOnNoDismiss(e1) == false
                        ) {
                            if (parentLayoutRef?.get()
                                    ?.isTouchOnNoDismiss(e2) == false
                            ) {
                                giftSelectorListener?.dismiss()
                            }
                        }
                    }
                    return super.onScroll(e1, e2, distanceX, distanceY)
                }

                override fun onLongPress(e: MotionEvent) {
                    super.onLongPress(e)
                    // A long press is exempt on views tagged no_dismiss as well as on views tagged
                    // long_press_no_dismiss.
                    if (isPanelVisible) {
                        if (parentLayoutRef?.get()
                                ?.isTouchOnNoDismiss(e) == false
                        ) {
                            if (parentLayoutRef?.get()
                                    ?.isTouchOnLongPressNoDismiss(e) == false
                            ) {
                                giftSelectorListener?.dismiss()
                            }
                        }
                    }
                }

                // Because SimpleOnGestureListener also acts as the double-tap listener, this fires
                // only after the double-tap timeout, and only when no second tap follows.
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    if (isPanelVisible) {
                        if (parentLayoutRef?.get()
                                ?.isTouchOnNoDismiss(e) == false
                        ) {
                            if (parentLayoutRef?.get()
                                    ?.isTouchOnClickNoDismiss(e) == false
                            ) {
                                giftSelectorListener?.dismiss()
                            }
                        }
                    }

                    return super.onSingleTapConfirmed(e)
                }
            })
    }

    /**
     * A parent that is not a DispatchEventLayout is silently ignored. Any listener this replaces
     * on the parent stops receiving events.
     */
    fun setParentView(parentView: ViewGroup) {
        if (parentView is DispatchEventLayout) {
            parentLayoutRef = WeakReference(parentView)
            parentView.setEventListener(object : DispatchEventLayout.EventListener2 {
                override fun canDispatch(): Boolean {
                    // While hidden, the detector receives no events, so a gesture that starts
                    // before the panel appears has no onDown.
                    return isPanelVisible
                }

                override fun dispatchTouchEvent(event: MotionEvent?) {
                    event?.let { gestureDetector.onTouchEvent(it) }
                }
            })
        }
    }
}
