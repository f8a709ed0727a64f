/*
 * Drives a text-style follow button that has a progress bar. bindView finds the progress bar,
 * label and container in the inflated parent; onFollowClick swaps the label for the spinner;
 * onUnfollowClick swaps back and picks the label text from the follow status and type; and
 * setPosition sets text color, background and spinner tint by follow status. bindView must run
 * first, because the other calls use the fields it fills.
 */
package follow.ui;

import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import follow.status.FollowStatusUtils;
import app.follow.FollowItemHolder;
import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.theme.ThemeManager2;
import app.touch.ViewUtils;
import com.netease.cm.core.Core;
import com.netease.community.modules.follow.follow_api.params.FollowParams;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

/**
 * 三态实现类
 * 这里提供了一个文本风格的实现
 */
public class FollowActionBarHolder implements FollowItemHolder {

    /**
     * These stay null until bindView runs; they are protected so subclasses can restyle the same
     * views.
     */
    protected ProgressBar progressBar;
    protected MyTextView textView;
    protected View container;

    @Override
    public int getPosition() {
        // Returns a layout resource id, not a list position.
        return AppLayouts.biz_account_action_bar_follow_action;
    }

    @Override
    public void bindView(View parent) {
        progressBar = ViewUtils.findView(parent, ViewIds.follow_progressbar);
        textView = ViewUtils.findView(parent, ViewIds.follow_textview);
        container = ViewUtils.findView(parent, ViewIds.follow_textview_container);
    }


    @Override
    public void onFollowClick(FollowParams params) {
        // Only the spinner shows: the label is set GONE, so it takes no space.
        progressBar.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
    }

    @Override
    public void onUnfollowClick(FollowParams params) {
        // Status 1 and status 2 get followed-style labels with no drawable padding. Any other
        // value, including unknown ones, falls into the not-followed branch with 3 dp of padding.
        // followType 2 switches the first and third branches to the joined and join strings, and
        // all branches use the same 13.43 sp text size.
        int status = params.getFollowStatus();
        int followType = params.getFollowType();
        progressBar.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        if (status == 1) {
            //已关注
            textView.setCompoundDrawablePadding(0);
            textView.setText(followType == 2 ? ResourceIds.biz_pc_profile_joined : ResourceIds.biz_pc_profile_followed);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.43f);
        } else if (status == 2) {
            //互相关注
            textView.setCompoundDrawablePadding(0);
            textView.setText(ResourceIds.biz_pc_profile_follow_mutual);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.43f);
        } else {
            //未关注
            textView.setCompoundDrawablePadding((int) ScreenUtils.dp2px(Core.context().getResources(), 3f));
            textView.setText(followType == 2 ? ResourceIds.biz_pc_profile_join : ResourceIds.biz_pc_profile_follow);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.43f);
        }
    }

    @Override
    public void setPosition(int followStatus) {
        int loadingColor;
        // The not-followed branch uses the unfollow loading color, text color and background; the
        // followed branch swaps all three.
        if (!FollowStatusUtils.isFollowed(followStatus)) {
            loadingColor = ColorRes2.base_red_follow_view_unfollow_loading_color;
            ThemeManager2.getInstance().setTextColor(textView, ColorRes2.read_union_actionbar_follow_text_color);
            ThemeManager2.getInstance().setViewBackgroundDrawable(container, DrawableIds.biz_follow_standar_unfollow);
        } else {
            loadingColor = ColorRes2.base_red_follow_view_followed_loading_color;
            ThemeManager2.getInstance().setTextColor(textView, ColorRes2.milk_black99);
            ThemeManager2.getInstance().setViewBackgroundDrawable(container, DrawableIds.biz_follow_standar_style_followed);
        }

        // Takes the default color of the resolved color state list and tints the spinner's
        // indeterminate drawable with SRC_IN, which keeps the drawable's shape and replaces its
        // color.
        int color = ThemeManager2.getInstance().resolveColorStateList(progressBar.getContext(), loadingColor).getDefaultColor();
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
