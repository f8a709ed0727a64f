/*
 * Declares one method command, keyed PlayHeaderVideoOnPagerSelected, whose payload is a VideoItem.
 */
package app.feed.command;

import app.video.model.VideoItem;
import com.netease.community.base.feed.struct.FeedCommand;

public interface HeaderVideoCommands {
  FeedCommand<VideoItem> HeaderVideoPagerSelected = FeedCommand.forMethodWithClass("PlayHeaderVideoOnPagerSelected", VideoItem.class);
}
