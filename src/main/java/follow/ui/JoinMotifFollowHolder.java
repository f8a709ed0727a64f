/*
 * Drives a join-style follow button that disappears once followed. A click shows a Lottie loader
 * and hides both the label and its bordered container. onUnfollowClick stops the loader and then
 * shows or hides the whole button from the status in FollowParams. setPosition applies fixed
 * styling that does not depend on its argument, apart from dimming the loader in dark mode.
 */
package follow.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.netease.community.modules.follow.follow_api.params.FollowParams;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;

import app.follow.FollowItemHolder;
import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;
import follow.status.FollowStatusUtils;
import app.theme.ThemeManager2;
import app.touch.ViewUtils;

public class JoinMotifFollowHolder implements FollowItemHolder {

    private NTESLottieView loadingView;
    private MyTextView followText;
    private LinearLayout followLayout;

    public JoinMotifFollowHolder() {
    }

    @Override
    public int getPosition() {
        return AppLayouts.biz_join_motif_action_red_border_style;
    }

    @Override
    public void bindView(View view) {
        loadingView = (NTESLottieView) ViewUtils.findView(view, ViewIds.follow_loading);
        followText = (MyTextView) ViewUtils.findView(view, ViewIds.follow_text);
        followLayout = (LinearLayout) ViewUtils.findView(view, ViewIds.follow_layout_container);
    }

    @Override
    public void onFollowClick(FollowParams context) {
        ViewUtils.show(loadingView);
        ViewUtils.setGone(followText);
        // The container is hidden too, so only the loader is visible while a request runs.
        ViewUtils.setGone(followLayout);
        loadingView.playAnimation();
    }

    @Override
    public void onUnfollowClick(FollowParams context) {
        int followStatus = context.getFollowStatus();
        int followType = context.getFollowType();
        // The label is shown first and then hidden again below if the status is followed. The
        // loader is hidden and stopped either way.
        ViewUtils.show(followText);
        ViewUtils.setGone(loadingView);
        loadingView.cancelAnimation();
        // Once followed, the whole button is hidden
        if (FollowStatusUtils.isFollowed(followStatus)) {
            ViewUtils.setGone(followText);
            ViewUtils.setGone(followLayout);
        } else {
            ViewUtils.show(followText);
            ViewUtils.show(followLayout);
            // Follow type 2 says join, and any other type says follow.
            followText.setText(followType == 2 ? ResourceIds.biz_pc_profile_join : ResourceIds.biz_pc_profile_follow);
        }
    }

    @Override
    public void setPosition(int followStatus) {
        // Colours and background are fixed, so the unfollowed look is the only one that is ever
        // shown.
        loadingView.setAlpha(ThemeManager2.getInstance().isDarkMode() ? 0.5f : 1f);
        ThemeManager2.getInstance().setTextColor(followText, ColorRes2.accent);
        ThemeManager2.getInstance().setViewBackgroundDrawable(followLayout, DrawableIds.news_red_border_unfollow_bg);
    }
}
