/*
 * Hosts the profile's collections strip as one feed card. When bound with
 * ProfileRecCollectionsData, it hands that data to the recContainer view.
 */
package com.netease.community.biz.pc.feed.rec

import android.view.ViewGroup
import app.binding.DataBindingViewHolder
import app.databinding.ProfileRecBinding
import res.AppLayouts as LayoutRes2
import com.netease.community.biz.feed.common.FeedCardListener
import com.netease.newsreader.common.base.list.IListBean

class ProfileCollectionsViewHolder(parent: ViewGroup)
    : DataBindingViewHolder<IListBean, ProfileRecBinding>(
    parent, LayoutRes2.layout_profile_collections_scrollview), FeedCardListener {

    override fun bindData(itemData: IListBean?) {
        super.bindData(itemData)
        // A null item or any other IListBean skips setData, so the container keeps whatever it
        // showed before.
        if (itemData is ProfileRecCollectionsData) {
            binding.recContainer.setData(itemData)
        }
    }
}
