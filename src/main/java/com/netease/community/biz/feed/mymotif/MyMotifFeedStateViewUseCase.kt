/*
 * Sets up the empty state of the my-motif feed. It starts from the parent's default state view
 * parameters, swaps in its own title and button text, and makes the button start a network reload.
 */
package com.netease.community.biz.feed.mymotif

import android.content.Context
import android.view.View
import app.R
import com.netease.community.base.feed.common.interactor.FeedLoadNetUseCase
import com.netease.community.base.feed.common.interactor.FeedStateViewUseCase
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import app.feed.command.LoadNetCommands
import app.usecase.UseCaseDispatcher

/**
 * @Description  我的动态页空态页面设置
 */
class MyMotifFeedStateViewUseCase(context: Context?, dispatcher: UseCaseDispatcher?) : FeedStateViewUseCase(context, dispatcher) {

    override fun defaultParam(): FeedStateViewUseCase.StateViewParams = super.defaultParam().setEmptyTitleRes(R.string.news_base_empty_title)
            .setEmptyButtonTextRes(R.string.news_base_empty_error_net_btn_text)
            .setEmptyViewListener(object : StateViewController.StateClickAdapter() {
                override fun onButtonClick(clickView: View?) {
                    // A button press sends the load-net command with manual-refresh values, so the
                    // empty feed reloads from the network as a user-started refresh.
                    dispatchCommand(LoadNetCommands.LoadNet, FeedLoadNetUseCase.RequestValues.manualRefresh())
                }
            })

}
