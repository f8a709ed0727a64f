/*
 * Contract for feed negative feedback: one call supplies a news item's reasons, and the other acts
 * on the reason the user picked, given its position, an optional dispatcher and view model, and
 * the host activity.
 */
package com.netease.community.biz.feed.common

import androidx.fragment.app.FragmentActivity
import app.viper.ActionDispatcher
import com.netease.community.biz.dalvetix.DalvetixDataItemBean
import com.netease.community.modules.card.card_api.bean.NewsItemBean

interface NegativeFeedbackHandler {
    fun getDalvetixItems(data: NewsItemBean): List<DalvetixDataItemBean?>

    fun handleDalvetix(
        bean: DalvetixDataItemBean,
        data: NewsItemBean,
        position: Int,
        dispatcher: ActionDispatcher?,
        feedVM: FeedViewModel?,
        context: FragmentActivity
    )
}
