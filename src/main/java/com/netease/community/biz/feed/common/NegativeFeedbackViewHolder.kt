/*
 * Binds a NegativeFeedbackItem to a row with two reason labels and a footer divider, and routes
 * each label's click to the item's callback with that side's bean.
 */
package com.netease.community.biz.feed.common

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import app.binding.DataBindingViewHolder
import app.databinding.DividerItemBinding
import res.AppLayouts
import com.netease.community.biz.dalvetix.DalvetixDataItemBean
import com.netease.newsreader.chat.util.refreshView
import com.netease.newsreader.chat.util.setVisible

/**
 *负反馈理由ViewHolder
 */
class NegativeFeedbackViewHolder(parent: ViewGroup) :
    DataBindingViewHolder<FeedItem.NegativeFeedbackItem, DividerItemBinding>(parent, AppLayouts.layout_negative_feedback_item) {
    /**
     * When the bean is missing or its uiReason is empty, the text is left unset and refreshView is
     * called; otherwise the label is made visible and shows the reason.
     */
    private fun bindReason(view: TextView, data: DalvetixDataItemBean?) {
        if (TextUtils.isEmpty(data?.uiReason)) {
            view.refreshView()
        } else {
            view.setVisible(true)
            view.text = data?.uiReason
        }
    }
    override fun setData2(itemData: FeedItem.NegativeFeedbackItem) {
        super.setData2(itemData)
        bindReason(binding.reasonLeft, itemData.left)
        bindReason(binding.reasonRight, itemData.right)
        binding.divider.setVisible(itemData.shouldShowFooterDivider)
        // Listeners are replaced on every bind, so they always capture the current item. They are
        // set even when a side has no reason, and the callback may then receive null.
        binding.reasonLeft.setOnClickListener {
            itemData.dalveTixCallback.onItemClick(itemData.left)
        }
        binding.reasonRight.setOnClickListener {
            itemData.dalveTixCallback.onItemClick(itemData.right)
        }
    }
}
