/*
 * Builds player UI components and fixes each one's placement in a FrameLayout parent before
 * returning it as a PlayerComponent. Most builders construct the component with the given context
 * and attach a fresh match-parent layout from fullScreenLayoutParams. The progress builders
 * instead go through applyPaddingAndMargin, which docks a full-width, wrap-content strip to the
 * bottom edge. A few builders set no layout params, so sizing falls to the component itself or to
 * the container that adds it. No state is kept between calls, and each call constructs a new
 * instance.
 */
package app.player;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.community.modules.bzplayer.components.EmptyViewComponent;
import com.netease.community.modules.bzplayer.components.close.BaseCloseComp;
import com.netease.community.modules.bzplayer.components.control.AudioClickPauseControlComp;
import com.netease.community.modules.bzplayer.components.control.BaseControlComp;
import com.netease.community.modules.bzplayer.components.control.BaseLandscapeSpeedChooseComp;
import com.netease.community.modules.bzplayer.components.control.ClickPauseControlComp;
import com.netease.community.modules.bzplayer.components.control.ConcatControlComp;
import com.netease.community.modules.bzplayer.components.decoration.BaseCountDownComp;
import com.netease.community.modules.bzplayer.components.decoration.BaseNewsListHeaderDecorationComp;
import com.netease.community.modules.bzplayer.components.decoration.VideoCountDownView;
import com.netease.community.modules.bzplayer.components.gesture.config.BaseVerticalGestureComp;
import com.netease.community.modules.bzplayer.components.gesture.progress.BaseHorizontalGestureComp;
import com.netease.community.modules.bzplayer.components.indication.end.BaseEndIndicationComp;
import com.netease.community.modules.bzplayer.components.indication.error.BaseErrorIndicationComp;
import com.netease.community.modules.bzplayer.components.indication.error.SmallErrorIndicationComp;
import com.netease.community.modules.bzplayer.components.indication.seek.BaseSeekingIndicatorComp;
import com.netease.community.modules.bzplayer.components.overlay.BaseOverlayComp;
import com.netease.community.modules.bzplayer.components.progress.BaseBottomProgressComp;
import com.netease.community.modules.bzplayer.components.progress.BaseProgressHintComp;
import com.netease.community.modules.bzplayer.components.progress.BottomSeekableProgressComp;
import com.netease.community.modules.bzplayer.components.render.BaseDisplayComp;
import com.netease.community.modules.bzplayer.components.state.BaseUIStateComp;
import com.netease.community.modules.bzplayer.components.support.BaseDoubleTapPlayAnimComp;
import com.netease.community.modules.bzplayer.components.support.BaseDoubleTapSupportComp;
import com.netease.community.modules.bzplayer.components.title.BaseTitleComp;
import com.netease.community.modules.bzplayer.components.traffic.BaseTrafficConfirmComp;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.res.ViewIds;
import video.NetworkHintPresenter;
import video.orientation.OrientationPresenter;
import player.ContentReportComp;
import player.GalaxyPlayerComp;
import player.components.FullscreenControl;
import player.core.PlayerComponent;
import player.view.DefaultPlayerView;
import component.hub.NullPresenter;

/**
 * Static builders for player components.
 */
public class ComponentFactory2 {

    /**
     * Docks a hint strip to the bottom edge. bottomMargin lifts it off that edge: a value of 48
     * leaves 48 pixels of parent below the strip.
     */
    public static PlayerComponent createProgressHint(Context ctx, int bottomMargin) {
        BaseProgressHintComp comp = new BaseProgressHintComp(ctx);
        // Left and right padding are forced to 0, replacing any horizontal padding the component
        // set on itself.
        ComponentFactory2.applyPaddingAndMargin(comp, 0, 0, bottomMargin);
        return comp;
    }

    /**
     * Uses the same placement as createProgressHint. The theme mode is applied before the layout
     * is set, and its value is passed through unchanged.
     */
    public static PlayerComponent createProgressHintWithOffset(Context ctx, int bottomMargin, int themeMode) {
        BaseProgressHintComp comp = new BaseProgressHintComp(ctx);
        comp.setThemeMode(themeMode);
        ComponentFactory2.applyPaddingAndMargin(comp, 0, 0, bottomMargin);
        return comp;
    }

    /**
     * Builds its own params rather than calling applyPaddingAndMargin. The view's padding is left
     * as constructed and no bottom margin is set: the result is full width, wrap-content height,
     * docked to the bottom.
     */
    public static PlayerComponent createSeekingIndicator(Context ctx) {
        BaseSeekingIndicatorComp comp = new BaseSeekingIndicatorComp(ctx);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        comp.setLayoutParams(lp);
        return comp;
    }

    /**
     * Occupies the full parent area.
     */
    public static PlayerComponent createSmallErrorIndicator(Context ctx) {
        SmallErrorIndicationComp comp = new SmallErrorIndicationComp(ctx);
        comp.setLayoutParams(fullScreenLayoutParams());
        return comp;
    }

