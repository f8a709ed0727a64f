/*
 * Base popup that fills the space between the bottom edge of an anchor view and the bottom of its
 * root view, showing a subclass layout bound through data binding. The constructor inflates the
 * content, sets a first height and registers a global-layout listener on the root. show()
 * registers that listener again, measures and places the window, and each later root layout pass
 * resizes it through updatePosition. A gesture detector receives the touches and forwards taps and
 * scrolls to the optional PopupListener, which also hears about dismissal.
 */
package com.netease.newsreader.chat.search

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.netease.newsreader.support.utils.sys.ScreenUtils

abstract class SearchPopupWindow<DB : ViewDataBinding> constructor(
    context: Context,
    private val locationRootView: ViewGroup,
    private val locationView: ViewGroup
) : PopupWindow(context) {

    private var listener: PopupListener? = null

    private val windowWidth by lazy {
        windowWidthOf()
    }
    /**
     * Fires on each layout pass of the root view, so the popup's height follows changes in the
     * root's visible area.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        onLayoutChanged()
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    @ColorInt
    abstract fun getBackgroundColor(): Int

    private val gestureDetector =
        GestureDetector(
            context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    listener?.onTap()
                    return super.onSingleTapUp(e)
                }

                override fun onScroll(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    listener?.onScroll4()
                    return super.onScroll(e1, e2, distanceX, distanceY)
                }

            })

    internal var binding: DB? = null

    /**
     * getLayoutRes and getBackgroundColor are called here, before subclass property initializers
     * run, so implementations must not depend on subclass fields.
     */
    init {
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(getLayoutRes(), null)
        contentView = view
        binding = DataBindingUtil.bind(view)
        locationRootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        // Every touch on the popup goes through onTouch first, and its return value decides
        // whether the content still receives the event.
        setTouchInterceptor { view, event ->
            onTouch(view, event)
        }
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = computeHeight()
        // Not focusable, so the window underneath keeps input focus. Clipping is off, so the
        // window may extend past the screen bounds.
        isFocusable = false
        isOutsideTouchable = false
        isClippingEnabled = false
        setBackgroundDrawable(ColorDrawable(getBackgroundColor()))
    }

    private fun onTouch(view: View, event: MotionEvent?): Boolean {
        return event?.let {
            gestureDetector.onTouchEvent(it)
        } ?: false
    }


    /**
     * Returns [height, y], not [x, y]. Index 0 is the root bottom minus the anchor bottom, and
     * index 1 is the anchor's bottom in screen coordinates. For example, a root spanning 0..2000
     * with the anchor bottom at 300 gives [1700, 300].
     */
    private fun computeLocation(): IntArray {
        val location = IntArray(2)
        val rootRect = Rect()
        locationRootView.getGlobalVisibleRect(rootRect)
        val vRect = Rect()
        locationView.getGlobalVisibleRect(vRect)

        location[0] = rootRect.bottom - rootRect.top - (vRect.bottom - rootRect.top)
        location[1] = vRect.bottom
        return location
    }

    /**
     * Gives the same value as computeLocation()[0]: the root.top terms cancel, leaving the root
     * bottom minus the anchor bottom.
     */
    private fun computeHeight(): Int {
        val rootRect = Rect()
        locationRootView.getGlobalVisibleRect(rootRect)
        val vRect = Rect()
        locationView.getGlobalVisibleRect(vRect)
        return rootRect.bottom - rootRect.top - (vRect.bottom - rootRect.top)
    }

    private fun onLayoutChanged() {
        updatePosition()
    }

    private val reattachListener = Runnable { reattachLayoutListener() }
    private fun reattachLayoutListener() {
        locationRootView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        locationRootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun getBinding(): DB? {
        return binding
    }

    private fun windowWidthOf(): Int {
        return ScreenUtils.getWindowWidth(contentView.context)
    }


    /**
     * The layout listener is removed first, so no resize runs on a dismissed window. Any exception
     * is swallowed, and onDismiss is reported only when super.dismiss() returns normally.
     */
    override fun dismiss() {
        try {
            locationRootView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            super.dismiss()
            listener?.onDismiss()
        } catch (e: Throwable) {
        }
    }

    fun setListener(onSearchPopupWindowClick: PopupListener?) {
        this.listener = onSearchPopupWindowClick
    }

    fun show() {
        if (isShowing) {
            return
        }
        // The anchor must be attached to a window; otherwise the call returns without showing
        // anything.
        if (locationRootView == null || locationView?.windowToken == null) return
        // ViewTreeObserver accepts the same listener twice, so removing before adding leaves
        // exactly one registration, whether the constructor's registration still stands or
        // dismiss() removed it.
        reattachLayoutListener()
        val location = computeLocation()
        height = location[0]
        // Keeps the keyboard from resizing or panning the popup, and lets the popup work alongside
        // the input method even though it is not focusable.
        softInputMode =
            android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        // The y value is a screen coordinate, so the popup's top lines up with the anchor's bottom
        // edge.
        showAtLocation(locationView, Gravity.TOP, 0, location[1])
    }

    /**
     * Only the height is recomputed, and nothing is updated when it has not changed.
     */
    fun updatePosition() {
        if (isShowing) {
            val newHeight = computeHeight()
            if (height != newHeight) {
                update(locationView, width, newHeight)
            }
        }
    }

    interface PopupListener {
        fun onTap()
        fun onScroll4()
        fun onDismiss()
    }
}
