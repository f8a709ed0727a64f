/*
 * Drives a red follow control that shows either text or a finished image, with a spinner while
 * loading. bindView keeps the root view so setPosition can theme its background. setPosition
 * applies fixed colours and drawables whatever its argument. onUnfollowClick alone decides, from
 * the status in FollowParams, whether the text or the image is shown.
 */
package follow.ui;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ProgressBar;

import com.netease.community.modules.follow.follow_api.params.FollowParams;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.follow.FollowItemHolder;
import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;
import follow.status.FollowStatusUtils;
import app.theme.ThemeManager2;
import app.touch.ViewUtils;

public class StandardLoadingFollowHolder implements FollowItemHolder {


    /**
     * Kept so that setPosition can set the background on the whole root rather than on a child.
     */
    private View rootView;
    private MyTextView followText;
    private NTESImageView2 followImage;
    private ProgressBar progressBar;

    @Override
    public int getPosition() {
        return AppLayouts.biz_follow_view_standard_loading_red_layout;
    }

    @Override
    public void bindView(View view) {
        this.rootView = view;
        progressBar = (ProgressBar) ViewUtils.findView(view, ViewIds.follow_progressbar);
        followText = (MyTextView) ViewUtils.findView(view, ViewIds.follow_text);
        followImage = (NTESImageView2) ViewUtils.findView(view, ViewIds.follow_img);

    }

    @Override
    public void onFollowClick(FollowParams context) {
        progressBar.setVisibility(View.VISIBLE);
        followText.setVisibility(View.GONE);
        // Both idle views are hidden, so only the spinner shows during a request.
        followImage.setVisibility(View.GONE);
    }

    @Override
    public void onUnfollowClick(FollowParams context) {
        // A null params object leaves every visibility as it is, including a spinner that is still
        // showing.
        if (context == null) {
            return;
        }
        int followStatus = context.getFollowStatus();
        // The followed check comes first. Only an exact 0 restores the text, so any other
        // unfollowed status keeps the current visibility.
        if (FollowStatusUtils.isFollowed(followStatus)) {
            progressBar.setVisibility(View.GONE);
            followText.setVisibility(View.GONE);
            followImage.setVisibility(View.VISIBLE);
        } else if (followStatus == 0) {
            progressBar.setVisibility(View.GONE);
            followText.setVisibility(View.VISIBLE);
            followImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPosition(int followStatus) {
        // The status argument is ignored. Background, text colour, finished icon and spinner tint
        // are the same for every state.
        ThemeManager2.getInstance().setViewBackgroundDrawable(this.rootView, DrawableIds.news_pc_focus_view_selector_in_reader_red);
        ThemeManager2.getInstance().setTextColor(followText, ColorRes2.read_union_actionbar_follow_text_color);
        ThemeManager2.getInstance().setImageDrawable(followImage, DrawableIds.follow_finished_icon);

        progressBar.getIndeterminateDrawable().
                setColorFilter(ThemeManager2.getInstance().resolveColorStateList(progressBar.getContext(),
                        ColorRes2.base_red_follow_view_unfollow_loading_color).getDefaultColor(), PorterDuff.Mode.SRC_IN);
    }
}
