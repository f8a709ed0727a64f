/*
 * Declares one method command, keyed ListHeaderViewUpdateHeaderList, that carries a ListBeanHolder
 * payload.
 */
package app.feed.command;

import app.header.model.ListBeanHolder;
import com.netease.community.base.feed.struct.FeedCommand;

public interface HeaderViewCommands {
  FeedCommand<ListBeanHolder> HeaderListUpdate = FeedCommand.forMethodWithClass("ListHeaderViewUpdateHeaderList", ListBeanHolder.class);
}
