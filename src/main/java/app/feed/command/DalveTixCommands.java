/*
 * Declares the ItemDalveTix use-case feed command, whose request payload type is
 * FeedDalveTixUseCase.RequestValues.
 */
package app.feed.command;

import com.netease.community.base.feed.common.interactor.FeedDalveTixUseCase;
import com.netease.community.base.feed.struct.FeedCommand;

public interface DalveTixCommands {
  FeedCommand<FeedDalveTixUseCase.RequestValues> ItemDalveTix = FeedCommand.forUseCase("ItemDalveTix", FeedDalveTixUseCase.RequestValues.class);
}
