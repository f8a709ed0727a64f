/*
 * Shows a popup list of negative-feedback reasons beside an anchor view and dims the rest of the
 * window with a mask view. Each reason group becomes a header row followed by rows of two
 * sub-reasons, fed through a lazily created adapter. showAtAnchor chooses one of four arrow
 * positions and the popup offsets from the anchor's window quadrant, adds the mask to the anchor's
 * root view and registers for theme changes. dismiss undoes both, whether it is triggered by a
 * mask tap, a chosen sub-reason or an outside call.
 */
package com.netease.community.biz.feed.common

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageGridBinding
import app.recycler2.DataListAdapter
import app.res.ColorRes2
import app.res.DimenIds
import res.AppLayouts
import app.theme.ThemeManager2
import app.touch.ViewUtils
import com.netease.cm.core.Core
import com.netease.community.biz.dalvetix.DalveTixMaskView
import com.netease.community.biz.dalvetix.DalvetixDataItemBean
import com.netease.newsreader.support.utils.sys.ScreenUtils
import com.netease.newsreader.chat.util.setVisible

/**
 * Popup of negative-feedback reasons shown beside anchorView, with a dimming mask added to the
 * anchor's root view. Picking a sub-reason calls dalveTixCallback and dismisses.
 */
class NegativeFeedbackPopup(
    context: Context,
    private val anchorView: View,
    list: List<DalvetixDataItemBean?>?,
    private val dalveTixCallback: DalveTixMaskView.ItemClickListener
) : PopupWindow(context), ThemeManager2.ThemeListener {

    private val binding = DataBindingUtil.inflate<ImageGridBinding>(
        LayoutInflater.from(context),
        AppLayouts.layout_feed_feedback_popup, null, false
    )

    /**
     * This is declared above init, which reads adapter; placed below init, it would still be unset
     * when init reads it.
     */
    private val adapterLazy = lazy { createAdapter() }

    private var anchorParent: ViewGroup? = null
    private var maskView: View? = null

    /**
     * Reused buffer that getLocationInWindow fills with the anchor's x and y.
     */
    private val anchorLocation = intArrayOf(0, 0)

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The popup does not take outside touches, so they reach the mask view, and a click on the
        // mask dismisses the popup.
        isOutsideTouchable = false
        isFocusable = false
        setBackgroundDrawable(ColorDrawable(0))
        // If the root view is not a ViewGroup, anchorParent stays null and the mask is never
        // added.
        anchorParent = anchorView.rootView as? ViewGroup
        maskView = createMaskView(context)
        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = LinearLayoutManager(contentView.context, RecyclerView.VERTICAL, false)
        adapter.replaceItems(buildItems(list))
    }

    private fun buildItems(list: List<DalvetixDataItemBean?>?): MutableList<FeedItem> {
        val items = mutableListOf<FeedItem>()
        list?.forEachIndexed { index, item ->
            item ?: return@forEachIndexed
            // A null icon becomes "", which the header holder replaces with its default drawable;
            // the header text comes from uiReason.
            items.add(FeedItem.FeedHeaderItem(item.icon ?: "", item.uiReason))
            val subKeys = item.subkeys ?: return@forEachIndexed
            // Sub-reasons are laid out two per row
            for (i in 0 until (subKeys.size) step 2) {
                items.add(FeedItem.NegativeFeedbackItem(
                    subKeys.getOrNull(i),
                    subKeys.getOrNull(i + 1),
                    shouldShowFooterDivider = i + 1 >= subKeys.size - 1 && index < list.size - 1,
                    ::onBeanSelected
                ))
            }
        }
        return items
    }

    private fun createMaskView(context: Context): View {
        return View(context).also {
            it.setBackgroundColor(context.getColor(ColorRes2.black00_50))
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            it.setOnClickListener(::onMaskClick)
        }
    }

    private fun createAdapter(): NegativeFeedbackAdapter {
        return NegativeFeedbackAdapter()
    }

    private val adapter: DataListAdapter<FeedItem>
        get() = adapterLazy.value

    /**
     * The mask is removed and the theme listener dropped before the window closes, which reverses
     * what showAtAnchor added.
     */
    override fun dismiss() {
        maskView?.let {
            anchorParent?.removeView(it)
        }
        ThemeManager2.getInstance().removeListener(this)
        super.dismiss()
    }

    override fun applyTheme(isInitTheme: Boolean) {

    }

    /**
     * The callback runs before dismiss, while the popup is still showing.
     */
    private fun onBeanSelected(bean: DalvetixDataItemBean) {
        dalveTixCallback.onItemClick(bean)
        dismiss()
    }

    private fun onMaskClick(v: View) {
        dismiss()
    }

    private fun updateArrow(isLeftArea: Boolean, isBottomArea: Boolean) {
        // Hiding all four arrows first leaves only the one chosen below visible.
        ViewUtils.setGone(
            binding.popupArrowLeftUp, binding.popupArrowRightUp, binding.popupArrowLeftDown, binding.popupArrowRightDown
        )
        if (isLeftArea) {
            if (isBottomArea) {
                binding.popupArrowLeftDown.setVisible(true)
            } else {
                binding.popupArrowLeftUp.setVisible(true)
            }
        } else {
            if (isBottomArea) {
                binding.popupArrowRightDown.setVisible(true)
            } else {
                binding.popupArrowRightUp.setVisible(true)
            }
        }
    }

    fun showAtAnchor() {
        anchorView.getLocationInWindow(anchorLocation)
        // True when the anchor's top is at or below half the window height; in that case the popup
        // opens above the anchor, with a down-pointing arrow.
        val isAnchorAtTop = anchorLocation[1] >= ScreenUtils.getWindowHeight(contentView.context) / 2
        // The content must be measured here because measuredWidth and measuredHeight feed the
        // offsets below.
        ViewUtils.measureUnspecified(contentView)
        val dotHeight = ViewUtils.getVisibleHeight(anchorView)
        val isAnchorAtLeft = anchorLocation[0] < ScreenUtils.getWindowWidth(contentView.context) / 2

        val verticalOffset = Core.context().resources.getDimensionPixelSize(DimenIds.negative_feedback_dot_height)
        val horizontalOffset = Core.context().resources.getDimensionPixelSize(DimenIds.negative_feedback_arrow_margin) +
                Core.context().resources.getDimensionPixelSize(DimenIds.negative_feedback_arrow_width) / 2

        updateArrow(isAnchorAtLeft, isAnchorAtTop) // 箭头位置适配

        // With an anchor width of 40, a horizontalOffset of 30 and a measured width of 400: on the
        // left, x is 20-30=-10; on the right, x is 20+30-400=-350. Either way the point
        // horizontalOffset in from the popup's near edge sits over the anchor's centre.
        val xOffset = if (isAnchorAtLeft) anchorView.width / 2 - horizontalOffset else anchorView.width / 2 + horizontalOffset - contentView.measuredWidth
        if (isAnchorAtTop) {
            // With an anchor height of 60, a dotHeight of 40, a measured height of 300 and a
            // verticalOffset of 20: 60-20+300-10=330, so the popup's top rises 330px above the
            // anchor's bottom, which places the popup above the anchor.
            val yOffset = anchorView.height - dotHeight / 2 + contentView.measuredHeight - verticalOffset / 2
            showAsDropDown(anchorView, xOffset, -yOffset)
        } else {
            // With a dotHeight of 40 and a verticalOffset of 20, the popup is lifted 30px so that
            // it overlaps the anchor's lower part.
            val yOffset = dotHeight / 2 + verticalOffset / 2
            showAsDropDown(anchorView, xOffset, -yOffset)
        }
        // The parent check stops a repeated showAtAnchor from adding the same mask twice, since
        // addView throws for a view that already has a parent.
        if (maskView != null && maskView?.parent == null) {
            anchorParent?.addView(maskView)
        }
        ThemeManager2.getInstance().addListener(this)
    }
}
