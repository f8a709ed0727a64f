/*
 * Builds the long-press action list for a message-tab comment item: reply, copy and report, or
 * nothing for at-me items. The reply label names the first user held by the bean.
 */
package message.comment;

import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.account.data.UserInfo;
import com.netease.community.biz.message.bean.MessageSubTabBean;
import com.netease.community.modules.comment.api.data.ActionItem;

import comment.action.CommentActionFactory;

import java.util.ArrayList;
import java.util.List;

import app.res.ResourceIds;

public class CommentMenuBuilder extends CommentActionFactory {

    /**
     * data must be non-null, because getAction is read before any check. ACTION_TYPE_REC_AT_ME
     * yields an empty list. Every item carries the bean under "comment_data".
     */
    public static List<ActionItem> buildCommentList(MessageSubTabBean data) {
        List<ActionItem> items = new ArrayList<>();

        boolean commentFinished = data.getAction() == MessageSubTabBean.ACTION_TYPE_REC_AT_ME;

        if (!commentFinished) {
            // A comment switch value of 2 removes only the reply action; copy and report are still
            // added.
            if (data.getCommentSwitch() != 2) {
                items.add(CommentActionFactory.replyAction(getReplyToUserText(data)));
            }
            items.add(CommentActionFactory.copyAction(""));
            items.add(CommentActionFactory.reportAction());
        }

        for (ActionItem item : items) {
            item.putExtra("comment_data", data);
        }
        return items;
    }



    /**
     * Returns an empty string when the bean is null, its user list fails DataUtils.valid, or the
     * first user is null. Otherwise it takes the first user's remark name, or the nickname if the
     * remark is empty, and formats it into the reply resource string.
     */
    private static String getReplyToUserText(MessageSubTabBean data) {
        if (data == null || !DataUtils.valid(data.getUserInfos()) || data.getUserInfos().get(0) == null) {
            return "";
        }
        UserInfo user = data.getUserInfos().get(0);
        String userName = TextUtils.isEmpty(user.getNickRemark()) ? user.getNick() : user.getNickRemark();
        return Core.context().getString(ResourceIds.biz_comment_menu_reply_with_user, userName);
    }
}
