/*
 * Renders a text follow button with a spinner, a label and a background container. bindView caches
 * those views from the layout that getPosition returns. onFollowClick shows the spinner.
 * onUnfollowClick restores the label and words it from the status in FollowParams. setPosition
 * colours the label, the container and the spinner from an int status. Wording comes from
 * FollowParams and colours come from setPosition's argument, so both calls are needed before the
 * button looks final.
 */
package follow.ui;

import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import com.netease.cm.core.Core;
import com.netease.community.modules.follow.follow_api.params.FollowParams;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.follow.FollowItemHolder;
import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;
import follow.status.FollowStatusUtils;
import app.theme.ThemeManager2;
import app.touch.ViewUtils;

public class AccountFollowHolder implements FollowItemHolder {

    private ProgressBar progressBar;
    private MyTextView followText;
    private View followContainer;

    @Override
    public int getPosition() {
        return AppLayouts.biz_account_follow_action;
    }

    @Override
    public void bindView(View view) {
        progressBar = (ProgressBar) ViewUtils.findView(view, ViewIds.follow_progressbar);
        followText = (MyTextView) ViewUtils.findView(view, ViewIds.follow_textview);
        // The container, not the label, carries the followed or unfollowed background that
        // setPosition applies.
        followContainer = (View) ViewUtils.findView(view, ViewIds.follow_textview_container);
    }

    @Override
    public void onFollowClick(FollowParams context) {
        progressBar.setVisibility(View.VISIBLE);
        followText.setVisibility(View.GONE);
    }

    @Override
    public void onUnfollowClick(FollowParams context) {
        progressBar.setVisibility(View.GONE);
        followText.setVisibility(View.VISIBLE);
        // The status is read from the params, not from the value last passed to setPosition, so
        // the two can disagree.
        int followStatus = context.getFollowStatus();
        // Status 1 gives the followed wording and status 2 the mutual wording, both with no icon
        // gap. Any other value, such as 0 or -1, falls to the plain follow wording.
        if (followStatus == 1) {
            followText.setCompoundDrawablePadding(0);
            followText.setText(ResourceIds.biz_pc_profile_followed);
            followText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (followStatus == 2) {
            followText.setCompoundDrawablePadding(0);
            followText.setText(ResourceIds.biz_pc_profile_follow_mutual);
            followText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            // Restores a 3 dp gap between the label and its compound drawable, converted to pixels
            // through the app resources. On a density of 2.0 this is 6 px.
            followText.setCompoundDrawablePadding((int) ScreenUtils.dp2px(Core.context().getResources(), 3));
            followText.setText(ResourceIds.biz_pc_profile_follow);
            followText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }

    @Override
    public void setPosition(int followStatus) {
        int colorRes;
        int followTextColorRes;
        int followDrawableRes;
        // A followed status gives a grey label and the followed background. Anything else uses the
        // accent colour for the text, the spinner and the bordered unfollow background.
        if (FollowStatusUtils.isFollowed(followStatus)) {
            followTextColorRes = ColorRes2.milk_black99;
            followDrawableRes = DrawableIds.news_pc_focus_view_selector_in_readerholder;
            colorRes = ColorRes2.base_simple_follow_view_loading_color;
        } else {
            followTextColorRes = ColorRes2.accent;
            followDrawableRes = DrawableIds.news_red_border_unfollow_bg;
            colorRes = ColorRes2.accent;
        }
        ThemeManager2.getInstance().setTextColor(followText, followTextColorRes);
        ThemeManager2.getInstance().setViewBackgroundDrawable(followContainer, followDrawableRes);
        // Tints the indeterminate spinner with the default colour of the resolved colour state
        // list. SRC_IN keeps the drawable's shape and replaces only its colour.
        progressBar.getIndeterminateDrawable().
                setColorFilter(ThemeManager2.getInstance().resolveColorStateList(progressBar.getContext(),
                        colorRes).getDefaultColor(), PorterDuff.Mode.SRC_IN);
    }
}
