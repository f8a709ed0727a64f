/*
 * Declares what a reply input presenter offers: showing, hiding, focusing and clearing the input,
 * setting the reply target, quoted comment, vote info and @-users, updating the trigger bar, and
 * sending. ReplyInputPresenter is the implementation here.
 */
package app.comment.presenter;

import app.theme.ThemeSetter;

import comment.publish.api.FavoriteInfo;

import com.netease.community.modules.card.card_api.bean.ReaderDetailBean;
import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.community.modules.vote.bean.VoteInfo;
import com.netease.newsreader.common.base.view.status.StatusView;
import comment.CommentPanelView;

public interface ReplyInputContract {

    void setInputConfig(ThemeSetter shareConfig);

    void updateCommentState(long allow, boolean isTitleComment);

    void setSwitches(int switches);

    void setStatusListener(StatusView.PerformBlocker performBlock);

    /**
     * ReplyInputPresenter hides the input panel here rather than reloading anything.
     */
    void refresh();

    void setEmojiListener(CommentPanelView.CommentPanelCallback callback);

    void addStatusListener(StatusView.PerformBlocker errorer);

    /**
     * ReplyInputPresenter maps this to the input controller's refresh call.
     */
    void clearInput();

    void setTextLimit(String type, int value);

    void dismissInput();

    void setReplyTarget(String commentId, String title);

    void setReaderDetail(ReaderDetailBean readerInfo);

    void setPublishConfig(FavoriteInfo favoriteInfo, String from);

    void scrollToPosition(int pos);

    void resetTriggers();

    void showInput();

    void setQuoteComment(CommentItemBean quoteBean);

    void release();

    /**
     * Passing null makes ReplyInputPresenter fall back to the quote stored by setQuoteComment and
     * leave submitting enabled.
     */
    void sendComment(CommentItemBean favoriteCommentQuote);

    void hideInput();

    void updateTrigger(int count, String title);

    void resetInput();

    void setVoteInfo(VoteInfo voteInfo, boolean isTitleVote);

    void focusInput();

    void addAtUser(AtUserInfo userInfo);
}
