/*
 * Listener contract for follow and unfollow requests, each carrying FollowParams and a tag, plus a
 * result report.
 */
package app.follow;

import com.netease.community.modules.follow.follow_api.params.FollowParams;

public interface FollowCallback {
    void onFollow(FollowParams followParams, Object requestTag);

    void onUnfollow(FollowParams followParams, Object requestTag);

    void onFollowResult(FollowParams followParams,Object tag, boolean isSuccess);

}
