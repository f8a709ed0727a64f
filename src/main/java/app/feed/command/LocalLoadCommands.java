/*
 * Declares two payload-free method commands about refresh time and one method command whose
 * payload is a NewsItemBean.
 */
package app.feed.command;

import com.netease.community.base.feed.struct.FeedCommand;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;

public interface LocalLoadCommands {
  FeedCommand<Void> UpdateRefreshTime = FeedCommand.forMethod("LoadLocalUpdateRefreshTime");
  FeedCommand<Void> ClearRefreshTime = FeedCommand.forMethod("LoadLocalClearRefreshTime");
  FeedCommand<NewsItemBean> DeleteDbNewsItem = FeedCommand.forMethodWithClass("LoadLocalDeleteDBNewsItem", NewsItemBean.class);
}
