/*
 * Adds a mutual follow tag to the feed item holder and keeps it in step with follow status changes
 * while the card is on screen. The tag is worked out from the bound item at bind time. It is
 * worked out again whenever a follow status change arrives for the same profile user. The change
 * listener is added when the view attaches and removed when it detaches. Events that arrive while
 * detached are not shown until the next bind.
 */
package com.netease.community.biz.feed.common

import android.view.ViewGroup
import app.listener.ChangeListener
import app.viper.ActionDispatcher
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.modules.follow.follow_api.bean.FollowResultBean
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.support.Support

class MutualFollowCardHolder(
    dispatcher: ActionDispatcher?,
    feedVM: FeedViewModel?,
    parent: ViewGroup
) : FeedItemViewHolder(dispatcher, feedVM, parent) {

    /**
     * Ignores other keys and payload types. A matching followUserId updates the bound item's
     * followStatus in place before the tag is redrawn, so a later rebind of the same object sees
     * the new status.
     */
    private val followStatusListener = ChangeListener<Any> { key: String, pos: Int, id: Int, data: Any? ->
        if (key == "key_follow_status_changed" && data is FollowResultBean) {
            val followedUserId = data.followUserId
            if (followedUserId == this.data2.profileUserId) {
                this.data2.followStatus = data.followStatus
                updateMutualFollowTag(this.data2)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Support.getInstance().cacheProvider.addListener("key_follow_status_changed", followStatusListener)
    }

    override fun onDetachedFromWindow() {
        // Each attach adds the listener and each detach removes it, so there is one registration
        // per attached period.
        Support.getInstance().cacheProvider.removeListener("key_follow_status_changed", followStatusListener)
        super.onDetachedFromWindow()
    }

    override fun onItemBound(data: NewsItemBean) {
        super.onItemBound(data)
        updateMutualFollowTag(data)
    }

    private fun updateMutualFollowTag(data: NewsItemBean) {
        val tipInfo = data.tipInfo
        // Only in the follow column, with follow status 2 and a tip type other than comment reward,
        // draw prize or rec game
        val showMutualFollowTag = FeedCardHelper.isHomeFollowColumn(data)
                && data.followStatus == 2
                && (tipInfo == null || (tipInfo.type != NewsItemBean.TipInfo.TYPE_COMMENT_REWARD && tipInfo.type != NewsItemBean.TipInfo.TYPE_DRAW_PRIZE && tipInfo.type != NewsItemBean.TipInfo.TYPE_REC_GAME))
        // Showing the tag hides the tip tag container. Hiding the tag leaves the tip tag container
        // as the base binding set it.
        with(binding) {
            mutualFollowContainer.setVisible(showMutualFollowTag)
            if (showMutualFollowTag) {
                tipTagContainer.setVisible(false)
            }
        }
    }

}
