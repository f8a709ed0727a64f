/*
 * Renders a solid follow button whose loader is a Lottie view instead of a ProgressBar.
 * onUnfollowClick sets the wording, size, width and the loader's animation asset from the status
 * and type in FollowParams. setPosition sets the text colour and the background from whether the
 * status counts as followed. The asset is chosen at unfollow time, so the next follow click plays
 * the loader picked for the current state.
 */
package follow.ui;

import android.util.TypedValue;
import android.view.View;

import com.netease.cm.core.Core;
import com.netease.community.modules.follow.follow_api.params.FollowParams;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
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

public class LoadingFollowHolder implements FollowItemHolder {

    /**
     * The fields are protected, so subclasses can reuse the cached views.
     */
    protected NTESLottieView loadingView;
    protected MyTextView followText;
    protected View followContainer;

    public LoadingFollowHolder() {
    }

    @Override
    public int getPosition() {
        return AppLayouts.biz_black_solid_loading_follow_layout;
    }

    @Override
    public void bindView(View view) {
        // The Lottie view is looked up under the progress bar's id, so the layout must give that
        // id to a NTESLottieView or this cast fails.
        loadingView = (NTESLottieView) ViewUtils.findView(view, ViewIds.follow_progressbar);
        followText = (MyTextView) ViewUtils.findView(view, ViewIds.follow_textview);
        followContainer = (View) ViewUtils.findView(view, ViewIds.follow_textview_container);
    }

    @Override
    public void onFollowClick(FollowParams context) {
        loadingView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the label's space while the loader runs.
        followText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUnfollowClick(FollowParams context) {
        int followStatus = context.getFollowStatus();
        int followType = context.getFollowType();
        loadingView.setVisibility(View.GONE);
        followText.setVisibility(View.VISIBLE);
        if (followStatus == 1) {
            followText.setCompoundDrawablePadding(0);
            followText.setText(followType == 2 ? ResourceIds.biz_pc_profile_joined : ResourceIds.biz_pc_profile_followed);
            followText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Status 1 gets a label 50 dp wide. Status 2 gets 61 dp for the longer mutual text,
            // and any other status gets 50 dp. On a density of 3.0 these are 150 and 183 px.
            followText.getLayoutParams().width = (int) ScreenUtils.dp2px(Core.context().getResources(), 50);
            // Statuses 1 and 2 get one loader asset, and any other status gets the other. Each is
            // loaded by path from the app assets.
            loadingView.setAnimation("lottie/loading_blackd8.json");
        } else if (followStatus == 2) {
            followText.setCompoundDrawablePadding(0);
            followText.setText(ResourceIds.biz_pc_profile_follow_mutual);
            followText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            followText.getLayoutParams().width = (int) ScreenUtils.dp2px(Core.context().getResources(), 61);
            loadingView.setAnimation("lottie/loading_blackd8.json");
        } else {
            // Only the unfollowed branch keeps a 3 dp gap for the label's compound drawable.
            followText.setCompoundDrawablePadding((int) ScreenUtils.dp2px(Core.context().getResources(), 3));
            followText.setText(followType == 2 ? ResourceIds.biz_pc_profile_join : ResourceIds.biz_pc_profile_follow);
            followText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            followText.getLayoutParams().width = (int) ScreenUtils.dp2px(Core.context().getResources(), 50);
            loadingView.setAnimation("lottie/loading_black33.json");
        }
    }

    @Override
    public void setPosition(int followStatus) {
        // Not followed gives dark text on the accent rectangle. Followed gives lighter text on the
        // followed border background.
        if (!FollowStatusUtils.isFollowed(followStatus)) {
            ThemeManager2.getInstance().setTextColor(followText, ColorRes2.bee_Black33_nodark);
            ThemeManager2.getInstance().setViewBackgroundDrawable(followContainer, DrawableIds.bg_round_rectangle_accent);
        } else {
            ThemeManager2.getInstance().setTextColor(followText, ColorRes2.bee_BlackB4);
            ThemeManager2.getInstance().setViewBackgroundDrawable(followContainer, DrawableIds.news_border_solide_followed_bg);
        }
    }

}
