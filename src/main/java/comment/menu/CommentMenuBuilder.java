/*
 * Builds the action list for one comment, adding items in a fixed order (reward, top toggle,
 * reply, copy, emoji, report, delete), each behind its own condition. The conditions combine the
 * comment's own flags, the current profile's user id and, when a detail bean is given, its
 * comment-reward state. Every returned item carries the comment under the extra key "comment_data"
 * so the handler can get it back.
 */
package comment.menu;

import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.reader.detail.beans.IDetailBean;
import com.netease.community.modules.comment.api.data.ActionItem;
import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.newsreader.common.base.view.head.RichUserInfoBean;

import app.res.DrawableIds;
import app.res.ResourceIds;
import comment.action.CommentActionFactory;

import java.util.ArrayList;
import java.util.List;

public class CommentMenuBuilder extends CommentActionFactory {

    private static ActionItem buildRewardItem(CommentItemBean comment) {
        ActionItem rewardItem = new ActionItem(7);
        rewardItem.setTextResource(ResourceIds.biz_setting_menu_distribut_reward);
        return rewardItem;
    }

    private static ActionItem buildEmojiItem(CommentItemBean comment) {
        ActionItem emojiItem = new ActionItem(6);
        emojiItem.setTextResource(ResourceIds.biz_menu_fav_emoji);
        return emojiItem;
    }

    /**
     * Only the label depends on isMyContent; the icon is the same for every delete item.
     */
    private static ActionItem buildDeleteItem(CommentItemBean comment) {
        ActionItem deleteItem = new ActionItem(2);
        deleteItem.setType(DrawableIds.biz_chat_list_popup_delete_icon);
        if (comment.isMyContent()) {
            deleteItem.setTextResource(ResourceIds.biz_menu_delete_comment);
        } else {
            deleteItem.setTextResource(ResourceIds.biz_menu_delete);
        }
        return deleteItem;
    }

    private static ActionItem buildTopItem(CommentItemBean comment) {
        // One item serves as a toggle: a topped comment gets code 5 with the untop label, any
        // other comment gets code 4 with the top label.
        ActionItem topItem = new ActionItem(comment.isTop() ? 5 : 4);
        if (comment.isTop()) {
            topItem.setTextResource(ResourceIds.biz_setting_menu_un_top);
        } else {
            topItem.setTextResource(ResourceIds.biz_setting_menu_top);
        }
        return topItem;
    }

    public static List<ActionItem> buildMenuItems(CommentItemBean comment, IDetailBean detailBean) {
        List<ActionItem> list = new ArrayList<>();
        // A null comment yields an empty list rather than null.
        if (comment == null) {
            return list;
        }
        // A comment with no user is compared to the profile's id using an empty id.
        boolean isOwnComment = TextUtils.equals(comment.getUser() != null ? comment.getUser().getUserId() : "", ProfileManager.INSTANCE.getProfile().getUserId());


        // 置顶／发红包菜单
        boolean isCarDetail = detailBean != null && detailBean.getCommentReward() != null
                && detailBean.getCommentReward().getStatus() != null
                && detailBean.getCommentReward().getStatus() == 1
                && detailBean.getCommentReward().getType() != null
                && detailBean.getCommentReward().getType() == 1;
        // True only while the reward's end time is later than the current time in milliseconds; a
        // null end time counts as ended.
        boolean isOnHold = detailBean != null && detailBean.getCommentReward() != null
                && detailBean.getCommentReward().getEndTime()!= null
                && detailBean.getCommentReward().getEndTime() > System.currentTimeMillis();
        // The reward item needs an active type-1 reward that is still running, a comment that
        // isMyContent but not isMine, no quoted user and no reward already given.
        if (isCarDetail
                && isOnHold
                && comment.isMyContent()
                && !comment.isMine()
                && TextUtils.isEmpty(comment.getQuoteUserId())
                && !comment.isHasCommentReward()) {
            ActionItem rewardItem = buildRewardItem(comment);
            list.add(rewardItem);
        }

        // The top toggle needs a comment that isMyContent and has no parent id.
        if (comment.isMyContent() && TextUtils.isEmpty(comment.getParentId())) {
            /*
            仅展示为自己跟帖且为1级评论的菜单项
             */
            ActionItem topItem = buildTopItem(comment);
            list.add(topItem);
        }

        // 回复
        ActionItem replyItem = CommentActionFactory.replyAction(buildReplyText(comment));
        list.add(replyItem);
        String content = comment.getContent();
        if (!TextUtils.isEmpty(content)) {
            ActionItem copyItem = CommentActionFactory.copyAction(content);
            list.add(copyItem);
        }
        // The emoji item needs a nonzero emoticon id whose source type is "user".
        if (comment.getEmoticonInfo() != null
                && comment.getEmoticonInfo().getEmoId() != 0
                && TextUtils.equals(comment.getEmoticonInfo().getSourceType(), "user")) {
            ActionItem emojiItem = buildEmojiItem(comment);
            list.add(emojiItem);
        }
        if (!isOwnComment) {
            ActionItem reportItem = CommentActionFactory.reportAction();
            list.add(reportItem);
        }

        boolean isRewardBack = detailBean != null && detailBean.getCommentReward() != null;
        // isQuote is true when the comment has no quoted user id.
        boolean isQuote = TextUtils.isEmpty(comment.getQuoteUserId());

        // Who may delete depends on the comment reward and on whether the comment quotes a user
        boolean canDelete = false;
        // For example, when a reward is present and there is no quoted user, a comment that
        // isMyContent but not isMine gets no delete item; without a reward the same comment does
        // get one.
        if (isRewardBack) {
            if (isQuote) {
                canDelete = comment.isMine();
            } else {
                canDelete = comment.isMine() || comment.isMyContent();
            }
        } else {
            canDelete = comment.isMine() || comment.isMyContent();
        }

        if (canDelete) {
            ActionItem deleteItem = buildDeleteItem(comment);
            list.add(deleteItem);
        }
        // The comment is attached to every item, including the ones made by CommentActionFactory.
        for (ActionItem item : list) {
            item.putExtra("comment_data", comment);
        }
        return list;
    }

    private static String buildReplyText(CommentItemBean comment) {
        if (comment == null) {
            return "";
        }

        RichUserInfoBean bean = comment.getUser();
        if (bean == null) {
            return "";
        }

        return Core.context().getString(ResourceIds.biz_comment_menu_reply_with_user, bean.getNickName());
    }


}
