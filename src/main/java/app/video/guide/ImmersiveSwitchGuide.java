/*
 * Shows onboarding guides on an immersive video page: a switch guide view in the player header, a
 * progress-adjust Lottie overlay, and a swipe-up tip bar whose text comes from the current
 * NewsItemBean. A stage number kept in VideoSettings (1 to 4) decides which guide may run;
 * onCreate derives it from the persisted shown flags and then skips stages this presenter does not
 * support. Business events drive the rest: Video_Behavior_Attach binds the header views,
 * Video_Prepared and the end of either guide call hideControls to bind and refresh the tip, and
 * Stop collapses the tip. While a guide is on screen, paging is disabled and then re-enabled when
 * it ends, and its end also rotates the player. The shownGuides map, the guideVisible and
 * progressGuideActive flags, and the main-thread handler are shared across these paths.
 */
package app.video.guide;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.video.immersive.biz.IBizEventContract.IEventType;
import com.netease.community.modules.video.immersive.components.ImmersiveComponent;
import com.netease.community.modules.video.immersive.view.ImmersiveGuideView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.res.ColorRes2;
import app.res.DrawableIds;
import app.res.ViewIds;

import app.touch.ViewUtils;

import app.video.VideoSettings;

import app.video.model.VideoPlayer;

import feed.immersive.BaseImmersivePresenter;
import feed.immersive.ImmersiveContract.ActionContract;
import feed.immersive.ImmersiveContract.ControlsContract;
import feed.immersive.ImmersiveContract.DialogContract;
import feed.immersive.ImmersiveContract.ImmersiveHost;
import feed.immersive.ImmersiveContract.PlayerContract;
import feed.immersive.ViewStateProvider;

import anim.AnimatorEndListener;

import player.components.ControlsView;
import player.components.FullscreenControl;
import player.components.GestureView;
import player.components.HeaderView;
import player.components.OrientationControl;

import theme.ThemeManager;

import layout.VideoSizeHelper;

import java.util.HashMap;
import java.util.Map;

public class ImmersiveSwitchGuide extends BaseImmersivePresenter implements ControlsContract, ThemeManager.ThemeListener {
    /**
     * Main-looper handler that posts hideRunnable for the 3000 ms progress-guide auto-hide; its
     * pending callbacks are dropped in hideProgressGuide and onDestroy.
     */
    private Handler handler;
    private Runnable hideRunnable;
    private View tipView;
    private ImageView tipIcon;
    private TextView tipText;
    private RelativeLayout tipContainer;
    private FrameLayout decorationLayout;
    private View progressGuideMask;
    private NTESLottieView progressGuideLottie;
    private ImmersiveGuideView guideView;
    /**
     * Keyed by video id; only true is ever stored, so each video gets the tip at most once until
     * onDestroy clears the map.
     */
    private Map<String, Boolean> shownGuides;
    /**
     * True from showProgressGuide until the mask fade-out ends; isControlsShowing reports it.
     */
    private boolean progressGuideActive;
    /**
     * Holds the flag last passed to updateTipVisibility, set even when that call later returns for
     * lack of tip text.
     */
    private boolean guideVisible;
    /**
     * Shake amplitude for the tip, 8 dp converted to pixels.
     */
    float shakeDistance = ScreenUtils.dp2px(8f);

