/*
 * Declares the LoadNet use-case command and two payload-free method commands made with forMethod.
 * A fourth command carries a Pair, used raw, so its element types go unchecked at compile time.
 */
package app.feed.command;

import com.netease.community.base.feed.common.interactor.FeedLoadNetUseCase;
import com.netease.community.base.feed.struct.FeedCommand;
import android.util.Pair;

public interface LoadNetCommands {
  FeedCommand<FeedLoadNetUseCase.RequestValues> LoadNet =  FeedCommand.forUseCase("LoadNet", FeedLoadNetUseCase.RequestValues.class);
  FeedCommand<Void> AutoRefresh = FeedCommand.forMethod("LoadNetAutoRefresh");
  FeedCommand<Void> LoadMore = FeedCommand.forMethod("LoadNetLoadMore");
  FeedCommand<Pair> AddOneOffExtra = FeedCommand.forMethodWithClass("LoadNetAddOneOffExtra", Pair.class);
}
