/*
 * Drives a small red icon follow control with a Lottie loader. A click hides the icon and plays
 * the loader, and onUnfollowClick reverses that. setPosition picks both the white icon and the red
 * container background from whether the status counts as followed, and dims the loader in dark
 * mode.
 */
package follow.ui;

import android.view.View;
import android.view.ViewGroup;

import com.netease.community.modules.follow.follow_api.params.FollowParams;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.follow.FollowItemHolder;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;
import follow.status.FollowStatusUtils;
import app.theme.ThemeManager2;
import app.touch.ViewUtils;

public class SmallRedLottieFollowHolder implements FollowItemHolder {

    private NTESLottieView loadingView;
    private NTESImageView2 iconView;
    /**
     * Carries the followed or unfollowed background. It is cached separately from the icon so that
     * setPosition can theme it.
     */
    private ViewGroup iconContainer;

    public SmallRedLottieFollowHolder() {
    }

    @Override
    public int getPosition() {
        return AppLayouts.biz_follow_view_small_red_lottie_loading;
    }

    @Override
    public void bindView(View view) {
        loadingView = (NTESLottieView) ViewUtils.findView(view, ViewIds.follow_loading_lottie);
        iconView = (NTESImageView2) ViewUtils.findView(view, ViewIds.follow_icon);
        iconContainer = (ViewGroup) ViewUtils.findView(view, ViewIds.follow_icon_container);
    }

    @Override
    public void onFollowClick(FollowParams context) {
        ViewUtils.show(loadingView);
        ViewUtils.setGone(iconView);
        // Playback starts only after the loader has been made visible.
        loadingView.playAnimation();
    }

    @Override
    public void onUnfollowClick(FollowParams context) {
        ViewUtils.show(iconView);
        ViewUtils.setGone(loadingView);
        // Stops the loader so it does not keep running while hidden.
        loadingView.cancelAnimation();
    }

    @Override
    public void setPosition(int followStatus) {
        int iconRes = FollowStatusUtils.isFollowed(followStatus) ? DrawableIds.follow_followed_icon_white : DrawableIds.follow_unfollowed_icon_white;
        // The same followed check decides both the icon and the container, so the two always
        // match.
        int containerRes = FollowStatusUtils.isFollowed(followStatus) ? DrawableIds.news_follow_small_red_followed_container_selector : DrawableIds.news_follow_small_red_unfollow_container_selector;
        ThemeManager2.getInstance().setImageDrawable(iconView, iconRes);
        ThemeManager2.getInstance().setViewBackgroundDrawable(iconContainer, containerRes);
        // The loader is 50% opaque in dark mode and 100% otherwise.
        loadingView.setAlpha(ThemeManager2.getInstance().isDarkMode() ? 0.5f : 1f);
    }
}
