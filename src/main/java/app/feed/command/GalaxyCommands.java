/*
 * Declares three method commands, each pairing a string key with a payload class. The refreshing
 * command carries an EmptyMarker, the before-load-net command a FeedNetRequestType, and the item
 * click command a BaseViewHolder.
 */
package app.feed.command;

import app.card.holder.BaseViewHolder;
import com.netease.community.base.feed.common.interactor.FeedGalaxyUseCase;
import com.netease.community.base.feed.constant.FeedNetRequestType;
import com.netease.community.base.feed.struct.FeedCommand;

public interface GalaxyCommands {
  FeedCommand<FeedGalaxyUseCase.EmptyMarker> GalaxyRefreshing = FeedCommand.forMethodWithClass("ListGalaxyGalaxy_On_Refreshing", FeedGalaxyUseCase.EmptyMarker.class);
  FeedCommand<FeedNetRequestType> GalaxyBeforeLoadNet = FeedCommand.forMethodWithClass("ListGalaxyGalaxy_Before_Load_Net", FeedNetRequestType.class);
  FeedCommand<BaseViewHolder> FeedItemClick = FeedCommand.forMethodWithClass("ListGalaxyFeedItemClick", BaseViewHolder.class);
}
