/*
 * Drives an icon-only follow control with a Lottie loading animation. A click hides the icon and
 * plays the animation, and the unfollow callback reverses that. setPosition only chooses between a
 * check mark and a red add icon, and dims the loader in dark mode.
 */
package follow.ui;

import android.view.View;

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

/**
 * 不过切换颜色, 只控制展示/隐藏来做相应的展示
 */
public class CheckMarkFollowHolder implements FollowItemHolder {
    private NTESLottieView loadingView;
    private NTESImageView2 iconView;

    public CheckMarkFollowHolder() {
    }

    @Override
    public int getPosition() {
        return AppLayouts.biz_follow_view_red_icon_check_mark;
    }

    @Override
    public void bindView(View view) {
        loadingView = (NTESLottieView) ViewUtils.findView(view, ViewIds.follow_loading_lottie);
        iconView = (NTESImageView2) ViewUtils.findView(view, ViewIds.follow_icon);
    }

    @Override
    public void onFollowClick(FollowParams context) {
        ViewUtils.show(loadingView);
        ViewUtils.setGone(iconView);
        // The animation is started after the view is shown, so playback runs while the view is
        // visible.
        loadingView.playAnimation();
    }

    @Override
    public void onUnfollowClick(FollowParams context) {
        ViewUtils.show(iconView);
        ViewUtils.setGone(loadingView);
        // Cancelling stops a looping loader from running on while the view is hidden.
        loadingView.cancelAnimation();
    }

    @Override
    public void setPosition(int followStatus) {
        int iconRes = FollowStatusUtils.isFollowed(followStatus)
                ? DrawableIds.follow_followed_check_mark
                : DrawableIds.follow_add_icon_red_circle;
        ThemeManager2.getInstance().setImageDrawable(iconView, iconRes);
        // The loader is drawn at half opacity in dark mode and fully opaque otherwise. This is
        // re-applied each time setPosition runs.
        loadingView.setAlpha(ThemeManager2.getInstance().isDarkMode() ? 0.5f : 1f);
    }
}
