package com.netease.community.biz.feed.motif;

import com.netease.community.base.feed.NewsAppFeedFragment;
import com.netease.community.base.feed.common.commander.FeedCommonCommander;
import com.netease.newsreader.common.base.event.IEventData;

import commander.CommanderHelper;
import commands.ListCommands;

public class MotifChildFeedCommander extends FeedCommonCommander {
    public MotifChildFeedCommander(NewsAppFeedFragment fragment) {
        super(fragment);
    }

    @Override
    protected void checkToLoadOnUserVisible() {
        // Loads network data when the page becomes visible, but only when CommanderHelper allows
        // loading.
        if(CommanderHelper.canLoad(this)) {
            CommanderHelper.loadNetData(this,true,false);
        }
    }

    @Override
    public boolean onEvent(int flag, IEventData data) {
        // Event flag 80001 sends PAGE_SWITCH before the default event handling runs.
        if (flag == 80001) {
            CommanderHelper.Sender.send(this, ListCommands.PAGE_SWITCH);
        }
        return super.onEvent(flag, data);
    }
}
