/*
 * Defines the closed set of rows in the negative feedback list: a header with an icon and a title,
 * and a row holding up to two reasons.
 */
package com.netease.community.biz.feed.common

import com.netease.community.biz.dalvetix.DalveTixMaskView
import com.netease.community.biz.dalvetix.DalvetixDataItemBean

sealed class FeedItem {
    class NegativeFeedbackItem(val left: DalvetixDataItemBean?, val right: DalvetixDataItemBean?, val shouldShowFooterDivider: Boolean, val dalveTixCallback: DalveTixMaskView.ItemClickListener): FeedItem()

    class FeedHeaderItem(val icon: String, val title: String): FeedItem()
}
