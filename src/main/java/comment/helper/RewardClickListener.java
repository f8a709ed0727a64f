package comment.helper;

import android.content.Context;
import android.view.View;

import com.netease.community.modules.comment.reward.CommentRewardUserInfo;

import kotlin.jvm.functions.Function0;

/**
 * A click listener that holds the data for a tap on a reward user: callback, user info, comment
 * and post ids, context, scene and tag. On each click it passes all of these, plus the clicked
 * view, to CommentListHelper.onRewardUserClick. The fields are public and final, so they are fixed
 * when the listener is built.
 */
public final class RewardClickListener implements View.OnClickListener {
    public RewardClickListener(Function0 callback, CommentRewardUserInfo rewardUser, String commentId,
                               String postId, Context context, String scene, String tag) {
        this.callback = callback;
        this.rewardUser = rewardUser;
        this.commentId = commentId;
        this.postId = postId;
        this.context = context;
        this.scene = scene;
        this.tag = tag;
    }

    public final Function0 callback;
    public final CommentRewardUserInfo rewardUser;
    public final String commentId;
    public final String postId;
    public final Context context;
    public final String scene;
    public final String tag;

    @Override
    public final void onClick(View view) {
        CommentListHelper.onRewardUserClick(callback, rewardUser, commentId, postId, context, scene, tag, view);
    }
}
