/*
 * Lays out its children as a ConstraintLayout, then moves the child with id image_placeholder so
 * that, when it is shorter than the container, it is vertically centred while keeping its left and
 * right edges. The placeholder is looked up once after inflation and reused on every layout pass;
 * touch events go straight to ConstraintLayout.
 */
package com.netease.newsreader.chat.session.basic.media

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.ViewIds

class MediaPreviewGestureContainer : ConstraintLayout {

    var gestureHandler: GestureHandler?
        get() = null
        set(value) {}
    private var imagePlaceholder: View? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // If no child has this id the field stays null, and onLayout leaves the children where
        // ConstraintLayout put them.
        imagePlaceholder = findViewById(ViewIds.image_placeholder)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Centre a placeholder shorter than the container vertically
        val placeholderView = imagePlaceholder ?: return
        if (placeholderView.measuredHeight < height) {
            // Example: a container of 1000 and a placeholder of 600 give an offset of 200 and
            // bounds from 200 to 800.
            val halfOffset = (height - placeholderView.measuredHeight) / 2
            placeholderView.layout(placeholderView.left, halfOffset, placeholderView.right, height - halfOffset)
        }
    }

    interface GestureHandler {

    }
}
