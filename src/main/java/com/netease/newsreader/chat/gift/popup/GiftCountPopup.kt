/*
 * Shows a near full-width popup of gift-count chips such as x1 or x10 next to an anchor view and
 * reports the pick through CountSelectListener. The window is inflated and sized once at
 * construction. Each showNearAnchor call builds a fresh GiftCountAdapter for the given list, marks
 * the initial selection, opens below or above the anchor depending on a bottom limit view, and
 * rewires click and dismiss listeners to the new callback. GiftCountAdapter reads the popup's
 * width, margins and spacing to split one row evenly among the chips and swaps chip styling on
 * selection.
 */
package com.netease.newsreader.chat.gift.popup

import app.R
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.view.flowlayout.FlowAdapter
import com.netease.newsreader.common.view.flowlayout.FlowLayout
import com.netease.newsreader.common.view.flowlayout.TagFlowLayout
import com.netease.newsreader.support.utils.sys.ScreenUtils
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.theme.ThemeManager2
import theme.ThemeManager

class GiftCountPopup @JvmOverloads constructor(context: Context?) : PopupWindow(context) {

    /**
     * Lazy lookups into contentView, which init sets first; the adapter also reads these to
     * compute chip widths.
     */
    private val rootView by lazy {
        contentView.findViewById<View>(ViewIds.count_selector_root_view)
    }

    private val countLayout by lazy {
        contentView.findViewById<TagFlowLayout>(ViewIds.count_selector_layout)
    }

    private val edgeMargin = ScreenUtils.dp2pxInt(4f)
    private var popupWidth = 0
    private val itemSpacing = ScreenUtils.dp2pxInt(6f)
    /**
     * Zero, so it currently subtracts nothing in the adapter's width sum.
     */
    private val rowPadding = ScreenUtils.dp2pxInt(0f)

    init {
        // The unspecified measure gives the content's natural height before any list is bound.
        contentView = LayoutInflater.from(context).inflate(LayoutRes2.biz_gift_count_popup_layout, null)
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // Leaves edgeMargin on each side, e.g. a 1080px window at density 3 gives 1080 - 2 * 12 =
        // 1056.
        popupWidth = ScreenUtils.getWindowWidth(context) - edgeMargin * 2
        width = popupWidth
        height = contentView.measuredHeight
        isOutsideTouchable = true
        // Outside touches dismiss the popup, while input focus stays with the window underneath.
        isFocusable = false
        update()
        // A background drawable is set so outside-touch dismissal works on older Android versions.
        setBackgroundDrawable(BitmapDrawable())
        ThemeManager2.getInstance().setViewBackground(rootView, ColorRes2.milk_background)
    }

    /**
     * A new adapter per show makes chip widths follow the current list size.
     */
    private fun createAdapter(countList: List<Int>) = GiftCountAdapter(countList, this)

    private fun onTagClick(callBack: CountSelectListener?, countList: List<Int>, countSelect: Int, adapter: FlowAdapter<*>, view: View?, position: Int, parent: FlowLayout?): Boolean {
        // PopupWindow.dismiss runs the dismiss listener synchronously, so callBack.dismiss is
        // reported before onCountSelected.
        dismiss()
        callBack?.onCountSelected(countList[position])
        // True when the tapped count differs from the count selected at show time (index clamped
        // to at least 0); the result is handed back to TagFlowLayout's tag-click listener.
        return countList[countSelect.coerceAtLeast(0)] != adapter.getItem(position) as Int
    }

    /**
     * Tapping the popup background closes it.
     */
    private fun onContentClick(view: View?) {
        if (isShowing) {
            dismiss()
        }
    }

    private fun onPopupDismiss(callBack: CountSelectListener?) {
        callBack?.dismiss()
    }

    /**
     * show fires once the popup is displayed, dismiss whenever it closes for any reason, and
     * onCountSelected carries the tapped value.
     */
    interface CountSelectListener {
        fun onCountSelected(count: Int)
        fun dismiss()
        fun show()
    }

