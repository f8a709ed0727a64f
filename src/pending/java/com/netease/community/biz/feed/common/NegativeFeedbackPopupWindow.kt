/*
 * Shows a popup of negative-feedback reasons beside an anchor view, over a half-transparent mask
 * added to the anchor's root container. The constructor flattens the reason beans into title items
 * and two-per-row entry items for a vertical RecyclerView. show() measures the content, picks one
 * of four arrows by which screen half the anchor is in, offsets the popup so the arrow points at
 * the anchor, then attaches the mask and a theme listener. Picking an entry hands its bean to the
 * callback and dismisses, and dismiss() undoes the mask and listener steps.
 */
package com.netease.community.biz.feed.common

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.BaseAdapter
import com.netease.cm.core.Core
import app.R
import com.netease.community.biz.dalvetix.DalveTixMaskView
import com.netease.community.biz.dalvetix.DalvetixDataItemBean
import com.netease.newsreader.support.utils.sys.ScreenUtils
import com.netease.newsreader.chat.util.ChatUtils
import theme.ThemeManager
import databinding.LayoutFeedFeedbackPopupBinding
import app.touch.ViewUtils
import viewhelper.ViewHelper

class NegativeFeedbackPopupWindow(
        context: Context,
        // 锚点view
        private val anchorView: View,
        // 数据列表
        list: List<DalvetixDataItemBean?>?,
        // 不感兴趣点击回调
        private val dalveTixCallback: DalveTixMaskView.DalveTixCallback
) : PopupWindow(context), ThemeManager.ThemeListener {
    /**
     * Inflated with no parent so its root can become the popup's contentView.
     */
    private val binding: LayoutFeedFeedbackPopupBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_feed_feedback_popup, null, false)

    private val adapter: BaseAdapter<NegativeFeedbackItem> by lazy {
        NegativeFeedbackAdapter()
    }

    /**
     * Added to parentView by show() and removed by dismiss(). Tapping it closes the popup, since
     * the popup neither takes focus nor reacts to outside touches.
     */
    private var maskView: View?
    private var parentView: ViewGroup?
    private val anchorLocation = IntArray(2)

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = false
        isFocusable = false
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // When this is null the mask is never attached, but the popup still shows.
        parentView = ViewHelper.findRootContainer(context, anchorView) as ViewGroup?
        maskView = View(context).apply {
            setBackgroundColor(context.getColor(R.color.black00_50))
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
            setOnClickListener { v: View -> onMaskClick(v) }
        }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(contentView.context, RecyclerView.VERTICAL, false)
        val items = createItems(list)
        adapter.setItems(items)
    }

    /**
     * Returns an empty list for a null list and skips null beans. Each bean yields one Title, with
     * an empty icon when icon is null, followed by one Entry per pair of subkeys.
     */
    private fun createItems(list: List<DalvetixDataItemBean?>?): List<NegativeFeedbackItem> {
        val items = ArrayList<NegativeFeedbackItem>()
        list?.let {
            for (index in it.indices) {
                val dalvetix = it[index] ?: continue
                items.add(NegativeFeedbackItem.Title(dalvetix.icon ?: "", dalvetix.getUiReason()))
                dalvetix.subkeys?.let { subkeys ->
                    run {
                        // 每行放两个子项
                        subkeys.indices
                                .filter { i -> i % 2 == 0 }
                                .forEach {
                                    // Here it is the even subkey index. The flag is true only on
                                    // the bean's final row, and only when the bean is not in the
                                    // last slot of list, which also counts null slots. With three
                                    // subkeys, index 0 gives 1 >= 2, false, and index 2 gives 3 >=
                                    // 2, true.
                                    val checkSecondColumn = it + 1 >= subkeys.size - 1 && index < list.size - 1
                                    // getOrNull leaves the second column null when the subkey
                                    // count is odd, as at index 2 of three subkeys.
                                    items.add(NegativeFeedbackItem.Entry(subkeys.getOrNull(it), subkeys.getOrNull(it + 1), checkSecondColumn) { bean -> handleDalvetix(bean) })
                                }
                    }
                }
            }
        }
        return items
    }

    private fun handleDalvetix(bean: DalvetixDataItemBean) {
        dalveTixCallback.onDalvetix(bean)
        dismiss()
    }

    private fun onMaskClick(v: View) {
        dismiss()
    }

    private fun showArrow(isArrowLeft: Boolean, isArrowDown: Boolean) {
        val arrows = arrayOf(
                binding.popupArrowLeftUp,
                binding.popupArrowRightUp,
                binding.popupArrowLeftDown,
                binding.popupArrowRightDown
        )
        // All four arrows are hidden first, so only the chosen one remains visible after repeated
        // shows.
        ViewUtils.hideAll(*arrows)
        if (isArrowLeft) {
            if (isArrowDown) {
                ChatUtils.setVisible(binding.popupArrowLeftDown, true)
            } else {
                ChatUtils.setVisible(binding.popupArrowLeftUp, true)
            }
        } else {
            if (isArrowDown) {
                ChatUtils.setVisible(binding.popupArrowRightDown, true)
            } else {
                ChatUtils.setVisible(binding.popupArrowRightUp, true)
            }
        }
    }

    override fun dismiss() {
        maskView?.let {
            parentView?.removeView(it)
        }
        ThemeManager.getInstance().removeListener(this)
        super.dismiss()
    }

    fun show() {
        anchorView.getLocationInWindow(anchorLocation)
        // True when the anchor's top lies in the lower half of the window; the popup then opens
        // above the anchor with a downward arrow.
        val isAnchorTop = anchorLocation[1] >= ScreenUtils.getWindowHeight(contentView.context) / 2
        // Measuring here supplies measuredWidth and measuredHeight for the offsets below, before
        // the popup is laid out.
        ViewUtils.measure(contentView)
        val anchorHeight = ViewUtils.getViewHeight(anchorView)
        val isArrowLeft = anchorLocation[0] < ScreenUtils.getWindowWidth(contentView.context) / 2
        val arrowHeight = Core.context().resources.getDimensionPixelSize(R.dimen.negative_feedback_dot_height)
        val arrowPadding = Core.context().resources.getDimensionPixelSize(R.dimen.negative_feedback_arrow_margin)
        val arrowWidth = Core.context().resources.getDimensionPixelSize(R.dimen.negative_feedback_arrow_width)
        val arrowMargin = arrowWidth / 2 + arrowPadding
        showArrow(isArrowLeft, isAnchorTop)
        // With a left arrow the popup's left edge sits arrowMargin left of the anchor's center.
        // For example, width 40, arrowWidth 12 and padding 10 give 20 - (6 + 10) = 4. With a right
        // arrow the popup's right edge sits arrowMargin right of that center.
        val xOff: Int = if (isArrowLeft) {
            anchorView.width / 2 - arrowMargin
        } else {
            anchorView.width / 2 + arrowMargin - contentView.measuredWidth
        }
        // showAsDropDown places the popup below the anchor, so negative values lift it. Above the
        // anchor it rises by the anchor height plus the content height, minus half of anchorHeight
        // and half the arrow height.
        val yOff: Int = if (isAnchorTop) {
            -(anchorView.height - anchorHeight / 2 + contentView.measuredHeight - arrowHeight / 2)
        } else {
            -anchorHeight / 2 - arrowHeight / 2
        }
        showAsDropDown(anchorView, xOff, yOff)
        maskView?.let {
            // The parent check stops a second show() from adding the same mask again, which
            // addView would reject.
            if (it.parent == null) {
                parentView?.addView(it)
            }
        }
        ThemeManager.getInstance().addListener(this)
    }

    override fun applyTheme(isNight: Boolean) {
    }
}
