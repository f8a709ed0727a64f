/*
 * Declares one method command, OnRefreshDistanceChanged, that carries a Float payload.
 */
package app.feed.command;

import com.netease.community.base.feed.struct.FeedCommand;

public interface RefreshDistanceCommands {
  FeedCommand<Float> RefreshDistanceChanged = FeedCommand.forMethodWithClass("OnRefreshDistanceChanged", Float.class);
}
