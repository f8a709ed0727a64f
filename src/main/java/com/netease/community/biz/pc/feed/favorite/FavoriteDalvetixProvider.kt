/*
 * Supplies a negative-feedback menu for favourite feed items with a single cancel-favourite entry.
 * When that entry is handled, it asks the server to unfavourite the item, and only after success
 * does it delete the item from the local store and remove it from the visible list.
 */
package com.netease.community.biz.pc.feed.favorite

import androidx.fragment.app.FragmentActivity
import app.feed.command.ListDataCommands
import app.feed.command.LocalLoadCommands
import app.res.DrawableIds
import app.res.ResourceIds
import app.viper.ActionDispatcher
import com.netease.cm.core.Core
import com.netease.community.biz.feed.common.FeedViewModel
import com.netease.community.biz.feed.common.NegativeFeedbackHandler
import com.netease.community.biz.dalvetix.DalvetixDataItemBean
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.common.biz.favorite.FavoriteCallback
import com.netease.newsreader.common.biz.favorite.FavoriteRequests

/**
 * Offers a single cancel-favourite option, tagged DALVETIX_TYPE_UN_FAV.
 */
class FavoriteDalvetixProvider: NegativeFeedbackHandler {

    /**
     * The entry does not depend on the item: every call returns the same single bean, with its
     * title and icon taken from resources.
     */
    override fun getDalvetixItems(data: NewsItemBean): List<DalvetixDataItemBean?> {
        val dalvetixBean = DalvetixDataItemBean()
        dalvetixBean.setDalveTixType(DalvetixDataItemBean.DALVETIX_TYPE_UN_FAV)
        dalvetixBean.title = Core.context().getString(ResourceIds.biz_menu_cancel_fav)
        dalvetixBean.iconRes = DrawableIds.biz_reply_favorite_icon_unselect
        return listOf(dalvetixBean)
    }

    override fun handleDalvetix(
        bean: DalvetixDataItemBean,
        data: NewsItemBean,
        position: Int,
        dispatcher: ActionDispatcher?,
        feedVM: FeedViewModel?,
        context: FragmentActivity
    ) {
        // Only unfavorite is handled; other types are ignored.
        if (bean.dalveTixType == DalvetixDataItemBean.DALVETIX_TYPE_UN_FAV) {
            // Passing false asks to unfavourite. Nothing is dispatched outside onSuccess, so the
            // list changes only after the server call succeeds.
            FavoriteRequests.requestFavorite(data.skipId, data.skipType, false, object : FavoriteCallback {
                override fun onFavoriteChanged(code: String?, msg: String?, isFav: Boolean) {}
                override fun onSuccess() {
                    // The stored item is deleted first, and then the row at the position passed
                    // into handleDalvetix is removed and the list updated.
                    dispatcher?.dispatchWithParam(LocalLoadCommands.DeleteDbNewsItem, data)
                    dispatcher?.dispatchWithParam(ListDataCommands.ListDataRemoveItemAndUpdate, position)
                }
            })
        }
    }
}
