/*
 * Declares the StateView use-case command, typed by FeedStateViewUseCase.StateViewType rather than
 * a RequestValues class, plus one payload-free method command.
 */
package app.feed.command;

import com.netease.community.base.feed.common.interactor.FeedStateViewUseCase;
import com.netease.community.base.feed.struct.FeedCommand;

public interface StateViewCommands {
  FeedCommand<FeedStateViewUseCase.StateViewType> StateView = FeedCommand.forUseCase("StateView", FeedStateViewUseCase.StateViewType.class);
  FeedCommand<Void> DynamicAddData = FeedCommand.forMethod("StateViewID_DYNAMIC_ADD_DATA");
}
