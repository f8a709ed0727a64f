/*
 * Commander for a topic's tab list that adds a video autoplay check on one event type, and loads
 * the first page when the tab becomes visible only if the list is empty.
 */
package com.netease.community.biz.feed.topicchild;

import com.netease.community.base.feed.NewsAppFeedFragment;
import com.netease.community.base.feed.common.commander.FeedCommonCommander;
import com.netease.newsreader.common.base.event.IEventData;

import app.feed.command.ListViewCommands;

import feed.helper.FeedHelper;

/**
 * 专题话题tab列表
 */

public class TopicChildFeedCommander extends FeedCommonCommander {

    public TopicChildFeedCommander(NewsAppFeedFragment fragment) {
        super(fragment);
    }

    @Override
    public boolean onEvent(int Type_ID, IEventData data) {
        // The autoplay check runs first; the event still reaches the base handler, and that
        // handler's result is returned.
        if(Type_ID == 80001) {
            FeedHelper.UseCaseDispatcher.dispatchAll(this,ListViewCommands.CheckToPlayVideo);
        }
        return super.onEvent(Type_ID, data);
    }


    @Override
    protected void checkToLoadOnUserVisible() {
        if(FeedHelper.isListEmpty(this)){
            FeedHelper.loadFirstPage(this, true,false);
        }
    }
}
