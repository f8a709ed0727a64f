/*
 * Lets a view be handed the PullRefreshListView it works with.
 */
package com.netease.newsreader.common.base.view.list;

public interface PullRefreshListAware {

    void setPullRefreshListView(PullRefreshListView listView);

}
