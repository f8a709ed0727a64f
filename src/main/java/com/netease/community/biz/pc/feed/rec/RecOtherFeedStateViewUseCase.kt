/*
 * Empty-state view for another user's recommendation feed. It keeps the parent's behaviour but
 * uses the profile state layout.
 */
package com.netease.community.biz.pc.feed.rec

import android.content.Context
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import com.netease.community.base.feed.common.interactor.FeedStateViewUseCase
import app.viper.ActionDispatcher

/**
 * PC推荐流空态页
 */
class RecOtherFeedStateViewUseCase(context: Context?, actionDispatcher: ActionDispatcher?) :
    RecFeedStateViewUseCase(context, actionDispatcher) {

    override fun getStateViewLayoutId(): Int {
        return LayoutRes2.profile_feed_state_view
    }

    /**
     * Builds on the parent's defaults, so every other parameter stays the same. Only the empty
     * image and the empty-title text are replaced.
     */
    override fun defaultParam(): FeedStateViewUseCase.StateViewParams {
        return super.defaultParam()
            .setEmptyImageRes(DrawableIds.news_base_empty_img)
            .setEmptyTitleRes(ResourceIds.rec_other_list_empty_tip)
    }
}
