/*
 * Drives a follow view animated only by a local Lottie file. bindView loads the composition
 * synchronously from the asset path that the FollowView provides. onUnfollowClick records whether
 * the status counts as followed and snaps the animation to its first or last frame. onFollowClick
 * either plays a hide animation that removes the whole view, or plays or cancels the animation
 * based on that recorded flag. setPosition does nothing here.
 */
package follow.ui;

import android.animation.Animator;
import android.text.TextUtils;
import android.view.View;

import com.airbnb.lottie.LottieComposition;
import com.netease.cm.core.Core;
import com.netease.community.modules.follow.follow_api.params.FollowParams;
import com.netease.community.modules.follow.follow_api.view.FollowView;
import com.netease.newsreader.common.base.view.NTESLottieView;

import anim.AnimatorEndListener;
import app.follow.FollowItemHolder;
import res.AppLayouts;
import app.res.ViewIds;
import follow.status.FollowStatusUtils;
import app.touch.ViewUtils;

/**
 * 基于本地lottie动画控制的follow view
 */
public class FollowViewLottieHolder implements FollowItemHolder {

    private NTESLottieView lottieView;
    private FollowView followView;

    /**
     * Written only by onUnfollowClick and read by syncAnimation. Until the first onUnfollowClick
     * it is false, so a follow click plays the animation.
     */
    private boolean followed;

    public FollowViewLottieHolder() {
    }

    @Override
    public int getPosition() {
        return AppLayouts.biz_standard_animator_follow_view_lottie;
    }

    @Override
    public void bindView(View view) {
        // Uses findViewById directly, so the later null checks on lottieView guard against layouts
        // without this child.
        lottieView = (NTESLottieView) view.findViewById(ViewIds.follow_view_lottie);
        if (view instanceof FollowView) {
            followView = (FollowView) view;
            // An empty or null asset path skips loading, and the Lottie view keeps whatever
            // composition it already had.
            if (!TextUtils.isEmpty(followView.getLottieRes())) {
                LottieComposition composition = LottieComposition.Factory.fromFileSync(Core.context(), this.followView.getLottieRes());
                lottieView.setComposition(composition);
            }
        }
    }

    @Override
    public void onFollowClick(FollowParams context) {
        // Nothing happens if the bound root was not a FollowView.
        if (this.followView != null) {
            if (this.followView.isAutoHide()) {
                playHideAnimation();
            } else {
                syncAnimation();
            }
        }
    }

    @Override
    public void onUnfollowClick(FollowParams context) {
        if ((this.lottieView == null)) {
            return;
        }
        // This method is used to settle the state after a request, not only after an unfollow. Any
        // followed status moves the animation to its end.
        this.followed = FollowStatusUtils.isFollowed(context.getFollowStatus());
        // When followed, progress jumps to the last frame (1.0) unless it is animating. When not
        // followed, it resets to frame 0.0.
        if (this.followed && !this.lottieView.isAnimating()) {
            // A playing animation is left to finish rather than cut to the last frame.
            this.lottieView.setProgress(1.0F);
        } else if (!this.followed) {
            this.lottieView.cancelAnimation();
            this.lottieView.setProgress(0.0F);
        }
    }

    private void playHideAnimation() {
        if (this.lottieView != null) {
            // The listener removes itself on the first end, so later plays do not hide the view
            // again.
            this.lottieView.addAnimatorListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    animator.removeListener(this);
                    // Hides the outer FollowView, not just the animation.
                    ViewUtils.setGone(FollowViewLottieHolder.this.followView);
                }
            });
            this.lottieView.playAnimation();
        }
    }

    private void syncAnimation() {
        if (this.lottieView != null) {
            // Already followed stops the animation. Not followed plays it through.
            if (this.followed) {
                this.lottieView.cancelAnimation();
            } else {
                this.lottieView.playAnimation();
            }
        }
    }

    @Override
    public void setPosition(int followStatus) {
    }

}
