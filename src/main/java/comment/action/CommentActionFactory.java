/*
 * Builds the action-menu items for a comment: copy, reply and report. Each is an ActionItem with a
 * numeric id, an icon and a label.
 */
package comment.action;

import android.text.TextUtils;

import app.res.DrawableIds;
import app.res.ResourceIds;
import com.netease.community.modules.comment.api.data.ActionItem;

public class CommentActionFactory {

    protected static ActionItem copyAction(String content) {
        ActionItem copy = new ActionItem(1);
        copy.setType(DrawableIds.biz_comment_copy);
        copy.setTextResource(ResourceIds.biz_comment_copy);
        // The copy item carries the text to copy in its extras under "copy_content".
        copy.putExtra("copy_content", content);
        return copy;
    }
    protected static ActionItem replyAction(String comment) {
        ActionItem reply = new ActionItem(0);
        reply.setType(DrawableIds.biz_comment_reply);
        // A null or empty comment falls back to the default reply label resource; otherwise the
        // given text is shown as the label.
        if (TextUtils.isEmpty(comment)) {
            reply.setTextResource(ResourceIds.app_reply);
        } else {
            reply.setText(comment);
        }
        return reply;
    }

    protected static ActionItem reportAction() {
        ActionItem report = new ActionItem(3);
        report.setType(DrawableIds.biz_comment_report);
        report.setTextResource(ResourceIds.biz_tie_comment_tool_report);
        return report;
    }
}
