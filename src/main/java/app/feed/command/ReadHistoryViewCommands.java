/*
 * Declares one method command carrying an Integer, keyed ListReadHistoryViewUpdateOnRemoveItem.
 */
package app.feed.command;

import com.netease.community.base.feed.struct.FeedCommand;

public interface ReadHistoryViewCommands {
  FeedCommand<Integer> ReadHistoryRemoveItem = FeedCommand.forMethodWithClass("ListReadHistoryViewUpdateOnRemoveItem", Integer.class);
}
