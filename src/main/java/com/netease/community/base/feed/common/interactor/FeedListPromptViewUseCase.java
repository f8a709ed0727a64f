/*
 * Shows or hides the text prompt of the pull-to-refresh list. executeUseCase reads a
 * RequestValues. With show set, it displays the text, schedules the prompt's retraction and resets
 * the pull header. Otherwise it retracts the header quickly, but only if the header is shown. The
 * list is found in onInitView, so requests made before that have no effect here.
 */
package com.netease.community.base.feed.common.interactor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import params.BaseParams;
import params.ParamBinders.BundleBinder;
import app.res.ViewIds;
import app.touch.ViewUtils;
import app.viper.ActionDispatcher;
import app.viper.ViperRoute;

import com.netease.community.base.feed.interactor.usecase.AbstractFeedUseCase;
import com.netease.community.base.feed.interactor.usecase.VoidResponseValues;
import com.netease.community.base.feed.struct.FeedContract;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;

import org.jetbrains.annotations.NotNull;

/**
 * 下拉刷新后弹出提示文案
 *
 */
@ViperRoute("ListPromptView")
public class FeedListPromptViewUseCase extends AbstractFeedUseCase<FeedListPromptViewUseCase.PromptParams, FeedListPromptViewUseCase.RequestValues, VoidResponseValues> {
    public FeedListPromptViewUseCase(Context context, ActionDispatcher actionDispatcher) {
        super(context, actionDispatcher);
    }

    public static class PromptParams extends BaseParams implements BundleBinder {

        @Override
        public void bindBundle(Bundle b) {
            putParam(BundleBinder.class, b);
        }
    }

    public static class RequestValues implements FeedContract.IRequestValues {
        /**
         * Defaults to false, so a request built without show(true) dismisses the prompt.
         */
        boolean mShow = false;
        String mText;

        public RequestValues show(boolean show) {
            mShow = show;
            return this;
        }

        public RequestValues text(String text) {
            mText = text;
            return this;
        }

    }

    /**
     * Null until onInitView has run.
     */
    private PullRefreshRecyclerView mPullRefreshRecyclerView;

    @Override
    public void onInitView(View parent) {
        super.onInitView(parent);
        mPullRefreshRecyclerView = (PullRefreshRecyclerView) ViewUtils.findView(parent, ViewIds.list);
    }

    /**
     * 显示刷新提示
     *
     * @param recyclerView  列表
     * @param promptContent 提示文案
     */
    protected void showPrompt(@NonNull PullRefreshRecyclerView recyclerView, String promptContent) {
        recyclerView.showPrompt(promptContent);
        // 收回提示
        recyclerView.recoverDelayed();
        // 下拉头恢复初始状态
        recyclerView.resetHeader();
    }

    /**
     * 消失刷新提示
     */
    protected void dismissPrompt(@NonNull PullRefreshRecyclerView recyclerView) {
        // Only retracts while the header is visible, so dismissing an already hidden prompt does
        // nothing.
        if (recyclerView.isHeaderShown()) {
            recyclerView.recoverQuickly();
        }
    }

    @NotNull
    @Override
    public PromptParams defaultParam() {
        return new PromptParams();
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        super.executeUseCase(requestValues);
        // A null request is ignored, as is any request made before onInitView found the list.
        if (mPullRefreshRecyclerView != null && requestValues != null) {
            if (requestValues.mShow) {
                showPrompt(mPullRefreshRecyclerView, requestValues.mText);
            } else {
                dismissPrompt(mPullRefreshRecyclerView);
            }
        }
    }
}
