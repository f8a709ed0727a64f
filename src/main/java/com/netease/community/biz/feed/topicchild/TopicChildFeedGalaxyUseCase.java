/*
 * Galaxy analytics use case for a topic tab list that reports items only while its own tab group
 * is the selected one. The constructor looks up the activity-scoped TopicDetailVarScope, and
 * onInit reads this list's group index from the arguments. The config returned by
 * createEvGalaxyConfig compares the two on each check.
 */
package com.netease.community.biz.feed.topicchild;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.netease.community.base.feed.common.interactor.FeedGalaxyUseCase;
import com.netease.community.biz.topic.bean.TopicDetailVarScope;

import app.feed.list.GalaxyEvents;
import app.viewmodel.ViewModelModule;
import app.viper.ActionDispatcher;
import feed.callback.FeedPageCallback;

public class TopicChildFeedGalaxyUseCase extends FeedGalaxyUseCase {

    private int mParentIndex;
    /**
     * Stays null when the context is not an Activity, which makes isCurrentGroup always false.
     */
    TopicDetailVarScope scope;

    public TopicChildFeedGalaxyUseCase(Context context, ActionDispatcher mViper) {
        super(context, mViper);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            scope = ViewModelModule.forActivity(activity).get(TopicDetailVarScope.class);
        }
    }


    @Override
    protected FeedPageCallback.FeedItemInfo createEvGalaxyConfig(Fragment fragment) {
        return new GalaxyEvents.GalaxyEvConfig() {
            @Override
            public String getColumnT() {
                return mColumnT;
            }

            @Override
            public String getColumnD() {
                return mColumnD;
            }

            // 仅当所属分组为当前选中分组时才上报
            @Override
            public boolean isCurrentGroup() {
                return scope != null && scope.getCurrentGroupIndex() == mParentIndex;
            }

        };
    }

    @Override
    public void onInit() {
        super.onInit();
        if (getArguments() != null) {
            // A missing key yields 0, so a list without this argument is treated as the first
            // group.
            mParentIndex = getArguments().getInt("parent_index_key");
        }
    }
}
