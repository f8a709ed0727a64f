/*
 * Refresh header contract that joins the pull-refresh layout's header and theme refreshing. It
 * adds prompt text, ad visibility status, a refresh state listener, ad display distance and an
 * operation support flag.
 */
package com.netease.newsreader.common.base.view.list;

import com.netease.cm.ui.pullrefresh.AbsPullRefreshLayout;

import app.theme.ThemeRefreshable;

public interface RefreshHeader extends AbsPullRefreshLayout.RefreshHeader, ThemeRefreshable {
    void setPromptText(String promptText);

    void setAdViewStatus(boolean adShow);

    void setRefreshStateListener(AbsPullRefreshLayout.RefreshStateListener refreshStateListener);

    int getAdDisplayDistance();

    void setSupportOperation(boolean supportOperation);
}
