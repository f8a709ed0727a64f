/*
 * Converts a comment list item into a single-comment bean. It copies the anonymity flag, the ids
 * and the parent comment id, and rebuilds the post id from the item's recommend id. When a user is
 * present, it fills both a plain user bean and a rich user bean with the same nickname and avatar.
 */
package comment2;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.community.modules.comment.api.data.CommentRichUserBean;
import com.netease.community.modules.comment.api.data.CommentSingleBean;
import com.netease.community.modules.comment.api.data.CommentUserBean;

public class CommentConverter {
    /**
     * Returns null for a null item; otherwise a new bean is built on each call.
     */
    public static CommentSingleBean convert(CommentItemBean bean) {
        if (bean == null) {
            return null;
        }
        CommentSingleBean singleBean = new CommentSingleBean();
        singleBean.setAnonymous(bean.isAnonymous());
        singleBean.setCommentId(bean.getCommentId());

        String postId;
        // Replaces whatever follows the last underscore with this comment's id: recommend id
        // "abc_123" with comment id 456 gives "abc_456", and "abc" with no underscore also gives
        // "abc_456".
        int pos = bean.getRecommendId().lastIndexOf("_");
        if (pos == -1) {
            postId = bean.getRecommendId();
        } else {
            // 取最后一个 _ 之前的部分
            postId = bean.getRecommendId().substring(0, pos);
        }
        String recommendId = postId + "_" + bean.getCommentId();
        singleBean.setPostId(recommendId);

        singleBean.setUpCommentId(bean.getUpCommentId());

        if (DataUtils.valid(bean.getUser())) {
            CommentUserBean userBean = new CommentUserBean();
            userBean.setAvatar(bean.getUser().getAvatar());
            userBean.setNickname(bean.getUser().getNickName());
            singleBean.setUser(userBean);

            CommentRichUserBean richUserBean = new CommentRichUserBean(true);
            richUserBean.getNickInfo().setNick(bean.getUser().getNickName());
            richUserBean.getHeadInfo().setHead(bean.getUser().getAvatar());
            singleBean.setRichUserBean(richUserBean);
        }

        return singleBean;

    }
}
