/*
 * Adds itself as a pre-draw listener on the view's tree observer while the view is attached, and
 * removes itself on detach, so the visibility check runs just before each frame is drawn. The only
 * state is the exposed flag: the first qualifying frame sets it, and only reset() clears it.
 */
package exposure

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Tells its listener once when at least half of the view's area is on screen. reset() arms it
 * again, e.g. when a recycled holder is bound to new data.
 */
class ExposureHelper<V : View> private constructor(private val view: V) : ViewTreeObserver.OnPreDrawListener {

    interface Listener {
        fun onExposure()
    }

    private var listener: Listener? = null
    private var exposed = false
    private val visibleRect = Rect()

    init {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.viewTreeObserver.addOnPreDrawListener(this@ExposureHelper)
            }

            override fun onViewDetachedFromWindow(v: View) {
                v.viewTreeObserver.removeOnPreDrawListener(this@ExposureHelper)
            }
        })
        // A view that is already attached gets no attach callback, so it is registered here.
        if (view.isAttachedToWindow) {
            view.viewTreeObserver.addOnPreDrawListener(this)
        }
    }

    fun reset() {
        exposed = false
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onPreDraw(): Boolean {
        val l = listener
        // While no listener is set, frames are not counted as exposed. The half-area test uses
        // integers: for a 100x200 view with a 100x100 visible rect, 10000 * 2 >= 20000, so it
        // fires.
        if (!exposed && l != null && view.isShown && view.getGlobalVisibleRect(visibleRect)
            && visibleRect.width() * visibleRect.height() * 2 >= view.width * view.height
        ) {
            exposed = true
            l.onExposure()
        }
        // Returning true lets the frame draw either way.
        return true
    }

    companion object {
        @JvmStatic
        fun <V : View> create(view: V): ExposureHelper<V> = ExposureHelper(view)
    }
}
