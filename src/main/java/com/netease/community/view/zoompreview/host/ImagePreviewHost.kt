package com.netease.community.view.zoompreview.host

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout
import com.netease.community.view.zoompreview.OnPreviewChangedListener
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.bean.SimpleUserInfo

/**
 * Host of one page of the image preview (written from its callers, the image and live-photo
 * preview holders): it shows the adapter's content view, zooms it with two fingers (double tap
 * resets), passes taps and long presses to the adapter, tells the state callback when the page
 * enters or leaves the zoomed state, and shows the users marked on the image.
 */
class ImagePreviewHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The content of a preview page and what it does on a tap or a long press.
     */
    interface Adapter {
        fun getContentView(): View

        fun onTap() {}

        fun onLongPress(x: Float, y: Float) {}
    }

    private var adapter: Adapter? = null
    private var stateChangeCallback: OnPreviewChangedListener? = null
    private val markViews = mutableListOf<View>()
    private var scale = 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            setContentScale((scale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE))
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            adapter?.onTap()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            setContentScale(MIN_SCALE)
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            adapter?.onLongPress(e.x, e.y)
        }
    })

    fun setStateChangeCallback(callback: OnPreviewChangedListener?) {
        stateChangeCallback = callback
    }

    /**
     * Shows the adapter's content view; a view that already sits in this host stays where it is.
     */
    fun setAdapter(adapter: Adapter) {
        this.adapter = adapter
        val content = adapter.getContentView()
        if (!isDescendant(content)) {
            (content.parent as? android.view.ViewGroup)?.removeView(content)
            addView(content, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        setContentScale(MIN_SCALE)
    }

    /**
     * Shows the nick of a marked user at (x, y) of this host; a mirrored mark ends at x instead of
     * starting there.
     */
    fun addMarkUser(x: Int, y: Int, user: SimpleUserInfo, mirror: Boolean, docId: String?, isFromPreviewPage: Boolean) {
        val mark = MyTextView(context)
        mark.text = user.nick
        mark.tag = user.userId
        mark.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.TOP)
        lp.leftMargin = if (mirror) x - mark.measuredWidth else x
        lp.topMargin = y
        addView(mark, lp)
        markViews.add(mark)
    }

    fun clearMarkUsers() {
        markViews.forEach { removeView(it) }
        markViews.clear()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }

    private fun setContentScale(newScale: Float) {
        val wasZoomed = scale > MIN_SCALE
        scale = newScale
        adapter?.getContentView()?.let {
            it.scaleX = newScale
            it.scaleY = newScale
        }
        val zoomed = scale > MIN_SCALE
        if (zoomed != wasZoomed) {
            stateChangeCallback?.onPreviewChanged(zoomed)
        }
    }

    private fun isDescendant(view: View): Boolean {
        var parent = view.parent
        while (parent != null) {
            if (parent === this) {
                return true
            }
            parent = parent.parent
        }
        return false
    }

    companion object {
        private const val MIN_SCALE = 1f
        private const val MAX_SCALE = 4f
    }
}
