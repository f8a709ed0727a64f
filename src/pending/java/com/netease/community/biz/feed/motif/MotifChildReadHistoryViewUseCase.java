/*
 * Handles the read-history middle divider of a motif tab list: a click scrolls the list to the top
 * and triggers the shared PullRefreshHelper taken from the activity's MotifDetailVarScope.
 */
package com.netease.community.biz.feed.motif;

import android.content.Context;

import com.netease.community.base.feed.common.interactor.FeedListReadHistoryViewUseCase;
import com.netease.community.biz.reader.motif.bean.MotifDetailVarScope;
import com.netease.community.biz.reader.motif.view.pullrefresh.PullRefreshHelper;
import com.netease.newsreader.common.base.activity.FragmentActivity;

import commands.ListCommands;
import usecases.UseCaseHost;
import usecases.UseCaseName;
import app.viewmodel.ViewModelModule;

@UseCaseName("ListReadHistoryView")
public class MotifChildReadHistoryViewUseCase extends FeedListReadHistoryViewUseCase {

    private PullRefreshHelper mRefreshHelper;

    public MotifChildReadHistoryViewUseCase(Context context, UseCaseHost params) {
        super(context, params);
        if (context instanceof FragmentActivity){
            mRefreshHelper = ViewModelModule.forActivity((FragmentActivity) context).get(MotifDetailVarScope.class).getRefreshHelper();
        }
    }

    @Override
    protected void onMiddleDividerClick() {
        // Without a helper, either because the context was not a FragmentActivity or none was set,
        // the click does nothing, not even the scroll.
        if (mRefreshHelper == null) {
            return;
        }
        dispatchCommand(ListCommands.SCROLL_TO_POSITION, 0);
        mRefreshHelper.refresh();
    }
    
    public void setRefreshHelper(PullRefreshHelper refreshHelper){
        mRefreshHelper = refreshHelper;
    }
}
