/*
 * Receives user actions from comment list items: clicks, long clicks, replies, likes, unlikes,
 * "more" taps and load-more requests. The at-user click and exposure hooks have empty default
 * bodies, so implementers may leave them out.
 */
package comment.base;

import android.view.View;

import app.card.holder.BaseViewHolder;

import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.community.modules.publishnew.bean.AtUserInfo;

public interface CommentItemActionListener {
    void onItemClick(CommentItemBean parent, View v);

    void onItemLongClick(CommentItemBean parent);

    void onReplyClick(BaseViewHolder viewHolder, CommentItemBean reply);

    void onMoreClick();

    void onLikeClick(BaseViewHolder viewHolder, CommentItemBean reply);

    void onUnlikeClick(BaseViewHolder viewHolder, CommentItemBean reply);

    void onLoadMore();

    default void onAtUserClick(AtUserInfo userInfo) {

    }

    default void onItemExposed(CommentItemBean itemData) {
    }
}
