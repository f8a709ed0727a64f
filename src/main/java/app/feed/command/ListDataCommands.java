/*
 * Declares list-data commands: three method commands with an Integer or String payload, an update
 * command, and the ListData use-case command with FeedListDataUseCase.RequestValues.
 */
package app.feed.command;

import com.netease.community.base.feed.common.interactor.FeedListDataUseCase;
import com.netease.community.base.feed.struct.FeedCommand;
import android.util.Pair;

public interface ListDataCommands {

  FeedCommand<Integer> ListDataRemoveItemAndUpdate = FeedCommand.forMethodWithClass("ListDataRemoveItemAndUpdate", Integer.class);
  FeedCommand<Integer> ListViewItemToTop = FeedCommand.forMethodWithClass("ListViewID_ITEM_TO_TOP", Integer.class);
  FeedCommand<String> ListViewItemToUnTop = FeedCommand.forMethodWithClass("ListViewID_ITEM_TO_UN_TOP", String.class);

  /**
   * Pair is used raw, so the types of its two elements are not checked at compile time.
   */
  FeedCommand<Pair> ListDataUpdateItem = FeedCommand.forMethodWithClass("ListDataupdateItem", Pair.class);

  FeedCommand<FeedListDataUseCase.RequestValues> ListData = FeedCommand.forUseCase("ListData", FeedListDataUseCase.RequestValues.class);
}
