/*
 * Renders a white-text follow button for immersive screens. The label is always white and the
 * spinner always uses the unfollow loading colour. Only the background changes, and only in
 * onUnfollowClick, from the status and type in FollowParams. getPosition supplies the layout,
 * bindView caches the views, and the click callbacks toggle spinner and label.
 */
package follow.ui;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ProgressBar;

import com.netease.community.modules.follow.follow_api.params.FollowParams;
import com.netease.newsreader.common.base.view.MyTextView;

import app.follow.FollowItemHolder;
import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.theme.ThemeManager2;
import app.touch.ViewUtils;

public class ImmersiveFollowHolder implements FollowItemHolder {

    private ProgressBar progressBar;
    private MyTextView followText;
    private View followContainer;

    @Override
    public int getPosition() {
        return AppLayouts.biz_follow_view_immersive_white_layout;
    }

    @Override
    public void bindView(View view) {
        progressBar = (ProgressBar) ViewUtils.findView(view, ViewIds.follow_progressbar);
        followText = (MyTextView) ViewUtils.findView(view, ViewIds.follow_textview);
        followContainer = (View) ViewUtils.findView(view, ViewIds.follow_textview_container);
    }

    @Override
    public void onFollowClick(FollowParams context) {
        progressBar.setVisibility(View.VISIBLE);
        // INVISIBLE, unlike GONE, keeps the label's space, so the button does not shrink while the
        // spinner shows.
        followText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUnfollowClick(FollowParams context) {
        int followStatus = context.getFollowStatus();
        int followType = context.getFollowType();
        progressBar.setVisibility(View.GONE);
        followText.setVisibility(View.VISIBLE);
        // Status 1 and 2 get the translucent background. Any other status gets the red rounded
        // rectangle. Type 2 switches the wording of statuses 1 and the fallback to join and
        // joined.
        if (followStatus == 1) {
            followText.setText(followType == 2 ? ResourceIds.biz_pc_profile_joined :
                    ResourceIds.biz_pc_profile_followed);
            ThemeManager2.getInstance().setViewBackgroundDrawable(followContainer, DrawableIds.news_trans_follow_view_bg);
        } else if (followStatus == 2) {
            followText.setText(ResourceIds.biz_pc_profile_follow_mutual);
            ThemeManager2.getInstance().setViewBackgroundDrawable(followContainer, DrawableIds.news_trans_follow_view_bg);
        } else {
            followText.setText(followType == 2 ? ResourceIds.biz_pc_profile_join : ResourceIds.biz_pc_profile_follow);
            ThemeManager2.getInstance().setViewBackgroundDrawable(followContainer, DrawableIds.follow_reb_bg_round_rectangle);
        }
    }

    @Override
    public void setPosition(int followStatus) {
        // The status argument is ignored. The same white text and loading tint are applied
        // whatever the follow state is.
        int colorRes = ColorRes2.base_red_follow_view_unfollow_loading_color;
        ThemeManager2.getInstance().setTextColor(followText, ColorRes2.white);
        progressBar.getIndeterminateDrawable().
                setColorFilter(ThemeManager2.getInstance().resolveColorStateList(progressBar.getContext(),
                        colorRes).getDefaultColor(), PorterDuff.Mode.SRC_IN);
    }
}
