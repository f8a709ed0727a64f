/*
 * Feed commander for the search result feed that keeps the common feed handling, drops the load
 * normally started when the page becomes visible, and adds a video-play check on one event.
 */
package com.netease.newsreader.search;

import com.netease.community.base.feed.NewsAppFeedFragment;
import com.netease.community.base.feed.common.commander.FeedCommonCommander;
import com.netease.newsreader.common.base.event.IEventData;

import app.feed.command.ListViewCommands;
import feed.helper.FeedHelper;

public class SearchFeedCommander extends FeedCommonCommander {
    public SearchFeedCommander(NewsAppFeedFragment fragment) {
        super(fragment);
    }

    /**
     * Left empty, so becoming visible starts no load; the base commander's visibility-triggered
     * load never runs for search.
     */
    @Override
    protected void checkToLoadOnUserVisible() {
        // 页面可见时不触发加载
    }

    @Override
    public boolean onEvent(int event, IEventData data) {
        switch (event) {
            // Event 80001 dispatches the CheckToPlayVideo list command but is not consumed: the
            // break leads to the super call, so the base handling still runs and decides the
            // return value.
            case 80001:
                FeedHelper.UseCaseDispatcher.dispatchAll(this, ListViewCommands.CheckToPlayVideo);
                break;
            default:
                break;
        }
        return super.onEvent(event, data);
    }
}
