/*
 * A follow button holder that uses the follow-list layout. After the base unfollow handling, a
 * followStatus of 3 relabels the button with the follower text.
 */
package follow.ui

import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import com.netease.community.modules.follow.follow_api.params.FollowParams

class FollowListHolder :
    LoadingFollowHolder() {
    override fun getPosition(): Int {
        return LayoutRes2.layout_follow_list
    }

    override fun onUnfollowClick(followBean: FollowParams?) {
        super.onUnfollowClick(followBean)
        if (followBean?.followStatus == 3) {
            followText.setText(ResourceIds.follow_btn_text_follower)
        }
    }
}
