/*
 * A wrap-content, non-focusable popup that inflates the scheduled-release prompt layout and places
 * it above and left of an anchor view, using showAsDropDown with negative offsets. It joins the
 * theme listeners only after a successful show, so its background view re-themes while the popup
 * is visible. dismiss removes the listener before closing the popup.
 */
package app.ui.popup

import app.theme.ThemeManager2
import app.util.res.dpToPxRounded
import com.netease.newsreader.common.base.view.image.NTESImageView2

class ScheduledReleasePopup constructor(
    context: android.content.Context,
    _anchorView: android.view.View
) :
    android.widget.PopupWindow(context), ThemeManager2.ThemeListener {

    private lateinit var arrowView: NTESImageView2
    private lateinit var backgroundView: com.netease.newsreader.common.base.view.ImageTextView
    private var containerView: android.view.View? = null
    private var anchorView: android.view.View = _anchorView

    init {
        val root = android.view.LayoutInflater.from(_anchorView.context)
            .inflate(
                res.AppLayouts.news_publish_scheduled_release_prompt_popup_view,
                null
            )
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
        containerView = root.findViewById(app.res.ViewIds.popup_container)
        width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        // Outside touches dismiss the popup, while focus stays with the window below it.
        isOutsideTouchable = true
        isFocusable = false
        setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
    }

    override fun applyTheme(isInitTheme: Boolean) {
        backgroundView.applyTheme(isInitTheme)
    }

    fun show() {
        val anchorViewLocation = IntArray(2)
        anchorView.getLocationOnScreen(anchorViewLocation)
        // The arrow is measured with UNSPECIFIED specs to get its natural height before the popup
        // has been laid out.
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
        // 68 dp is converted to whole pixels for the current screen density.
        val yOffset = 68.dpToPxRounded()
        try {
            // showAsDropDown puts the popup's top at the anchor's bottom. Subtracting anchor
            // height and yOffset lifts it above the anchor, while half the arrow height lowers it
            // slightly, and x moves it 15 dp left. Example: arrow 20, yOffset 204, anchor height
            // 100 gives 10 - 204 - 100 = -294, so the top lands 194 px above the anchor's top.
            showAsDropDown(
                anchorView,
                (-15).dpToPxRounded(),
                (arrowHeight / 2) - yOffset - anchorView.height
            )
            // The listener is added only after showing succeeds. Any exception is swallowed, so a
            // failed show registers nothing.
            ThemeManager2.getInstance().addListener(this)
        } catch (e: Exception) {
        }
    }

    override fun dismiss() {
        ThemeManager2.getInstance().removeListener(this)
        super.dismiss()
    }
}
