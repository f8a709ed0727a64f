/*
 * Feed state view that keeps every default parameter and behavior of its parent and only changes
 * the layout it inflates.
 */
package com.netease.community.biz.pc.feed.usecase

import android.content.Context
import app.R
import com.netease.community.base.feed.common.interactor.FeedStateViewUseCase
import app.viper.ActionDispatcher

class ProfileFeedStateViewUseCase(context: Context?, dispatcher: ActionDispatcher?) :
    FeedStateViewUseCase(context, dispatcher) {

    override fun getStateViewLayoutId(): Int {
        return R.layout.profile_feed_state_view
    }
}