    /**
     * Sets no layout params here, unlike most builders in this class.
     */
    public static PlayerComponent createPlaceholderComponent(Context ctx) {
        return new ContentReportComp(ctx);
    }

    /**
     * Starts from the full-screen params and changes only the gravity to TOP; width and height
     * stay MATCH_PARENT.
     */
    public static PlayerComponent createTitle(Context ctx) {
        BaseTitleComp comp = new BaseTitleComp(ctx);
        FrameLayout.LayoutParams lp = fullScreenLayoutParams();
        lp.gravity = Gravity.TOP;
        comp.setLayoutParams(lp);
        return comp;
    }

    /**
     * Takes no context and sets no layout params.
     */
    public static PlayerComponent createEmptyComponent() {
        return new NetworkHintPresenter();
    }

    /**
     * Full parent area, with no further configuration applied.
     */
    public static PlayerComponent createTrafficConfirm(Context ctx) {
        BaseTrafficConfirmComp comp = new BaseTrafficConfirmComp(ctx);
        comp.setLayoutParams(fullScreenLayoutParams());
        return comp;
    }

    public static PlayerComponent createUiState(Context ctx) {
        BaseUIStateComp comp = new BaseUIStateComp(ctx);
        comp.setLayoutParams(fullScreenLayoutParams());
        return comp;
    }

    public static PlayerComponent createVerticalGesture(Context ctx) {
        BaseVerticalGestureComp comp = new BaseVerticalGestureComp(ctx);
        comp.setLayoutParams(fullScreenLayoutParams());
        return comp;
    }

    /**
     * Like createPlaceholderComponent, this sets no layout params.
     */
    public static PlayerComponent createEmptyView(Context ctx) {
        return new EmptyViewComponent(ctx);
    }

    /**
     * Shared placement for bottom strips. Width stays MATCH_PARENT from fullScreenLayoutParams,
     * height drops to WRAP_CONTENT and gravity becomes BOTTOM. Example: left and right of 16 with
     * bottomMargin 8 give a 16-pixel inset on each side and 8 pixels of gap below the strip.
     */
    private static void applyPaddingAndMargin(View view, int left, int right, int bottomMargin) {
        FrameLayout.LayoutParams layoutParams = fullScreenLayoutParams();
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        // Reads back the current top and bottom padding so that setPadding replaces only the
        // horizontal values and does not zero the vertical ones.
        view.setPadding(left, view.getPaddingTop(), right, view.getPaddingBottom());
        layoutParams.bottomMargin = bottomMargin;
        view.setLayoutParams(layoutParams);
    }


    public static PlayerComponent createAudioClickPause(Context ctx) {
        AudioClickPauseControlComp comp = new AudioClickPauseControlComp(ctx);
        comp.setLayoutParams(fullScreenLayoutParams());
        return comp;
    }

    public static PlayerComponent createDoubleTapAnimation(Context ctx) {
        BaseDoubleTapPlayAnimComp comp = new BaseDoubleTapPlayAnimComp(ctx);
        comp.setLayoutParams(fullScreenLayoutParams());
        return comp;
    }

    /**
     * Same as createBottomProgressWithMargin with a margin of 0, so the bar sits flush on the
     * bottom edge.
     */
    public static PlayerComponent createBottomProgress(Context ctx) {
        return createBottomProgressWithMargin(ctx, 0);
    }

    public static PlayerComponent createBottomProgressWithMargin(Context ctx, int bottomMargin) {
        BaseBottomProgressComp comp = new BaseBottomProgressComp(ctx);
        FrameLayout.LayoutParams lp = fullScreenLayoutParams();
        // Height is whatever dp2px returns for 1.0 on this context's resources, truncated by the
        // int cast. A result of 2.625 becomes 2.
        lp.height = (int) ScreenUtils.dp2px(ctx.getResources(), 1.0F);
        lp.gravity = Gravity.BOTTOM;
        lp.bottomMargin = bottomMargin;
        comp.setLayoutParams(lp);
        return comp;
    }

    /**
     * The single padding value is used for both the left and the right side.
     */
    public static PlayerComponent createBottomSeekableProgress(Context ctx, int padding, int bottomMargin) {
        BottomSeekableProgressComp comp = new BottomSeekableProgressComp(ctx);
        // Replaces the component's own left and right padding with the given value while keeping
        // its top and bottom padding.
        ComponentFactory2.applyPaddingAndMargin(comp, padding, padding, bottomMargin);
        return comp;
    }

    /**
     * Same placement as createBottomSeekableProgress. The control state is handed to the component
     * before its layout params are set.
     */
    public static PlayerComponent createBottomSeekableProgressWithListener(Context ctx, FullscreenControl.ControlState controlState, int padding, int bottomMargin) {
        BottomSeekableProgressComp comp = new BottomSeekableProgressComp(ctx);
        comp.setStateProvider(controlState);
        ComponentFactory2.applyPaddingAndMargin(comp, padding, padding, bottomMargin);
        return comp;
    }

