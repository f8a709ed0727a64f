/*
 * Renders the action-bar variant of the text follow button. Its flow matches the other text
 * holders: cache views in bindView, show the spinner on follow click, and reword the label on
 * unfollow click. Unlike the account holder, it also reads the follow type, so type 2 uses join
 * and joined wording instead of follow and followed. setPosition then sets colours, background and
 * spinner tint from the status.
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

public class ActionBarFollowHolder implements FollowItemHolder {

    /**
     * The fields are protected, so subclasses can reach the views that bindView caches.
     */
    protected ProgressBar progressBar;
    protected MyTextView followText;
    protected View followContainer;

    public ActionBarFollowHolder() {
    }

    @Override
    public int getPosition() {
        return AppLayouts.biz_account_action_bar_follow_action;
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
        // Both values come from the params. Type 2 only changes the wording of statuses 1 and the
        // fallback, never the mutual text.
        int followStatus = context.getFollowStatus();
        int followType = context.getFollowType();
        progressBar.setVisibility(View.GONE);
        followText.setVisibility(View.VISIBLE);
        // Status 1 gives the joined or followed wording with no icon gap. Status 2 always says
        // mutual. Any other status gives the join or follow wording with a 3 dp gap.
        if (followStatus == 1) {
            followText.setCompoundDrawablePadding(0);
            followText.setText(followType == 2 ? ResourceIds.biz_pc_profile_joined : ResourceIds.biz_pc_profile_followed);
            // Every branch uses the same 13.43 sp size, so the label keeps its size when the
            // wording changes.
            followText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.43F);
        } else if (followStatus == 2) {
            followText.setCompoundDrawablePadding(0);
            followText.setText(ResourceIds.biz_pc_profile_follow_mutual);
            followText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.43F);
        } else {
            followText.setCompoundDrawablePadding((int) ScreenUtils.dp2px(Core.context().getResources(), 3));
            followText.setText(followType == 2 ? ResourceIds.biz_pc_profile_join : ResourceIds.biz_pc_profile_follow);
            followText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.43F);
        }
    }

    @Override
    public void setPosition(int followStatus) {
        int colorRes;
        int followTextColorRes;
        int followDrawableRes;
        // Not followed gives the accent text, the red-bordered background and an accent spinner.
        // Followed gives grey text, the action-bar followed selector and the followed loading
        // colour.
        if (!FollowStatusUtils.isFollowed(followStatus)) {
            followTextColorRes = ColorRes2.accent;
            followDrawableRes = DrawableIds.news_red_border_unfollow_bg;
            colorRes = ColorRes2.accent;
        } else {
            followTextColorRes = ColorRes2.milk_black99;
            followDrawableRes = DrawableIds.news_pc_focus_view_selector_focus_in_actionbar;
            colorRes = ColorRes2.base_red_follow_view_followed_loading_color;
        }
        ThemeManager2.getInstance().setTextColor(followText, followTextColorRes);
        ThemeManager2.getInstance().setViewBackgroundDrawable(followContainer, followDrawableRes);
        // The spinner colour follows the same branch as the text, so the loading state matches the
        // button's current look.
        progressBar.getIndeterminateDrawable().
                setColorFilter(ThemeManager2.getInstance().resolveColorStateList(progressBar.getContext(),
                        colorRes).getDefaultColor(), PorterDuff.Mode.SRC_IN);
    }

}