    public ImmersiveSwitchGuide(@NonNull ImmersiveHost host) {
        super(host);
        handler = new Handler(Looper.getMainLooper());
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                hideGuideDelayed();
            }
        };
        shownGuides = new HashMap<>();
    }

    /**
     * Base height minus half the default align offset, truncated; for example, a base height of
     * 600 and an offset of 40 give 580.
     */
    protected int getGuideOffset() {
        return (int) (VideoSizeHelper.getBaseHeight() - FullscreenControl.DEFAULT_ALIGN_OFFSET / 2.0F);
    }

    public VideoPlayer getPlayerContext() {
        return getBizContext();
    }

    public ImmersiveHost getEnv() {
        return host;
    }

    /**
     * Reports unlocked when no player context is attached; otherwise it defers to the fullscreen
     * control's lock.
     */
    @Override
    public boolean isLocked() {
        return getBizContext() != null && getBizContext().getPlayer().getComponent(FullscreenControl.class).isLocked();
    }

    public boolean isGuideVisible() {
        return guideVisible;
    }

    /**
     * Nothing runs while the player is playing. The switch guide needs stage 1 and the progress
     * guide needs stage 3, so at most one of them starts per call.
     */
    @Override
    public void show() {
        if (getBizContext() == null || getBizContext().getPlayer() == null) {
            return;
        }
        if (isGuideBlocked()) {
            return;
        }
        showSwitchGuide();
        showProgressGuide();
        if (isFullscreenMode()) {
            getBizContext().getPlayer().getComponent(GestureView.class).resetGesture();
        }
    }

    /**
     * Hides the tip while playing or locked, and otherwise restores the last requested visibility
     * before realigning the controls.
     */
    @Override
    public void showControls() {
        if (!isGuideSupported() || getBizContext() == null) {
            return;
        }

        boolean playerShowing = host.getContract(PlayerContract.class).isPlayerPlaying();
        boolean isLocked = getPlayerContext().getPlayer().getComponent(FullscreenControl.class).isLocked();
        if (playerShowing || isLocked) {
            ViewUtils.setGone(tipContainer);
        }
        else {
            ViewUtils.setVisible(tipContainer, guideVisible);
        }

        updateTipLayout(guideVisible);
    }

    /**
     * Does nothing while a dialog is showing. When playing, it clears the progress and aligns the
     * fullscreen control by its own centre. Otherwise it shifts the align offset, position and
     * page index by the tip height when the tip is visible.
     */
    private void updateTipLayout(boolean visible) {
        if (getBizContext() == null) {
            return;
        }

        if (!host.getContract(DialogContract.class).isShowing()) {
            if (host.getContract(PlayerContract.class).isPlayerPlaying()) {
                getBizContext().getPlayer().getComponent(ControlsView.class).setProgress(-1, 0);
                getBizContext().getPlayer().getComponent(ControlsView.class).setMode(0);

                FullscreenControl full = getBizContext().getPlayer().getComponent(FullscreenControl.class);
                if (full != null && full.view() != null) {
                    full.setAlignOffset(-(full.view().getHeight() - full.getCenterYForAlign()));
                }
            }
            else {
                int offset = (visible ? VideoSizeHelper.getTipHeight() : 0);
                int alignOffset = getGuideOffset() + offset;
                getBizContext().getPlayer().getComponent(FullscreenControl.class).setAlignOffset(alignOffset);

                int position = host.getPosition() - offset;
                // Both values shift by the same amount, so the difference stays the same: position
                // 1000, page index 800 and a 50 px tip give setProgress(950, 200).
                int pageIndex = host.getPageIndex() - offset;
                getBizContext().getPlayer().getComponent(ControlsView.class).setProgress(position, position - pageIndex);
            }
        }
    }

    public void updateTipVisibility(boolean visible) {
        // Returns early until bindTipViews has found the decoration layout, which happens only
        // when the guide is supported.
        if (!isGuideSupported() || getBizContext() == null || getBizContext().getPlayer().getComponent(ImmersiveComponent.class).getImmersiveRootView() == null || decorationLayout == null) {
            return;
        }

        ViewUtils.setVisible(tipContainer, visible);
        ThemeManager.getInstance().setTextColor(tipText, ColorRes2.milk_white);
        ThemeManager.getInstance().setImageDrawable(tipIcon, DrawableIds.biz_immersive_switch_video_tip_icon);
        // This is set before the text check, so with no guide text the container becomes visible
        // but the animation and updateTipLayout are skipped.
        guideVisible = visible;
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) decorationLayout.getLayoutParams();
        if (visible) {
            NewsItemBean newsItemBean = host.getModel(NewsItemBean.class);
            if (!DataUtils.valid(newsItemBean) || TextUtils.isEmpty(newsItemBean.getGuideUpTxt())) {
                return;
            }
            String guideTip = newsItemBean.getGuideUpTxt();
            ViewUtils.setText(tipText, guideTip);

            // Grows the decoration layout's bottom margin from 0 to the tip height, reserving room
            // for the tip. Each frame also shifts the dialog theme's page index and position by
            // the current height, unless a dialog is open.
            ValueAnimator heightAnimator = ValueAnimator.ofInt(0, VideoSizeHelper.getTipHeight());
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int heightValue = (int) animation.getAnimatedValue();
                    layoutParams.bottomMargin = heightValue;
                    getDecorationLayout().setLayoutParams(layoutParams);
                    if (!host.getContract(DialogContract.class).isShowing()) {
                        host.getContract(DialogContract.class).setDialogTheme(host.getPageIndex() - heightValue,
                            host.getPosition() - heightValue, host.getPosition() - VideoSizeHelper.getTipHeight());
                    }
                }
            });

            // Places the container at its 100 px slide-in start before the set runs.
            tipContainer.setTranslationY(100);
            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(tipContainer, "translationY", 100f, 0f);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(tipContainer, "alpha", 0f, 1f);

            // Goes 0, +d, −d, +d, −d, 0 over 2000 ms at constant speed, which is two full
            // oscillations of the inner tip view. It starts only after the entry set ends.
            ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(tipView, "translationY", 0f, shakeDistance, -shakeDistance, shakeDistance, -shakeDistance, 0f);
            shakeAnimator.setDuration(2000);
            shakeAnimator.setInterpolator(new LinearInterpolator());

            // Plays margin growth, slide-up and fade-in together for 200 ms with deceleration,
            // then chains the shake from the end listener.
            AnimatorSet tipAnimatorSet = new AnimatorSet();
            tipAnimatorSet.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    shakeAnimator.start();
                }
            });
            tipAnimatorSet.setInterpolator(new DecelerateInterpolator());
            tipAnimatorSet.setDuration(200);
            tipAnimatorSet.playTogether(heightAnimator, translationAnimator, alphaAnimator);
            tipAnimatorSet.start();
        }
        else {
            // Hiding is not animated: the margin snaps back to 0.
            layoutParams.bottomMargin = 0;
            decorationLayout.setLayoutParams(layoutParams);
        }

        // Passes the same flag so the align offset and progress shift match the tip state just
        // applied.
        updateTipLayout(visible);
    }

    @Override
    public void onProgress(long now, long duration) {

    }

    /**
     * Looks the tip views up again on every call, then decides whether to show the tip. Called on
     * Video_Prepared and at the end of each guide.
     */
    @Override
    public void hideControls() {
        bindTipViews(isGuideSupported());
        refreshGuide(isGuideSupported());
    }

    @Override
    public void lockControls() {

    }

    /**
     * The progress overlay counts as showing controls while it is active.
     */
    @Override
    public boolean isControlsShowing() {
        return progressGuideActive;
    }

    /**
     * Acts only while the header guide is visible. It restores paging and dismisses the guide;
     * onDestroy calls it for the same cleanup.
     */
    @Override
    public void onControlsTap() {
        if (canSeek()) {
            host.getPresenterBase().setPagingEnabled(true);
            if (guideView != null) {
                guideView.dismiss(1f);
            }
        }
    }

    /**
     * Consumes a touch only when the tip is visible and the event falls inside it.
     */
    @Override
    public boolean onControlsTouch(MotionEvent ev) {
        if (!ViewUtils.isVisible(tipContainer)) {
            return false;
        }

        return ViewUtils.isTouchInView(ev, tipContainer);
    }

    private FrameLayout getDecorationLayout() {
        return decorationLayout;
    }

    private View getProgressGuideMask() {
        return progressGuideMask;
    }

    private NTESLottieView getProgressGuideLottie() {
        return progressGuideLottie;
    }

    /**
     * initPlayState must run first because updateGuideState reads the stage it writes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPlayState();
        updateGuideState();
    }

    // Skips guide stages whose guide this presenter does not support.
    private void updateGuideState() {
        // Stage 1 belongs to the switch guide, stage 2 to fullscreen, and stage 3 to the progress
        // guide. Each case jumps past the stages whose hooks are false. With every hook returning
        // false as they do here, stages 1, 2 and 3 all become 4.
        switch (VideoSettings.getVideoGuideCount()) {
            case 1:
                if (!isProgressGuideMode() && !isCardMode() && !isFullscreenMode() && !isGuideEnabled()) {
                    VideoSettings.setVideoGuideCount(4);
                }
                else if (!isProgressGuideMode() && !isCardMode() && !isFullscreenMode()) {
                    VideoSettings.setVideoGuideCount(3);
                }
                else if (!isProgressGuideMode() && !isCardMode()) {
                    VideoSettings.setVideoGuideCount(2);
                }
                break;
            case 2:
                if (!isFullscreenMode() && !isGuideEnabled()) {
                    VideoSettings.setVideoGuideCount(4);
                }
                else if (!isFullscreenMode()) {
                    VideoSettings.setVideoGuideCount(3);
                }
                break;
            case 3:
                if (!isGuideEnabled()) {
                    VideoSettings.setVideoGuideCount(4);
                }
                break;
        }
    }

    /**
     * Capability hooks that return false in this class, so the switch guide, progress guide and
     * tip stay inactive unless a subclass overrides them.
     */
    protected boolean isCardMode() {
        return false;
    }

    protected boolean isFullscreenMode() {
        return false;
    }

    protected boolean isProgressGuideMode() {
        return false;
    }

    protected boolean isGuideEnabled() {
        return false;
    }

    protected boolean isGuideSupported() {
        return false;
    }

    /**
     * The guide may not start while the player is playing.
     */
    private boolean isGuideBlocked() {
        return getEnv().getContract(PlayerContract.class).isPlayerPlaying();
    }

    /**
     * Recolours the tip only while it is visible; a hidden tip gets its colours on the next
     * updateTipVisibility(true).
     */
    @Override
    public void applyTheme(boolean isInitTheme) {
        if (isGuideVisible()) {
            ThemeManager.getInstance().setTextColor(tipText, ColorRes2.milk_white);
            ThemeManager.getInstance().setImageDrawable(tipIcon, DrawableIds.biz_immersive_switch_video_tip_icon);
        }
    }

    /**
     * Clears per-video tip history, dismisses a visible header guide, unregisters the theme
     * listener added in onViewReady, and cancels any pending auto-hide.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        shownGuides.clear();
        onControlsTap();
        ThemeManager.getInstance().removeListener(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * True only while the header guide view is bound and visible.
     */
    @Override
    public boolean canSeek() {
        return guideView != null && guideView.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns false when the guide is unsupported, the player is playing or there is no tip text.
     * Otherwise, the first call for a video id records it and returns true, and every later call
     * returns false.
     */
    private boolean shouldShowUpGuide(boolean hasData) {
        if (!hasData) {
            return false;
        }

        if (getEnv().getContract(PlayerContract.class).isPlayerPlaying()) {
            return false;
        }

        NewsItemBean newsItemBean = getEnv().getModel(NewsItemBean.class);
        if (!DataUtils.valid(newsItemBean) || TextUtils.isEmpty(newsItemBean.getGuideUpTxt())) {
            return false;
        }

        BaseVideoBean videoBean = getEnv().getOptional(BaseVideoBean.class);
        Boolean shown = shownGuides.get(videoBean.getVid());
        if (shown == null) {
            shownGuides.put(videoBean.getVid(), true);
            return true;
        }
        else {
            return !shown.booleanValue();
        }
    }

    /**
     * Needs the header view from the player's HeaderView. The progress mask and Lottie found here
     * are dereferenced without checks by the progress-guide methods, so Video_Behavior_Attach must
     * have run first.
     */
    private void bindGuideViews() {
        if (getBizContext() == null || getBizContext().getPlayer().getComponent(HeaderView.class) == null) {
            return;
        }

        View header = getPlayerContext().getPlayer().getComponent(HeaderView.class).getHeaderView();
        if (header == null) {
            return;
        }
        guideView = header.findViewById(ViewIds.immersive_video_switch_guide_view);
        if (guideView != null) {
            guideView.setListener(new ImmersiveGuideView.GuideListener() {
                @Override
                public void onGuideEnd() {
                    // When the guide finishes, paging returns and the player rotates: it toggles
                    // orientation for music photo sets and otherwise enters landscape. It then
                    // refreshes the tip.
                    host.getPresenterBase().setPagingEnabled(true);
                    if (getPlayerContext() != null) {
                        NewsItemBean newsItemBean = host.getModel(NewsItemBean.class);
                        if (newsItemBean != null && newsItemBean.isMusicPhotoSet()) {
                            getBizContext().getPlayer().getComponent(OrientationControl.class).toggleOrientation();
                        }
                        else {
                            getBizContext().getPlayer().getComponent(OrientationControl.class).enterLandscape();
                        }
                    }
                    hideControls();
                }

                @Override
                public void onGuideStart() {
                    // Blocks page swiping while the guide animation plays.
                    host.getPresenterBase().setPagingEnabled(false);
                }
            });
        }

        progressGuideMask = header.findViewById(ViewIds.progress_guide_mask);
        progressGuideLottie = header.findViewById(ViewIds.progress_modify_guide_lottie);

    }

    private void bindTipViews(boolean should) {
        // No-op unless the caller says the guide is supported and the immersive root exists.
        if (getBizContext() == null || getBizContext().getPlayer().getComponent(ImmersiveComponent.class).getImmersiveRootView() == null || !should) {
            return;
        }

        View parent = getBizContext().getPlayer().getComponent(ImmersiveComponent.class).getImmersiveRootView();
        tipContainer = parent.findViewById(ViewIds.video_switch_tip_container);
        tipText = parent.findViewById(ViewIds.video_switch_tip_text);
        tipIcon = parent.findViewById(ViewIds.video_switch_tip_icon);
        tipView = parent.findViewById(ViewIds.video_switch_tip);
        decorationLayout = parent.findViewById(ViewIds.immersive_decoration_layout);
        if (tipContainer != null) {
            // Making the container clickable lets it take the taps that onControlsTouch reports as
            // inside the tip.
            tipContainer.setClickable(true);
        }
    }

    // Derives the current guide stage from the guides already shown.
    private void initPlayState() {
        // The branches are checked in order and together cover every combination of the four
        // flags, so a stage is always written: 1 when the switch guide is unseen, 2 when the
        // double-tap guide is unseen, 3 when either progress-adjust flag is missing, and otherwise
        // 4.
        if (!VideoSettings.isVideoSwitchGuideShown()) {
            VideoSettings.setVideoGuideCount(1);
        }
        else if (VideoSettings.isVideoSwitchGuideShown() && !VideoSettings.isDoubleTapSupportGuideShown()) {
            VideoSettings.setVideoGuideCount(2);
        }
        else if (VideoSettings.isDoubleTapSupportGuideShown() && (!VideoSettings.isVideoProgressAdjustShown() || !VideoSettings.isVideoProgressAdjustShownSince75())) {
            VideoSettings.setVideoGuideCount(3);
        }
        else if (VideoSettings.isVideoProgressAdjustShown() && VideoSettings.isVideoSwitchGuideShown() && VideoSettings.isDoubleTapSupportGuideShown()) {
            VideoSettings.setVideoGuideCount(4);
        }
    }

    /**
     * Starts the header guide only in progress-guide mode, with no action panel open, at stage 1,
     * and while the switch-guide flag is unset. If the view is unbound it does nothing.
     */
    private void showSwitchGuide() {
        if (!isProgressGuideMode()) {
            return;
        }

        if (host.getContract(ActionContract.class).isActionVisible()) {
            return;
        }

        if (1 != VideoSettings.getVideoGuideCount()) {
            return;
        }

        if (!VideoSettings.isVideoSwitchGuideShown()) {
            if (guideView != null) {
                guideView.startGuide();
            }
        }
    }

    /**
     * Needs the guide enabled, no action panel, a paused player, stage 3 and at least one
     * progress-adjust flag still unset.
     */
    private void showProgressGuide() {
        if (!isGuideEnabled()) {
            return;
        }

        if (host.getContract(ActionContract.class).isActionVisible()) {
            return;
        }

        if (host.getContract(PlayerContract.class).isPlayerPlaying()) {
            return;
        }

        if (3 != VideoSettings.getVideoGuideCount()) {
            return;
        }

        boolean adjustShown = VideoSettings.isVideoProgressAdjustShown();
        boolean adjustShownSince75 = VideoSettings.isVideoProgressAdjustShownSince75();
        if (adjustShown && adjustShownSince75) {
            return;
        }

        progressGuideActive = true;
        host.getPresenterBase().setPagingEnabled(false);

        // Both flags are saved before anything is drawn, so the overlay is not shown again in
        // later sessions even if it is cut short.
        VideoSettings.setVideoProgressAdjustShown(true);
        VideoSettings.setVideoProgressAdjustShownSince75(true);

        ViewUtils.show(getProgressGuideMask());
        ViewUtils.show(getProgressGuideLottie());
        getProgressGuideLottie().setAlpha(1f);
        getProgressGuideMask().setAlpha(1f);

        // Returning true makes the mask swallow every touch; only ACTION_DOWN starts the hide.
        getProgressGuideMask().setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideGuideDelayed();
                }
                return true;
            }
        });

        // The animation file is chosen by the theme in effect when the guide starts; a later theme
        // change does not swap it.
        String json = "lottie/video_progress_modify_guide.json";
        if (ThemeManager.getInstance().isDarkMode()) {
            json = "lottie/night_video_progress_modify_guide.json";
        }
        getProgressGuideLottie().setAnimation(json);
        getProgressGuideLottie().playAnimation();
        // Auto-hides after 3000 ms unless a touch on the mask hides it first.
        handler.postDelayed(hideRunnable, 3000);
    }

    /**
     * Shows or hides the tip depending on shouldShowUpGuide, and announces Guide_Switch_Init only
     * when the guide is supported.
     */
    private void refreshGuide(boolean isGuideSupported) {
        updateTipVisibility(shouldShowUpGuide(isGuideSupported));
        if (isGuideSupported) {
            host.dispatchEvent(IEventType.Guide_Switch_Init);
        }
    }

    /**
     * Both the timed runnable and the mask touch route through here.
     */
    private void hideGuideDelayed() {
        hideProgressGuide();
    }

    /**
     * Removes the pending runnable so a touch-triggered hide is not repeated by the timer. For
     * example, a tap at 1 s cancels the 3 s post and fades out over 200 ms.
     */
    private void hideProgressGuide() {
        if (!isGuideEnabled()) {
            return;
        }

        handler.removeCallbacks(hideRunnable);
        // Resetting alpha to 1 makes the fade start from full opacity even if an earlier fade left
        // it partly faded.
        getProgressGuideLottie().setAlpha(1f);
        getProgressGuideMask().setAlpha(1f);
        getProgressGuideLottie().animate().alpha(0f).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
        // Only the mask's end listener does cleanup: it hides both views, clears the active flag,
        // rotates as the header guide does, restores paging and refreshes the tip.
        getProgressGuideMask().animate().alpha(0f).setInterpolator(new AccelerateInterpolator()).setListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtils.setGone(getProgressGuideLottie());
                ViewUtils.setGone(getProgressGuideMask());
                progressGuideActive = false;
                if (getBizContext() != null) {
                    NewsItemBean newsItemBean = host.getModel(NewsItemBean.class);
                    if (newsItemBean != null && newsItemBean.isMusicPhotoSet()) {
                        getBizContext().getPlayer().getComponent(OrientationControl.class).toggleOrientation();
                    }
                    else {
                        getBizContext().getPlayer().getComponent(OrientationControl.class).enterLandscape();
                    }
                }
                host.getPresenterBase().setPagingEnabled(true);
                hideControls();
            }
        }).setDuration(200).start();
    }

    @Override
    public void onBizEvent(IEventType eventType, ViewStateProvider provider) {
        super.onBizEvent(eventType, provider);
        switch (eventType) {
            case Video_Behavior_Attach:
                bindGuideViews();
                break;
            case Video_Prepared: {
                // Refreshes the tip on prepare only after every guide stage is done, meaning the
                // progress flag is set and the stage is 4.
                if (VideoSettings.isVideoProgressAdjustShown() && 4 == VideoSettings.getVideoGuideCount()) {
                    hideControls();
                }
                break;
            }
            case Stop:
                updateTipVisibility(false);
                break;
        }
    }

    @Override
    public void onViewReady(@NonNull View root) {
        super.onViewReady(root);

        // Registers for theme changes; onDestroy removes the listener.
        ThemeManager.getInstance().addListener(this);
    }
}
