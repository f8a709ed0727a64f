/*
 * Supplies galaxy event config for one motif tab list. The list counts as the current group only
 * when the current group index in the activity-wide MotifDetailVarScope matches this list's parent
 * index. The constructor fetches that scope from the activity, and onInit reads the parent index
 * from the fragment arguments, so isCurrentGroup depends on both having run.
 */
package com.netease.community.biz.feed.motif;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.netease.community.base.feed.common.interactor.FeedGalaxyUseCase;
import com.netease.community.biz.reader.motif.bean.MotifDetailVarScope;

import app.feed.list.GalaxyEvents;
import app.viewmodel.ViewModelModule;
import app.viper.ActionDispatcher;
import feed.callback.FeedPageCallback;

public class MotifChildFeedGalaxyUseCase extends FeedGalaxyUseCase {
    MotifDetailVarScope scope;
    private int mParentIndex;

    @Override
    protected FeedPageCallback.FeedItemInfo createEvGalaxyConfig(Fragment fragment) {
        return new GalaxyEvents.GalaxyEvConfig(){
            @Override
            public boolean isCurrentGroup() {
                // False when the context was not an Activity, since scope then stays null;
                // mParentIndex stays 0 if no arguments were set.
                return scope!=null&&scope.getCurrentGroupIndex() == mParentIndex;
            }

            @Override
            public String getColumnT() {
                return mColumnT;
            }

            @Override
            public String getSourceId() {
                return "";
            }

            @Override
            public String getExtraInfo() {
                return "";
            }

        };
    }

    @Override
    public void onInit() {
        super.onInit();
        if (getArguments()!=null){
            mParentIndex = getArguments().getInt("parent_index_key");
        }
    }

    public MotifChildFeedGalaxyUseCase(Context context, ActionDispatcher params) {
        super(context, params);
        if (context instanceof Activity){
            scope = ViewModelModule.forActivity((Activity) context).get(MotifDetailVarScope.class);
        }
    }
}
