package com.netease.community.biz.feed.motif;

import com.netease.community.base.feed.NewsAppFeedFragment;
import com.netease.community.base.feed.common.commander.FeedCommonCommander;
import com.netease.newsreader.common.base.event.IEventData;

import app.feed.command.ListViewCommands;

import feed.helper.FeedHelper;

public class MotifChildFeedCommander extends FeedCommonCommander {
    public MotifChildFeedCommander(NewsAppFeedFragment fragment) {
        super(fragment);
    }

    @Override
    protected void checkToLoadOnUserVisible() {
        // Loads the first page when the page becomes visible, but only while the list is empty.
        if(FeedHelper.isListEmpty(this)) {
            FeedHelper.loadFirstPage(this,true,false);
        }
    }

    @Override
    public boolean onEvent(int flag, IEventData data) {
        // Event flag 80001 (the page header scrolled) makes the use cases check whether a video
        // should play, before the default event handling runs.
        if (flag == 80001) {
            FeedHelper.UseCaseDispatcher.dispatchAll(this, ListViewCommands.CheckToPlayVideo);
        }
        return super.onEvent(flag, data);
    }
}
