package com.netease.community.biz.reader.motif.view.pullrefresh;

/**
 * Refreshes the motif detail page. The page fragment implements it and stores itself in
 * MotifDetailVarScope, so child lists can ask the page to refresh or to leave its sticky state.
 */
public interface PullRefreshHelper {

    void refresh();

    void resetSticky();
}