    /**
     * 在anchor下方显示popup，若popup底部超过bottomLimitView上方的限定位置，则改为在anchor上方显示
     * @param anchor 指定依赖的view
     * @param bottomLimitView 作为popup底部限定的参考view（该参考view实际上不能完全被popup覆盖）
     * @param list 数量列表数据
     * @param index 显示时选中的index（在list中的位置）
     * @param callBack 数量选择及 Show/Dismiss 回调，可为空
     */
    fun showNearAnchor(anchor: View?, bottomLimitView: View, list: List<Int>, index: Int, callBack: CountSelectListener?) {
        // A null anchor returns without showing or invoking any callback.
        if (anchor == null) {
            return
        }

        try {
            //测量尺寸
            contentView.measure(View.MeasureSpec.makeMeasureSpec(popupWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            width = popupWidth
            height = contentView.measuredHeight
            //设置适配器及选择事件
            val adapter = createAdapter(list)
            countLayout.setAdapter(adapter)
            // A negative index falls back to the first chip.
            adapter.setSelectedList(if (index > 0) index else 0)
            // index captured here is the show-time selection that onTagClick compares against.
            countLayout.setOnTagClickListener { view, position, parent ->
                onTagClick(callBack, list, index, adapter, view, position, parent)
            }
            val boundLocation = IntArray(2)
            bottomLimitView.getLocationOnScreen(boundLocation)
            // Highest top y at which the popup's bottom stays 5dp clear of bottomLimitView, e.g.
            // limit view top 1800, popup height 300, 5dp as 15px gives 1485.
            val limit = (boundLocation[1] - this.height - ScreenUtils.dp2px(5f)).toInt()

            val location = IntArray(2)
            anchor.getLocationOnScreen(location)
            // Top y if shown below the anchor; with an anchor bottom of 1500 against a limit of
            // 1485, the popup opens above instead.
            val showY = location[1] + anchor.height
            //绘制popup
            if (showY > limit) {
                // Above the anchor: its top is the anchor's top minus the popup height; x =
                // edgeMargin with LEFT gravity centres the fixed-width popup.
                showAtLocation(anchor, Gravity.TOP or Gravity.LEFT, edgeMargin, location[1] - height)
            } else {
                showAtLocation(anchor, Gravity.TOP or Gravity.LEFT, edgeMargin, showY)
            }

            // Set on every show, replacing the previous listeners so only the latest callback
            // receives dismiss.
            contentView.setOnClickListener { view -> onContentClick(view) }
            setOnDismissListener { onPopupDismiss(callBack) }
            callBack?.show()
        } catch (e: Exception) {
            // Any failure while measuring or showing is printed and swallowed, and callBack.show
            // is then skipped.
            e.printStackTrace()
        }
    }

    /**
     * Keeps the popup to read its sizes and views when building each chip.
     */
    class GiftCountAdapter constructor(data: List<Int>, val popup: GiftCountPopup) : FlowAdapter<Any>(data) {

        /**
         * Counts are looked up by position here; the data argument of createView is not used.
         */
        private val counts = data

        /**
         * Chip width = (popupWidth - root left padding * 2 - layout margins - (n - 1) *
         * itemSpacing - rowPadding) / n, e.g. 1056 with no padding or margins, n = 4 and 18px
         * spacing gives (1056 - 54) / 4 = 250.
         */
        override fun createView(parent: FlowLayout?, position: Int, data: Any?): View? {
            val view = LayoutInflater.from(popup.contentView.context).inflate(LayoutRes2.biz_chat_gift_count_select_item, parent, false)
            //调整宽度
            val itemWH =
            //可用的总宽度
                (popup.popupWidth - popup.rootView.paddingLeft * 2 - (popup.countLayout.layoutParams as ViewGroup.MarginLayoutParams).leftMargin - (popup.countLayout.layoutParams as ViewGroup.MarginLayoutParams).rightMargin
                //item之间分隔线占去的宽度
                        - (counts.count() - 1) * popup.itemSpacing
                //内部item占用的宽度
                        - popup.rowPadding) / counts.count().toFloat()
            if (view.layoutParams is ViewGroup.MarginLayoutParams) {
                val lp = view.layoutParams as ViewGroup.MarginLayoutParams

                lp.width = itemWH.toInt()
                // Only the last chip gets no right margin, so chips plus gaps fill the row
                // exactly.
                if (position != counts.count() - 1) {
                    lp.rightMargin = popup.itemSpacing
                } else {
                    lp.rightMargin = 0
                }
                view.layoutParams = lp
            }

            val numberText = view.findViewById<MyTextView>(R.id.number_text)
            // Label is the count prefixed with x, e.g. 10 shows as x10.
            numberText.text = "x${counts[position]}"

            // Every item starts in unselected styling. onSelected and onUnselected swap background
            // and text color afterwards.
            ThemeManager.getInstance().setViewBackgroundDrawable(view, DrawableIds.biz_chat_gift_count_non_selected_bg)
            ThemeManager.getInstance().setTextColor(numberText, ColorRes2.milk_black33)

            return view
        }

        /**
         * Selected chips use the selected background with a text color kept fixed in dark mode.
         */
        override fun onSelected(position: Int, view: View) {
            super.onSelected(position, view)
            val numberText = view.findViewById<MyTextView>(R.id.number_text)
            ThemeManager.getInstance().setViewBackgroundDrawable(view, DrawableIds.biz_chat_gift_count_selected_bg)
            ThemeManager.getInstance().setTextColor(numberText, ColorRes2.bee_Black33_nodark)
        }

        /**
         * Restores the unselected background and the regular text color.
         */
        override fun onUnselected(position: Int, view: View) {
            super.onUnselected(position, view)
            val numberText = view.findViewById<MyTextView>(R.id.number_text)
            ThemeManager.getInstance().setViewBackgroundDrawable(view, DrawableIds.biz_chat_gift_count_non_selected_bg)
            ThemeManager.getInstance().setTextColor(numberText, ColorRes2.bee_Black33)
        }
    }
}
