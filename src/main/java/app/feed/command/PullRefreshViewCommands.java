/*
 * Declares the pull-refresh use-case command and three method commands, each carrying a single
 * Boolean value. Its key string is ListPullRefreshView, which differs from the field name
 * PullRefreshView.
 */
package app.feed.command;

import com.netease.community.base.feed.common.interactor.FeedListPullRefreshViewUseCase;
import com.netease.community.base.feed.struct.FeedCommand;

public interface PullRefreshViewCommands {
  FeedCommand<FeedListPullRefreshViewUseCase.RequestValues> PullRefreshView = FeedCommand.forUseCase("ListPullRefreshView", FeedListPullRefreshViewUseCase.RequestValues.class);
  FeedCommand<Boolean> SetRefreshing = FeedCommand.forMethodWithClass("ListPullRefreshViewSetRefreshing", Boolean.class);
  FeedCommand<Boolean> SetRefreshCompleted = FeedCommand.forMethodWithClass("ListPullRefreshViewSetRefreshCompleted", Boolean.class);
  FeedCommand<Boolean> SetCanPullRefresh = FeedCommand.forMethodWithClass("ListPullRefreshViewSET_CAN_PULL_REFRESH", Boolean.class);
}
