/*
 * A FrameLayout the user can drag inside its parent, which snaps to the left or right edge when
 * released. All handling is in dispatchTouchEvent: a down records the finger's screen position and
 * caches the parent size, a move shifts the view by the finger delta clamped to the parent, and an
 * up animates it to an edge. The isDrag flag, read through isNotDrag, decides whether events reach
 * the children as usual or are consumed, so a tap on a view resting at an edge still clicks.
 */
package com.netease.cloudmusic.module.reactnative.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import kotlin.math.sqrt

class DebugRNFloatActionButton : FrameLayout {
    /**
     * Last raw screen position of the finger, reset on down and after each applied move, so each
     * move uses only the delta since the previous one.
     */
    private var lastX: Int = 0
    private var lastY: Int = 0
    private var isDrag: Boolean = false

    /**
     * Parent size cached on ACTION_DOWN; while either stays 0, moves cannot set isDrag.
     */
    private var parentHeight: Int = 0
    private var parentWidth: Int = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * True when no drag happened and the view sits exactly at an edge; with a parent 1080 wide and
     * a view 120 wide, x must be 0 or 960.
     */
    private fun isNotDrag(): Boolean{
        return !isDrag && (x == 0F || x == (parentWidth - width).toFloat())
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // 获取事件位移
        val rawX = event.rawX.toInt()
        val rawY = event.rawY.toInt()

        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                // 记录按下的坐标
                isDrag = false

                lastX = rawX
                lastY = rawY
                // 获取父布局
                val parent = parent
                if (parent != null) {
                    val group = parent as ViewGroup
                    parentHeight = group.height
                    parentWidth = group.width
                }
                return super.dispatchTouchEvent(event)
            }
            MotionEvent.ACTION_MOVE -> {
                // 该标志位表示是否获取到父布局宽高，拖动时就认为不是点击事件
                isDrag = parentHeight > 0 && parentWidth > 0
                // 获取位移
                val dx = rawX - lastX
                val dy = rawY - lastY
                var distance = sqrt((dx * dx + dy * dy).toDouble()).toInt()
                // A zero-length move clears the drag flag and leaves the view in place.
                if (distance == 0) {
                    isDrag = false
                } else {
                    var x = x + dx
                    var y = y + dy
                    // 宽（x轴）越界处理
                    x = if (x < 0) {
                        0F
                    } else if (x > parentWidth - width) {
                        (parentWidth - width).toFloat()
                    } else {
                        x
                    }
                    // 高（y轴）越界处理
                    y = if (y < 0) {
                        0F
                    } else if (y + height > parentHeight) {
                        (parentHeight - height).toFloat()
                    } else {
                        y
                    }
                    // 赋值
                    this.x = x
                    this.y = y

                    lastX = rawX
                    lastY = rawY
                    Log.i("aa", "isDrag=" + isDrag + "getX=" + getX() + ";getY=" + getY() + ";parentWidth=" + parentWidth)
                }
            }
            MotionEvent.ACTION_UP -> {
                // An undragged release at an edge goes to the children so the click fires.
                if(isNotDrag()) return super.dispatchTouchEvent(event)
                isPressed = false
                // The finger's screen X is compared with half the parent width to choose the edge.
                if (rawX >= parentWidth / 2) {
                    // 靠右吸附
                    animate().setInterpolator(DecelerateInterpolator()).setDuration(500).xBy(parentWidth - width - x).start()
                } else {
                    // 靠左吸附
                    val oa = ObjectAnimator.ofFloat(this, "x", x, 0F)
                    oa.interpolator = DecelerateInterpolator()
                    oa.duration = 500
                    oa.start()
                }
            }
        }

        // While dragging, events are consumed so children see no click.
        return if(isNotDrag()) {
            super.dispatchTouchEvent(event)
        } else {
            true
        }
    }
}
