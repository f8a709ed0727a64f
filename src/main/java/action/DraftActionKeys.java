package action;

import com.netease.community.base.feed.struct.FeedCommand;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;

/**
 * Commands that draft-box cards send through their ActionDispatcher.
 */
public interface DraftActionKeys {

  /**
   * A draft was deleted; the parameter is the deleted draft's bean.
   */
  FeedCommand<NewsItemBean> DELETE_DRAFT = FeedCommand.forMethodWithClass("DraftDeleteDraft", NewsItemBean.class);
}
