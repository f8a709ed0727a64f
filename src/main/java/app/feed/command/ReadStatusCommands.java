/*
 * Declares the ReadStatus use-case command, whose request payload type is
 * FeedReadStatusUseCase.RequestValues.
 */
package app.feed.command;

import com.netease.community.base.feed.common.interactor.FeedReadStatusUseCase;
import com.netease.community.base.feed.struct.FeedCommand;

public interface ReadStatusCommands {
  FeedCommand<FeedReadStatusUseCase.RequestValues> ReadStatus = FeedCommand.forUseCase("ReadStatus",  FeedReadStatusUseCase.RequestValues.class);
}
