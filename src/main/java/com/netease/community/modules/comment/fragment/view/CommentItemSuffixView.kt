/*
 * Fills the metadata row under a comment: pinned tag, relative creation time, author location,
 * AI-replied tag and a tappable reply entry. Each private updater owns one text view and sets its
 * text, colour and visibility from the item. bindData runs them in a fixed order, and because the
 * time and location updaters dereference the item with !!, a null item throws there even though
 * the parameters are nullable. The reply entry reports an analytics event and then hands the item
 * to the listener's long-click handler.
 */
package com.netease.community.modules.comment.fragment.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import analytics.GalaxyReporter
import com.netease.cm.core.utils.DataUtils
import com.netease.community.modules.comment.api.data.CommentItemBean
import com.netease.community.utils.DimensionUtils
import com.netease.newsreader.common.base.view.ThemeLinearLayout
import comment.base.CommentItemActionListener
import app.databinding.CommentItemSuffixBinding
import app.res.ColorRes2
import app.text2.TimeUtils
import app.theme.ThemeManager2
import app.touch.ViewUtils

class CommentItemSuffixView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ThemeLinearLayout(context, attrs, defStyleAttr) {
    var binding = CommentItemSuffixBinding.inflate(LayoutInflater.from(context), this, true)

    private fun updateAiTag(itemData: CommentItemBean?) {
        // Visible only when isAiReplied is exactly true; a missing item or null flag hides the
        // tag.
        ViewUtils.setVisible(binding.firstText, itemData?.isAiReplied == true)
    }

    private fun updateLocation(itemData: CommentItemBean?) {
        // A null user or location leaves the text empty, and TextUtils.isEmpty treats null as
        // empty, so the view is then hidden.
        val location = itemData!!.user?.location
        ViewUtils.setText(binding.secondText, location)
        ThemeManager2.getInstance().setTextColor(binding.secondText, ColorRes2.bee_Black99)
        ViewUtils.makeUnfocusable(binding.secondText)
        ViewUtils.setVisible(binding.secondText, !TextUtils.isEmpty(location))
    }

    private fun onRecommendClick(action: CommentItemActionListener?, bean: CommentItemBean?, view: View) {
        // With no listener the tap does nothing, including the report; with one, the report is
        // sent before the long-click handling runs, so the reply entry opens the same handling as
        // a long press.
        action?.let {
            GalaxyReporter.reportCommentEntrance(bean?.recommendId, bean?.commentId, "\u56de\u590d\u6309\u94ae\u9732\u51fa", "\u8bb2\u8bb2\u8bc4\u8bba")
            it.onItemLongClick(bean)
        }
    }

    private fun bindRecommendAction(itemData: CommentItemBean?, action: CommentItemActionListener?) {
        // An item that DataUtils rejects leaves this view untouched, without a new listener or
        // colour.
        if (!DataUtils.valid(itemData)) {
            return
        }
        // Extends the tap target by 6dp, converted to pixels, on every side of the small text.
        ViewUtils.expandTouchAreaAll(binding.thirdText, DimensionUtils.dipToPx(6f).toInt())
        ViewUtils.makeUnfocusable(binding.thirdText)
        binding.thirdText.setOnClickListener { view -> onRecommendClick(action, itemData, view) }
        ThemeManager2.getInstance().setTextColor(binding.thirdText, ColorRes2.bee_Black66)
    }

    private fun updateCreateTime(itemData: CommentItemBean?) {
        // The time text is hidden whenever the formatter returns an empty string.
        val text = TimeUtils.formatRelative(itemData!!.createTime)
        ViewUtils.makeUnfocusable(binding.fourthText)
        ViewUtils.setText(binding.fourthText, text)
        ThemeManager2.getInstance().setTextColor(binding.fourthText, ColorRes2.bee_Black99)
        ViewUtils.setVisible(binding.fourthText, !TextUtils.isEmpty(text))
    }

    private fun updateTopTag(itemData: CommentItemBean?) {
        ViewUtils.makeUnfocusable(binding.fifthText)
        ViewUtils.setVisible(binding.fifthText, itemData?.isTop == true)
    }

    fun bindData(
        itemData: CommentItemBean?, action: CommentItemActionListener?
    ) {
        updateTopTag(itemData)
        updateCreateTime(itemData)
        updateLocation(itemData)
        updateAiTag(itemData)
        bindRecommendAction(itemData, action)
    }
}
