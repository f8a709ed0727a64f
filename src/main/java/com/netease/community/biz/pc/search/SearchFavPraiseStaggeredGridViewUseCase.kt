/*
 * Grid list view for favourite and praise search results. Pull-to-refresh is disabled, and
 * touching the list hides the soft keyboard.
 */
package com.netease.community.biz.pc.search

import android.content.Context
import android.view.View
import app.viper.ActionDispatcher
import app.viper.ViperRoute
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.biz.feed.common.FeedStaggeredGridViewUseCase

@ViperRoute("ListView")
class SearchFavPraiseStaggeredGridViewUseCase(context: Context?, dispatcher: ActionDispatcher?) : FeedStaggeredGridViewUseCase(context, dispatcher) {
    override fun onInitView(rootView: View?) {
        super.onInitView(rootView)
        refreshView.setEnablePullRefresh(false)
        recyclerView.setOnTouchListener { v, _ ->
            KeyBoardUtils.hideSoftInput(v)
            // Returning false leaves the touch unconsumed, so the list still scrolls and handles
            // taps.
            false
        }
    }

}
