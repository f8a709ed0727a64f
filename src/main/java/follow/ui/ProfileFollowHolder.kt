/*
 * A profile-style follow button holder built on LoadingFollowHolder. onFollowClick only swaps the
 * text for the loading view and does not call the base handling. onUnfollowClick runs the base
 * handling, sets a white loading animation, then picks the text and end icon by followStatus.
 * setPosition chooses the background according to whether the status counts as followed.
 */
package follow.ui

import android.view.View
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import com.netease.community.modules.follow.follow_api.params.FollowParams
import follow.status.FollowStatusUtils
import app.theme.ThemeManager2

/**
 * 个人态关注按钮样式
 */
class ProfileFollowHolder(): LoadingFollowHolder(){
    override fun getPosition(): Int {
        return LayoutRes2.layout_profile_follow
    }

    override fun bindView(view: View?) {
        super.bindView(view)
    }

    override fun onFollowClick(followBean: FollowParams?) {
        // The loading view is shown and the text is hidden. Nothing here restores them, so that is
        // left to other holder code.
        loadingView?.visibility = View.VISIBLE
        followText?.visibility = View.GONE
    }


    override fun onUnfollowClick(followBean: FollowParams?) {
        super.onUnfollowClick(followBean)
        // The white animation is set for every status, after the base handling has run.
        loadingView.setAnimation("lottie/milk_loading_white.json")
        // Status 3 shows the follower text with no icons. Statuses 2 and 1 put an end icon on the
        // existing text. Any other status, or a null bean, clears all four compound drawables.
        if (followBean?.followStatus == 3) {//粉丝
            followText.setText(ResourceIds.follow_btn_text_follower)
            followText.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0)
        } else if (followBean?.followStatus == 2) {//互相关注
            followText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, DrawableIds.icon_profile_mut_followed, 0)
        } else if (followBean?.followStatus == 1) {//已关注
            followText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, DrawableIds.icon_profile_followed, 0)
        } else {
            followText.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0)
        }
    }

    override fun setPosition(status : Int) {
        // The text colour is the same in both branches; only the container background differs
        // between unfollowed and followed.
        if (!FollowStatusUtils.isFollowed(status)) {
            ThemeManager2.getInstance().setTextColor(followText, ColorRes2.bee_WhiteFF_nodark)
            ThemeManager2.getInstance()
                .setViewBackgroundDrawable(followContainer, DrawableIds.follow_reb_bg_round_rectangle)
        } else {
            ThemeManager2.getInstance().setTextColor(followText, ColorRes2.bee_WhiteFF_nodark)
            ThemeManager2.getInstance().setViewBackgroundDrawable(
                followContainer,
                DrawableIds.news_border_solide_profile_followed_bg
            )
        }
    }
}
