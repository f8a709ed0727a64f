/*
 * Declares the ListView use-case command and four method commands. CheckToPlayVideo is built with
 * forMethod and typed Void, so it carries no payload. The others carry an Integer, a Boolean or a
 * FeedNetRequestType.
 */
package app.feed.command;

import com.netease.community.base.feed.common.interactor.FeedListViewUseCase;
import com.netease.community.base.feed.constant.FeedNetRequestType;
import com.netease.community.base.feed.struct.FeedCommand;

public interface ListViewCommands {
  FeedCommand<FeedListViewUseCase.RequestValues> ListView = FeedCommand.forUseCase("ListView", FeedListViewUseCase.RequestValues.class);
  FeedCommand<Void> CheckToPlayVideo = FeedCommand.forMethod("ListViewCHECK_TO_PLAY_VIDEO");
  FeedCommand<Integer> ScrollToPosition = FeedCommand.forMethodWithClass("ListViewSCROLL_TO_POSITION", Integer.class);
  FeedCommand<Boolean> SetNoFooter = FeedCommand.forMethodWithClass("ListViewSET_NO_FOOTER", Boolean.class);
  FeedCommand<FeedNetRequestType> RefreshComplete = FeedCommand.forMethodWithClass("ListViewON_REFRESH_COMPLETE", FeedNetRequestType.class);
}
