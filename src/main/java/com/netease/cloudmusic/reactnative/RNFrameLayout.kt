/*
 * Frame layout that follows every requestLayout or forceLayout with its own measure and layout
 * pass, posted to React Native's DISPATCH_UI frame callback. The pendingLayout flag merges all
 * requests made before that frame into one posted callback, and the callback clears it. The pass
 * keeps the view's current size and position and only runs measure and layout again inside them.
 */
package com.netease.cloudmusic.reactnative

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.facebook.react.modules.core.ChoreographerCompat
import com.facebook.react.modules.core.ReactChoreographer

class RNFrameLayout : FrameLayout {
    // Set while a measure/layout pass is already queued for the next UI frame
    private var pendingLayout = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun requestLayout() {
        super.requestLayout()

        // Later calls before the frame runs only reach super. For example, three requestLayout
        // calls in one frame post a single callback.
        if (pendingLayout) {
            return
        }
        pendingLayout = true

        // getInstance expects the choreographer singleton to exist, so initialize runs first on
        // every call.
        ReactChoreographer.initialize()
        ReactChoreographer.getInstance()
            .postFrameCallback(ReactChoreographer.CallbackType.DISPATCH_UI,
                object : ChoreographerCompat.FrameCallback() {
                    override fun doFrame(frameTimeNanos: Long) {
                        // The flag is cleared before measuring, so a request raised during this
                        // pass posts a new callback instead of being dropped.
                        pendingLayout = false
                        // Exact specs from the current size keep the view as it is while its
                        // children are measured again. For example, a 1080x300 view is measured as
                        // EXACTLY 1080 by EXACTLY 300.
                        measure(
                            MeasureSpec.makeMeasureSpec(
                                width, MeasureSpec.EXACTLY
                            ), MeasureSpec.makeMeasureSpec(
                                height, MeasureSpec.EXACTLY
                            )
                        )
                        layout(left, top, left + measuredWidth, top + measuredHeight)
                    }
                })
    }

    /**
     * Uses the same flag as requestLayout, so a forceLayout and a requestLayout in one frame post
     * only one callback.
     */
    override fun forceLayout() {
        super.forceLayout()

        if (pendingLayout) {
            return
        }
        pendingLayout = true

        ReactChoreographer.initialize()
        ReactChoreographer.getInstance()
            .postFrameCallback(ReactChoreographer.CallbackType.DISPATCH_UI,
                object : ChoreographerCompat.FrameCallback() {
                    override fun doFrame(frameTimeNanos: Long) {
                        pendingLayout = false
                        measure(
                            MeasureSpec.makeMeasureSpec(
                                width, MeasureSpec.EXACTLY
                            ), MeasureSpec.makeMeasureSpec(
                                height, MeasureSpec.EXACTLY
                            )
                        )
                        layout(left, top, left + measuredWidth, top + measuredHeight)
                    }
                })
    }

}
