/*
 * Custom view use case. Once the root view exists, it pads the bottom of the feed list and fills
 * the custom_view container with a layout that a subclass names. It then shows or hides that
 * container on the CustomViewUPDATE_CUSTOM_VIEW action.
 */
package com.netease.community.base.feed.common.interactor;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.base.feed.interactor.usecase.AbstractFeedUseCase;
import com.netease.community.base.feed.interactor.usecase.VoidRequestValues;
import com.netease.community.base.feed.interactor.usecase.VoidResponseValues;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;

import app.viper.ActionDispatcher;
import app.viper.ViperRoute;

import action.ActionLabel;

import app.res.ViewIds;

@ViperRoute("CustomView")
public class FeedCustomViewViewUserCase extends AbstractFeedUseCase<FeedListPlayUseCase.PlayParams, VoidRequestValues, VoidResponseValues> {

    private FrameLayout mCustomView;
    protected RecyclerView mRecyclerView;

    public FeedCustomViewViewUserCase(Context context, ActionDispatcher actionProxy) {
        super(context, actionProxy);
    }

    @Override
    @NonNull
    public FeedListPlayUseCase.PlayParams defaultParam() {
        return null;
    }


    @Override
    public void onInitView(View rootView) {
        super.onInitView(rootView);
        mCustomView = rootView.findViewById(ViewIds.custom_view);
        final PullRefreshRecyclerView recycler = rootView.findViewById(ViewIds.list);
        mRecyclerView = recycler.getRecyclerView();
        // Adds 200 pixels of bottom padding; with clip-to-padding off, items still draw into that
        // padding as they scroll.
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setPadding(0, 0, 0, 200);
        // Zero, the default, means nothing is inflated; a subclass returns a layout id to have
        // that layout added to the container.
        if (onCustomViewCreated() != 0) {
            mCustomView.addView(View.inflate(getContext(), onCustomViewCreated(), null));
        }
    }

    @LayoutRes
    protected int onCustomViewCreated() {
        return 0;
    }

    @Override
    protected void executeUseCase(VoidRequestValues requestValues) {
        super.executeUseCase(requestValues);
    }

    @ActionLabel("CustomViewUPDATE_CUSTOM_VIEW")
    public void onHideCustomView(boolean visible) {
        if (null == mCustomView) {
            return;
        }
        mCustomView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
