/*
 * Binds a reason-group header row in the negative-feedback list, showing an image and a title
 * taken from a FeedHeaderItem.
 */
package com.netease.community.biz.feed.common

import android.text.TextUtils
import android.view.ViewGroup
import app.binding.DataBindingViewHolder
import app.databinding.ImageTitleBinding2
import app.res.DrawableIds
import res.AppLayouts

class NegativeFeedbackHeaderHolder(parent: ViewGroup) :
    DataBindingViewHolder<FeedItem.FeedHeaderItem, ImageTitleBinding2>(parent, AppLayouts.layout_negative_feedback_header_item) {
    override fun bindData(itemData: FeedItem.FeedHeaderItem) {
        super.bindData(itemData)
        // isEmpty is true for both null and "", and the popup passes "" for a group without an
        // icon, so such groups show the bundled default drawable.
        if (TextUtils.isEmpty(itemData.icon)) {
            binding.image.loadImageByResId(DrawableIds.negative_feedback_icon)
        } else {
            binding.image.loadImage(itemData.icon)
        }
        binding.title.text = itemData.title
    }
}
