/*
 * Drives a follow control drawn as one image plus a progress bar. The layout id from getPosition
 * gives the view tree. bindView caches the two child views. The click callbacks swap the image for
 * the spinner and back, and setPosition picks the image drawable from the status.
 */
package follow.ui;

import android.view.View;
import android.widget.ProgressBar;

import com.netease.community.modules.follow.follow_api.params.FollowParams;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

import app.follow.FollowItemHolder;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;
import app.theme.ThemeManager2;
import app.touch.ViewUtils;

public class AccountCircleFollowHolder implements FollowItemHolder {

    private ProgressBar progressBar;
    private ThemeImageView actionImage;

    @Override
    public int getPosition() {
        return AppLayouts.biz_account_circle_follow_action;
    }

    @Override
    public void bindView(View view) {
        progressBar = (ProgressBar) ViewUtils.findView(view, ViewIds.follow_progressbar);
        actionImage = (ThemeImageView) ViewUtils.findView(view, ViewIds.follow_action_img);
    }

    @Override
    public void onFollowClick(FollowParams context) {
        // Hides the image and shows the spinner. bindView must have run first, or these fields are
        // still null.
        progressBar.setVisibility(View.VISIBLE);
        actionImage.setVisibility(View.GONE);
    }

    @Override
    public void onUnfollowClick(FollowParams context) {
        progressBar.setVisibility(View.GONE);
        actionImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPosition(int followStatus) {
        // Only status 0 gets the add selector. Any other value, such as 1 or 2, gets the cancel
        // selector.
        if (followStatus == 0) {
            ThemeManager2.getInstance().setImageDrawable(actionImage, DrawableIds.biz_read_subscription_add_selector);
        } else {
            ThemeManager2.getInstance().setImageDrawable(actionImage, DrawableIds.biz_read_subscription_cancel_selector);
        }
    }
}
