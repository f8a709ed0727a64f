/*
 * Drives a follow button that swaps a text label for a Lottie loading animation. bindView finds
 * both views; onFollowClick shows and starts the animation and hides the label; onUnfollowClick
 * stops it and restores the label with followed or follow text; and setPosition picks the text
 * color, the add icon and the animation alpha. Every call except getPosition needs bindView to
 * have run first.
 */
package follow.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import follow.status.FollowStatusUtils;
import app.follow.FollowItemHolder;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.theme.ThemeManager2;
import app.touch.ViewUtils;
import com.netease.cm.core.Core;
import com.netease.community.modules.follow.follow_api.params.FollowParams;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

public class FollowLoadingHolder implements FollowItemHolder {

    private NTESLottieView loadingView;
    private MyTextView textView;

    /**
     * Loads the color state list from the context's resources without passing a theme.
     */
    private ColorStateList getColorStateList2(Context context, int resId) {
        return context.getResources().getColorStateList(resId);
    }

    @Override
    public int getPosition() {
        return AppLayouts.biz_follow_view_transparent;
    }

    @Override
    public void bindView(View parent) {
        loadingView = ViewUtils.findView(parent, ViewIds.follow_loading);
        textView = ViewUtils.findView(parent, ViewIds.follow_text);
    }


    @Override
    public void onFollowClick(FollowParams params) {
        ViewUtils.show(loadingView);
        ViewUtils.setGone(textView);
        loadingView.playAnimation();
    }

    @Override
    public void onUnfollowClick(FollowParams params) {
        int followStatus = params.getFollowStatus();

        ViewUtils.show(textView);
        ViewUtils.setGone(loadingView);
        // The animation is cancelled as well as hidden, so it does not keep running while the view
        // is gone.
        loadingView.cancelAnimation();
        // The text depends on FollowStatusUtils.isFollowed, whereas setPosition compares the
        // status with 1 and 2 directly.
        String text = Core.context().getString(FollowStatusUtils.isFollowed(followStatus) ? ResourceIds.biz_pc_profile_followed : ResourceIds.biz_pc_profile_follow);
        ViewUtils.setText(textView, text);
    }

    @Override
    public void setPosition(int followStatus) {
        // Status 1 or 2 selects the followed selector; every other value gets the unfollow
        // selector.
        int textColor = (followStatus == 1
                || followStatus == 2)
                ? DrawableIds.news_follow_red_text_selector_followed : DrawableIds.news_follow_red_text_selector_unfollow;
        textView.setTextColor(getColorStateList2(textView.getContext(), textColor));

        // The icon is 0 for status 1 or 2 and the add selector otherwise; it is passed first of
        // the four drawable ids, with 3 dp of padding.
        int addIcon = (followStatus == 1
                || followStatus == 2)
                ? 0 : DrawableIds.news_follow_red_add_selector;
        ThemeManager2.getInstance().setTextDrawablesWithPadding(textView, (int) ScreenUtils.dp2px(3f), addIcon, 0, 0, 0);

        // Dark mode sets the animation to half opacity; otherwise it stays fully opaque.
        float alpha = ThemeManager2.getInstance().isDarkMode() ? 0.5f : 1f;
        loadingView.setAlpha(alpha);
    }

}
