/*
 * A wrap-content, non-focusable popup that inflates its layout in the constructor and shows below
 * an anchor view. Only a successful show registers it as a theme listener; it then re-themes its
 * background view on each theme change. dismiss removes the listener before closing the popup.
 */
package app.ui.popup

import app.theme.ThemeManager2
import com.netease.newsreader.common.base.view.image.NTESImageView2

class BackPromptPopup constructor(context: android.content.Context, _anchorView: android.view.View) :
    android.widget.PopupWindow(context), ThemeManager2.ThemeListener {

    private lateinit var arrowView: NTESImageView2
    private lateinit var backgroundView: com.netease.newsreader.common.base.view.MyTextView
    private var anchorView: android.view.View = _anchorView
    private val anchorViewMarginBottom =
        com.netease.cm.core.Core.context().resources.getDimension(app.res.DimenIds.biz_im_chat_msg_avatar_margin).toInt()

    init {
        val root = android.view.LayoutInflater.from(anchorView.context)
            .inflate(res.AppLayouts.news_publish_back_promt_popup_view, null)
        contentView = root
        initViews(root)
    }

    private fun initViews(root: android.view.View?) {
        // Returns before the lateinit views are set, so show and applyTheme depend on inflation
        // having returned a view.
        if (root == null) {
            return
        }
        arrowView = root.findViewById(app.res.ViewIds.popup_arrow)
        backgroundView = root.findViewById(app.res.ViewIds.backgroundLayout)
        width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        // Outside touches dismiss the popup, and because it is not focusable the window below
        // keeps input focus. The transparent background drawable lets outside touches be handled.
        isOutsideTouchable = true
        isFocusable = false
        setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
    }

    override fun applyTheme(isInitTheme: Boolean) {
        // Only the background view follows theme changes; the arrow is left as it is.
        backgroundView.applyTheme(isInitTheme)
    }

    fun show() {
        val anchorViewLocation = IntArray(2)
        anchorView.getLocationOnScreen(anchorViewLocation)
        // UNSPECIFIED specs give the arrow its natural size, since the popup has not been laid out
        // yet.
        arrowView.measure(
            android.view.View.MeasureSpec.makeMeasureSpec(
                0,
                android.view.View.MeasureSpec.UNSPECIFIED
            ),
            android.view.View.MeasureSpec.makeMeasureSpec(
                0,
                android.view.View.MeasureSpec.UNSPECIFIED
            )
        )
        val arrowHeight = arrowView.measuredHeight
        try {
            val lp = backgroundView.layoutParams
            val mlp = lp as? android.view.ViewGroup.MarginLayoutParams
            // The y offset is half the arrow height minus the background's top margin. For
            // example, a 20 px arrow with a 6 px margin places the popup 4 px below the anchor's
            // bottom edge.
            showAsDropDown(anchorView, 0, (arrowHeight / 2) - (mlp?.topMargin ?: 0))
            // The listener is added only after showAsDropDown returns. Exceptions from showing are
            // swallowed, so a failed show leaves no listener registered.
            ThemeManager2.getInstance().addListener(this)
        } catch (e: Exception) {
        }
    }

    override fun dismiss() {
        // The listener is removed before super.dismiss, which also covers dismissals caused by
        // outside touches.
        ThemeManager2.getInstance().removeListener(this)
        super.dismiss()
    }
}