    /**
     * Full parent area, so the control layer spans the whole player.
     */
    public static PlayerComponent createClickPauseControl(Context ctx) {
        ClickPauseControlComp comp = new ClickPauseControlComp(ctx);
        comp.setLayoutParams(fullScreenLayoutParams());
        return comp;
    }

    public static PlayerComponent createClose(Context ctx) {
        BaseCloseComp comp = new BaseCloseComp(ctx);
        comp.setLayoutParams(fullScreenLayoutParams());
        return comp;
    }

    public static PlayerComponent createConcatControl(Context ctx) {
        ConcatControlComp comp = new ConcatControlComp(ctx);
        comp.setLayoutParams(fullScreenLayoutParams());
        return comp;
    }

    /**
     * Full parent area.
     */
    public static PlayerComponent createControl(Context ctx) {
        BaseControlComp comp = new BaseControlComp(ctx);
        comp.setLayoutParams(fullScreenLayoutParams());
        return comp;
    }

    public static PlayerComponent createCountDown(Context ctx) {
        BaseCountDownComp comp = new BaseCountDownComp(ctx);
        comp.setLayoutParams(fullScreenLayoutParams());
        return comp;
    }

    /**
     * Like createCountDown, but also looks up the countdown child and hides its background. The
     * lookup runs right after construction, so it only finds the child if the constructor already
     * added it. If findViewById returns null, the component is returned without that change.
     */
    public static PlayerComponent createCountDownAndStart(Context ctx) {
        BaseCountDownComp comp = new BaseCountDownComp(ctx);
        comp.setLayoutParams(fullScreenLayoutParams());
        // The cast expects the view under this id to be a VideoCountDownView; any other view type
        // would throw ClassCastException here.
        VideoCountDownView countDownView = (VideoCountDownView) comp.findViewById(ViewIds.countdown_view);
        if (countDownView != null) {
            countDownView.hideBackground();
        }
        return comp;
    }

    /**
     * Full-screen params with the gravity changed to CENTER.
     */
    public static PlayerComponent createDisplay(Context ctx) {
        BaseDisplayComp component = new BaseDisplayComp(ctx);
        FrameLayout.LayoutParams lp = fullScreenLayoutParams();
        lp.gravity = Gravity.CENTER;
        component.setLayoutParams(lp);
        return component;
    }

    public static PlayerComponent createDoubleTapSupport(Context ctx) {
        BaseDoubleTapSupportComp comp = new BaseDoubleTapSupportComp(ctx);
        comp.setLayoutParams(fullScreenLayoutParams());
        return comp;
    }

    /**
     * Takes no context and sets no layout params; returns a new NullPresenter on each call.
     */
    public static PlayerComponent createDefaultComponent() {
        return new NullPresenter();
    }

    /**
     * Sets no layout params for the end indication, unlike the error indication below.
     */
    public static PlayerComponent createEndIndication(Context ctx) {
        return new BaseEndIndicationComp(ctx);
    }

    public static PlayerComponent createErrorIndication(Context ctx) {
        BaseErrorIndicationComp comp = new BaseErrorIndicationComp(ctx);
        comp.setLayoutParams(fullScreenLayoutParams());
        return comp;
    }

    /**
     * Sets no layout params here.
     */
    public static PlayerComponent createCoverComponent(Context ctx) {
        return new GalaxyPlayerComp(ctx);
    }

    public static PlayerComponent createHorizontalGesture(Context ctx) {
        BaseHorizontalGestureComp comp = new BaseHorizontalGestureComp(ctx);
        comp.setLayoutParams(fullScreenLayoutParams());
        return comp;
    }

    public static PlayerComponent createLandscapeSpeedChoose(Context ctx) {
        BaseLandscapeSpeedChooseComp comp = new BaseLandscapeSpeedChooseComp(ctx);
        comp.setLayoutParams(fullScreenLayoutParams());
        return comp;
    }

    /**
     * Returns a new instance on every call. This is what lets callers change gravity, height or
     * margins on their copy without affecting any other component.
     */
    private static FrameLayout.LayoutParams fullScreenLayoutParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    public static PlayerComponent createNewsListHeaderDecoration(Context ctx) {
        BaseNewsListHeaderDecorationComp comp = new BaseNewsListHeaderDecorationComp(ctx);
        comp.setLayoutParams(fullScreenLayoutParams());
        return comp;
    }

    /**
     * Sets no layout params here.
     */
    public static PlayerComponent createCaptionComponent(Context ctx) {
        return new OrientationPresenter(ctx);
    }

    public static PlayerComponent createOverlay(Context ctx) {
        BaseOverlayComp comp = new BaseOverlayComp(ctx);
        comp.setLayoutParams(fullScreenLayoutParams());
        return comp;
    }

    /**
     * Sets no layout params here.
     */
    public static PlayerComponent createInfoComponent(Context ctx) {
        return new DefaultPlayerView(ctx);
    }
}
