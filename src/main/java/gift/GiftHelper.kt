package gift

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.res.DrawableIds

/**
 * Plays the effect of a sent gift over the window of a view (comment gift prefix, comment gift
 * span, reader detail and immersive pages after a send). One effect at a time: isShowing() is true
 * while it runs. Written from its callers.
 */
class GiftHelper private constructor() {

    private var showing = false

    fun isShowing(): Boolean = showing

    /**
     * Shows the gift icon over [anchor]'s window, centred when [fullScreen] and over the anchor
     * otherwise, growing once per gift of [count] (at most 3); [onStart] and [onEnd] run around it.
     */
    fun showGiftEffect(anchor: View?, giftCode: String?, count: Int, fullScreen: Boolean, onStart: Runnable?, onEnd: Runnable?) {
        if (anchor == null) return
        val root = anchor.rootView as? FrameLayout ?: return
        if (showing || giftCode.isNullOrEmpty()) return
        showing = true
        val size = (anchor.resources.displayMetrics.density * 96).toInt()
        val icon = ImageView(anchor.context).apply {
            setImageResource(DrawableIds.biz_drawer_menu_ic_gift)
            scaleX = 0f
            scaleY = 0f
        }
        val params = FrameLayout.LayoutParams(size, size)
        if (fullScreen) {
            params.gravity = Gravity.CENTER
        } else {
            val location = IntArray(2)
            anchor.getLocationInWindow(location)
            params.leftMargin = location[0] + (anchor.width - size) / 2
            params.topMargin = location[1] + (anchor.height - size) / 2
        }
        root.addView(icon, params)
        onStart?.run()
        val repeats = count.coerceIn(1, 3)
        fun play(left: Int) {
            icon.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300).withEndAction {
                icon.animate().scaleX(0f).scaleY(0f).setDuration(300).withEndAction {
                    if (left > 1) {
                        play(left - 1)
                    } else {
                        (icon.parent as? ViewGroup)?.removeView(icon)
                        showing = false
                        onEnd?.run()
                    }
                }.start()
            }.start()
        }
        play(repeats)
    }

    companion object {
        private val INSTANCE = GiftHelper()

        @JvmStatic
        fun getInstance(): GiftHelper = INSTANCE
    }
}
