/*
 * Renders the follow button in a profile header with a spinner, a label and a container.
 * onUnfollowClick sets the wording and the leading icon from the status and type in FollowParams.
 * setPosition sets colours, background, the icon and the spinner tint from its int argument. Both
 * calls can set the label's left drawable, so whichever runs last decides which icon is shown.
 */
package follow.ui;

import android.graphics.PorterDuff;
import android.util.TypedValue;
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
import follow.status.FollowStatusUtils;
import app.theme.ThemeManager2;
import app.touch.ViewUtils;

public class ProfileHeadFollowHolder implements FollowItemHolder {

    private ProgressBar progressBar;
    private MyTextView followText;
    private View followContainer;

    @Override
    public int getPosition() {
        return AppLayouts.biz_follow_view_profile_head_layout;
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
        followText.setVisibility(View.GONE);
    }

    @Override
    public void onUnfollowClick(FollowParams context) {
        int followStatus = context.getFollowStatus();
        int followType = context.getFollowType();
        progressBar.setVisibility(View.GONE);
        followText.setVisibility(View.VISIBLE);
        if (followStatus == 1) {
            // Removes any left icon so the followed and mutual wording sits alone.
            followText.setCompoundDrawables(null, null, null, null);
            followText.setCompoundDrawablePadding(0);
            followText.setText(followType == 2 ? ResourceIds.biz_pc_profile_joined :
                    ResourceIds.biz_pc_profile_followed);
            followText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (followStatus == 2) {
            followText.setCompoundDrawables(null, null, null, null);
            followText.setCompoundDrawablePadding(0);
            followText.setText(ResourceIds.biz_pc_profile_follow_mutual);
            followText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            // Puts an icon at the left of the label for any status other than 1 or 2.
            ThemeManager2.getInstance().setTextDrawablesWithPadding(followText, 0, DrawableIds.ic_profile_header_follow, 0, 0, 0);
            followText.setText(followType == 2 ? ResourceIds.biz_pc_profile_join : ResourceIds.biz_pc_profile_follow);
            followText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }

    @Override
    public void setPosition(int followStatus) {
        int colorRes;
        if (!FollowStatusUtils.isFollowed(followStatus)) {
            ThemeManager2.getInstance().setTextColor(followText, ColorRes2.milk_Text);
            // Sets a different left icon from the one onUnfollowClick sets, and it replaces that
            // one whenever setPosition runs later.
            ThemeManager2.getInstance().setTextDrawablesWithPadding(followText, 0, DrawableIds.biz_follow_btn_join_icon, 0, 0, 0);
            ThemeManager2.getInstance().setViewBackgroundDrawable(followContainer, DrawableIds.news_pc_focus_view_selector_in_reader_red);
            colorRes = ColorRes2.base_red_follow_view_unfollow_loading_color;
        } else {
            ThemeManager2.getInstance().setTextColor(followText, ColorRes2.milk_black99);
            ThemeManager2.getInstance().setViewBackgroundDrawable(followContainer, DrawableIds.news_pc_focus_view_selector_focus_in_actionbar);
            colorRes = ColorRes2.base_red_follow_view_followed_loading_color;
        }
        // Tints the spinner with the unfollow or followed loading colour chosen in the branch
        // above.
        progressBar.getIndeterminateDrawable().
                setColorFilter(ThemeManager2.getInstance().resolveColorStateList(progressBar.getContext(),
                        colorRes).getDefaultColor(), PorterDuff.Mode.SRC_IN);
    }
}
