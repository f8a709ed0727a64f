package com.netease.community.biz.pc.feed.usecase

import android.content.Context
import app.R
import com.netease.community.base.feed.common.interactor.FeedStateViewUseCase
import u4.Dispatcher

class ProfileFeedStateViewUseCase(context: Context?, dispatcher: Dispatcher?) :
    FeedStateViewUseCase(context, dispatcher) {

    /**
     * Only the layout differs from the base state view. All other behavior is inherited.
     */
    override fun getStateViewLayoutId(): Int {
        return R.layout.profile_feed_state_view
    }
}
