/*
 * Binds one favorite-topic row. The image and description are set on every bind. Status 1 shows
 * the divider and title view, and any other status shows a subtitle with view and participant
 * counts.
 */
package com.netease.newsreader.chat.session.group.manager.join

import android.view.ViewGroup
import androidx.core.view.isVisible
import com.netease.newsreader.common.biz.favorite.bean.FavoriteTopicBean
import app.databinding.CardBinding2
import app.text2.StringUtils
import glide.mediastore.ImageSession
import app.recycler2.ManagedBindingViewHolder
import app.R as AppR

class FavoriteTopicViewHolder(
    requestManager: ImageSession, parent: ViewGroup
) : ManagedBindingViewHolder<FavoriteTopicBean, CardBinding2>(
    requestManager, parent, AppR.layout.biz_fav_topic_list_item
) {
    override fun bindItem(item: FavoriteTopicBean) {
        binding.run {
            mImage.loadImage(item.headPic.orEmpty())
            mDesc.text = item.title.orEmpty()
            when (item.status) {
                1 ->{
                    mDivider.isVisible = true
                    mTitle.isVisible = true
                    mSubtitle.isVisible = false
                }else ->{
                mDivider.isVisible = false
                mTitle.isVisible = false
                mSubtitle.isVisible = true
                // Null counts are shown as 0. Each count goes through StringUtils.formatCount
                // before its suffix, and the two parts are joined by four spaces.
                val imageCount = StringUtils.formatCount(item.topicViews ?: 0L) + "人浏览"
                val joinCount = StringUtils.formatCount(item.joinCountNum ?: 0L) + "人参与"
                mSubtitle.text = "$imageCount    $joinCount"
            }
            }
        }
    }
}
