package com.netease.newsreader.common.base.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

class FrostedBGView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ThemeView(context, attrs, defStyleAttr) {

    private var mirrorView: View? = null
    private var mirrorOffsetX = 0f
    private var mirrorOffsetY = 0f
    var mirrorAnimatable: Boolean = false
    var mirrorParentScale: Float = 1.0f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mirrorView?.let {
            canvas.save()
            // The scale is applied before the translate, so offsets are in unscaled units. The
            // setters divide by mirrorParentScale for this reason, e.g. a 100px gap at scale 2 is
            // stored as 50.
            canvas.scale(mirrorParentScale, mirrorParentScale)
            canvas.translate(mirrorOffsetX, mirrorOffsetY)
            it.draw(canvas)
            canvas.restore()
        }
        if (mirrorAnimatable && mirrorView != null) {
            // While animatable, redraws every frame so changes in the mirrored view keep showing.
            postInvalidateOnAnimation()
        }
    }

    /**
     * @param mirrorView 必须处于attached状态，否则无效果
     */
    fun setMirrorView(mirrorView: View?) {
        // Before layout the view has no size, so the call is ignored and the current mirror is
        // kept.
        if (width <= 0 || height <= 0) {
            return
        }
        val thisLoc = IntArray(2)
        this::getLocationInWindow.invoke(thisLoc)

        val mirrorLoc = IntArray(2)
        mirrorView?.let {
            it::getLocationInWindow.invoke(mirrorLoc)
        }

        val scale = mirrorParentScale
        //initial offsets, still unscaled at this point
        val dx = thisLoc[0] - mirrorLoc[0]
        val dy = thisLoc[1] - mirrorLoc[1]
        //adjust x/y offsets by parent scale
        val offX = -dx.toFloat() / scale
        val offY = -dy.toFloat() / scale

        // Invalidates only when the view or an offset changed, so repeated calls with the same
        // values cause no redraw.
        if (mirrorView != this.mirrorView || offX != mirrorOffsetX || offY != mirrorOffsetY) {
            this.mirrorView = mirrorView
            this.mirrorOffsetX = offX
            this.mirrorOffsetY = offY
            invalidate()
        }
    }

    /**
     * Mirrors [img] using the layout offsets up to the nearest common ancestor instead of window locations.
     * Does nothing if [img] and this view share no ancestor.
     */
    fun setMirrorViewForOffscreen(img: View?) {
        if (img == null || width <= 0 || height <= 0) {
            return
        }
        val mirrorOffset = computeMirrorOffset(img) ?: return

        mirrorView = img
        val scale = mirrorParentScale
        //adjust x/y offsets by parent scale
        mirrorOffsetX = mirrorOffset[0] / scale
        mirrorOffsetY = mirrorOffset[1] / scale
        invalidate()
    }

    /**
     * @return 返回[mirrorView]相对当前view的偏移，并且这个偏移量是此时的真实值，不考虑scale；没有共同的parent时返回null
     */
    private fun computeMirrorOffset(mirrorView: View): IntArray? {
        val mirrorAttachTrace = HashSet<View>()
        var traceView: View? = mirrorView
        //trace mirror view attach parent
        while (traceView != null) {
            mirrorAttachTrace.add(traceView)
            traceView = (traceView.parent as? View)
        }

        traceView = this
        //find the first view which is an attached parent of both mirror view and current view
        while (traceView != null && !mirrorAttachTrace.contains(traceView)) {
            traceView = (traceView.parent as? View)
        }
        if (traceView == null) {
            return null
        }

        //calc offset
        val result = IntArray(2)
        val thisOffset = sumOffsetToAncestor(this, traceView)
        val mirrorOffset = sumOffsetToAncestor(mirrorView, traceView)
        // Mirror position minus this position, e.g. mirror at 300 and this at 100 gives 200.
        result[0] = mirrorOffset[0] - thisOffset[0]
        result[1] = mirrorOffset[1] - thisOffset[1]
        return result
    }

    /**
     * @param ancestor -必须位于[v]的attached路径中
     * @return 从v到ancestor的offset总和，单位真实像素
     */
    private fun sumOffsetToAncestor(v: View, ancestor: View?): IntArray {
        var vIt: View? = v
        val result = intArrayOf(0, 0)
        while (vIt !== ancestor) {
            result[0] += vIt!!.left
            result[1] += vIt.top
            // Adds left/top of v and each parent below ancestor, not the ancestor itself; stops
            // early if the chain ends.
            vIt = (vIt.parent as? View) ?: break
        }
        return result
    }
}
