/*
 * A follow button holder that uses the reg_bg_style_follow layout. After the base unfollow
 * handling, it picks the loading animation by followStatus and relabels status 3 with the follower
 * text. setPosition switches the text colour and background between the unfollowed and followed
 * looks.
 */
package follow.ui

import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import com.netease.community.modules.follow.follow_api.params.FollowParams
import follow.status.FollowStatusUtils
import app.theme.ThemeManager2

class RegBgFollowHolder : LoadingFollowHolder() {
    override fun getPosition(): Int {
        return LayoutRes2.reg_bg_style_follow
    }

    override fun onUnfollowClick(followBean: FollowParams?) {
        super.onUnfollowClick(followBean)
        // Statuses 1 and 2 use the blackd8 loading animation. Status 3, any other value and a null
        // bean fall to the white animation.
        when (followBean?.followStatus) {
            1 -> {
                loadingView.setAnimation("lottie/loading_blackd8.json")
            }
            2 -> {
                loadingView.setAnimation("lottie/loading_blackd8.json")
            }
            else -> {
                loadingView.setAnimation("lottie/milk_loading_white.json")
            }
        }
        if (followBean?.followStatus == 3) {
            followText.setText(ResourceIds.follow_btn_text_follower)
        }
    }

    override fun setPosition(status : Int) {
        // An unfollowed status gets white text on the round-rectangle background. A followed
        // status gets BlackB4 text on the reader-detail followed background.
        if (!FollowStatusUtils.isFollowed(status)) {
            ThemeManager2.getInstance().setTextColor(followText, ColorRes2.bee_WhiteFF)
            ThemeManager2.getInstance()
                .setViewBackgroundDrawable(followContainer, DrawableIds.follow_reb_bg_round_rectangle)
        } else {
            ThemeManager2.getInstance().setTextColor(followText, ColorRes2.bee_BlackB4)
            ThemeManager2.getInstance().setViewBackgroundDrawable(
                followContainer,
                DrawableIds.news_border_solide_reader_detail_followed_bg
            )
        }
    }
}
