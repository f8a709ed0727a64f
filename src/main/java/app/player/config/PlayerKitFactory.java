/*
 * Builds a ConfigurablePlayer.PlayerConfig for a given KitType. buildConfig switches on the type
 * and calls one private builder method, which puts component kits into a PlayerConfig.Builder
 * keyed by class, each kit produced by a ComponentFactory2 call with the given context. Some
 * builders then put caller-supplied components after their defaults. Several also set mute play
 * mode, looping, auto start, or a threshold policy from createRatioConfig that is passed to
 * setSpeedControl. The class keeps no state between calls.
 */
package app.player.config;

import android.content.Context;

import app.callback.SimpleCallback;
import app.player.ComponentFactory2;
import app.video.model.GestureThresholdCheck;

import autoplay.DistanceThresholdPolicy;

import com.netease.community.modules.bzplayer.api.config.KitType;
import com.netease.community.modules.bzplayer.api.listvideo.MutePlayMode;
import com.netease.community.modules.bzplayer.components.control.ClickPauseControlComp;
import com.netease.community.utils.DimensionUtils;


import player.core.ConfigurablePlayer;
import player.core.PlayerComponent;

import player.components.BufferingView;
import player.components.ControlsView;
import player.components.ErrorView;
import player.components.EndCardView;
import player.components.FullscreenControl;
import player.components.GestureView;
import player.components.HintView2;
import player.components.HorizontalGestureView;
import player.components.InfoPanel;
import player.components.InteractiveAreaView;
import player.components.LoadingView;
import player.components.OrientationControl;
import player.components.PlayerFeature;
import player.components.PlayerFrame;
import player.components.PlayerOverlay;
import player.components.PlayerPlaceholder;
import player.components.ProgressView;
import player.components.SeekView;
import player.components.SpeedControl;
import player.components.TouchOverlay;
import player.components.VideoSurface;

import player.base.PlayerBase;

import java.util.Map;

/**
 * Has no fields, so one instance can build configs for any kit type in any order, and nothing from
 * one buildConfig call carries into the next.
 */
public class PlayerKitFactory {

    /**
     * Article config: thirteen default kits, then any extras from the caller. No mute mode,
     * looping, auto start or threshold policy is set, so the builder's own defaults for those
     * apply.
     */
    private ConfigurablePlayer.PlayerConfig buildArticleConfig(Context context, Map<Class, PlayerComponent> extraComponents) {
        ConfigurablePlayer.PlayerConfig.Builder builder = new ConfigurablePlayer.PlayerConfig.Builder()
                .putKit(LoadingView.class, ComponentFactory2.createUiState(context))
                .putKit(HintView2.class, ComponentFactory2.createTrafficConfirm(context))
                .putKit(SpeedControl.class, ComponentFactory2.createConcatControl(context))
                .putKit(BufferingView.class, ComponentFactory2.createEndIndication(context))
                .putKit(OrientationControl.class, ComponentFactory2.createCaptionComponent(context))
                .putKit(PlayerPlaceholder.class, ComponentFactory2.createPlaceholderComponent(context))
                .putKit(ControlsView.class, ComponentFactory2.createControl(context))
                .putKit(SeekView.class, ComponentFactory2.createBottomProgress(context))
                .putKit(PlayerFrame.class, ComponentFactory2.createVerticalGesture(context))
                .putKit(HorizontalGestureView.class, ComponentFactory2.createHorizontalGesture(context))
                .putKit(InfoPanel.class, ComponentFactory2.createCoverComponent(context))
                .putKit(PlayerOverlay.class, ComponentFactory2.createClose(context))
                .putKit(InteractiveAreaView.class, ComponentFactory2.createTitle(context));

        // A null map is allowed here and adds nothing. Extras are put after all the defaults, so
        // an extra keyed by a class already used above comes from the later putKit call.
        if (extraComponents != null) {
            for (Map.Entry<Class, PlayerComponent> item : extraComponents.entrySet()) {
                builder.putKit(item.getKey(), item.getValue());
            }
        }

        return builder.build();
    }

    /**
     * Five kits only: the HintView2 slot gets an empty component, and ControlsView gets the
     * click-pause control rather than the full control used by the article config.
     */
    private ConfigurablePlayer.PlayerConfig buildArticleMiniConfig(Context context) { // 文章页播放器小窗
        return new ConfigurablePlayer.PlayerConfig.Builder()
                .putKit(InfoPanel.class, ComponentFactory2.createCoverComponent(context))
                .putKit(PlayerPlaceholder.class, ComponentFactory2.createPlaceholderComponent(context))
                .putKit(HintView2.class, ComponentFactory2.createEmptyComponent())
                .putKit(ControlsView.class, ComponentFactory2.createClickPauseControl(context))
                .putKit(SpeedControl.class, ComponentFactory2.createSmallErrorIndicator(context))
                .build();
    }

    private ConfigurablePlayer.PlayerConfig buildAudioPreviewConfig(Context context) {
        // Fixed control state handed to the bottom seekable progress: it reports fullscreen as
        // true and a mode of 1 on every call, whatever the player is actually doing.
        FullscreenControl.ControlState controlState = new FullscreenControl.ControlState() {
            @Override
            public boolean isFullscreen() {
                return true;
            }

            @Override
            public int getMode() {
                return 1;
            }
        };

        // Audio preview puts an empty view in the VideoSurface slot. Pixel offsets come from
        // DimensionUtils.dipToPx cast to int, which drops any fraction: the progress hint gets the
        // value for 0 dp, and the seekable progress gets the value for 20 dp together with
        // controlState.
        return new ConfigurablePlayer.PlayerConfig.Builder()
                .putKit(VideoSurface.class, ComponentFactory2.createEmptyView(context))
                .putKit(PlayerBase.class, ComponentFactory2.createProgressHintWithOffset(context, (int) DimensionUtils.dipToPx(0),1))
                .putKit(FullscreenControl.class, ComponentFactory2.createBottomSeekableProgressWithListener(context,controlState,(int) DimensionUtils.dipToPx(20),0))
                .putKit(ControlsView.class, ComponentFactory2.createAudioClickPause(context))
                .build();
    }


    /**
     * Maps a kit type to the threshold policy passed to setSpeedControl. VIDEO_LIST_VIDEO gets Y
     * 0.25; DYNAMIC, NEWS_LIST_VIDEO and COMMENT_LIST share Y 0.5; NEWS_LIST_HEADER sets both X
     * and Y to 0.7.
     */
    private static GestureThresholdCheck createRatioConfig(KitType kitType) {
        // A null kitType throws NullPointerException at this switch.
        switch (kitType) {
            case VIDEO_LIST_VIDEO:
                return new DistanceThresholdPolicy.Builder().thresholdY(0.25f).build();
            case DYNAMIC:
            case NEWS_LIST_VIDEO:
            case COMMENT_LIST:
                return new DistanceThresholdPolicy.Builder().thresholdY(0.5f).build();
            case NEWS_LIST_HEADER:
                return new DistanceThresholdPolicy.Builder().thresholdX(0.7f).thresholdY(0.7f).build();
            // Any other type gets null. Every call in this class passes one of the five handled
            // types, so none of the built configs receives null from here.
            default:
                return null;
        }
    }

    /**
     * Comment immersive config: thirteen kits with display, error and gesture kits, double-tap
     * support in the ControlsView slot, and the header decoration. The caller's extras follow, and
     * looping and auto start are turned on.
     */
    private ConfigurablePlayer.PlayerConfig buildCommentImmersiveConfig(Context context, Map<Class, PlayerComponent> extraComponents) { // 跟帖沉浸式
        ConfigurablePlayer.PlayerConfig.Builder builder = new ConfigurablePlayer.PlayerConfig.Builder()
                .putKit(VideoSurface.class, ComponentFactory2.createDisplay(context))
                .putKit(ErrorView.class, ComponentFactory2.createErrorIndication(context))
                .putKit(LoadingView.class, ComponentFactory2.createUiState(context))
                .putKit(HintView2.class, ComponentFactory2.createTrafficConfirm(context))
                .putKit(SpeedControl.class, ComponentFactory2.createConcatControl(context))
                .putKit(OrientationControl.class, ComponentFactory2.createCaptionComponent(context))
                .putKit(PlayerPlaceholder.class, ComponentFactory2.createPlaceholderComponent(context))
                .putKit(PlayerFrame.class, ComponentFactory2.createVerticalGesture(context))
                .putKit(HorizontalGestureView.class, ComponentFactory2.createHorizontalGesture(context))
                .putKit(InfoPanel.class, ComponentFactory2.createCoverComponent(context))
                .putKit(ControlsView.class, ComponentFactory2.createDoubleTapSupport(context))
                .putKit(InteractiveAreaView.class, ComponentFactory2.createTitle(context))
                .putKit(PlayerFeature.class, ComponentFactory2.createNewsListHeaderDecoration(context));

        // There is no null guard here, unlike the article, comment list and im builders, so this
        // method needs a non-null map. An empty map adds nothing.
        for (Map.Entry<Class, PlayerComponent> item : extraComponents.entrySet()) {
            builder.putKit(item.getKey(), item.getValue());
        }

        // Looping and auto start are the only non-kit settings here; no mute mode or threshold
        // policy is set.
        return builder.enableLoop().enableAutoStart().build();
    }

    /**
     * Comment list config: five default kits including the countdown-and-start progress view, then
     * optional extras, played muted.
     */
    private ConfigurablePlayer.PlayerConfig buildCommentListConfig(Context context, Map<Class, PlayerComponent> extraComponents) { // 跟帖
        ConfigurablePlayer.PlayerConfig.Builder builder = new ConfigurablePlayer.PlayerConfig.Builder()
                .putKit(LoadingView.class, ComponentFactory2.createUiState(context))
                .putKit(HintView2.class, ComponentFactory2.createTrafficConfirm(context))
                .putKit(PlayerPlaceholder.class, ComponentFactory2.createPlaceholderComponent(context))
                .putKit(InfoPanel.class, ComponentFactory2.createCoverComponent(context))
                .putKit(ProgressView.class, ComponentFactory2.createCountDownAndStart(context));

        // Null extras are skipped, as in the article and im builders.
        if (extraComponents != null) {
            for (Map.Entry<Class, PlayerComponent> item : extraComponents.entrySet()) {
                builder.putKit(item.getKey(), item.getValue());
            }
        }

        // Mute mode and the COMMENT_LIST policy (Y 0.5) are set after the extras are put, just
        // before build.
        return builder.setMutePlayMode(MutePlayMode.MUTE).setSpeedControl(createRatioConfig(KitType.COMMENT_LIST)).build();
    }

    /**
     * DYNAMIC config: the same eight kits from the same factory calls as the news list video
     * config, also muted with Y 0.5. The two configs therefore match kit for kit and in every
     * setting.
     */
    private ConfigurablePlayer.PlayerConfig buildDynamicConfig(Context context) {
        return new ConfigurablePlayer.PlayerConfig.Builder()
                .putKit(LoadingView.class, ComponentFactory2.createUiState(context))
                .putKit(HintView2.class, ComponentFactory2.createTrafficConfirm(context))
                .putKit(SpeedControl.class, ComponentFactory2.createConcatControl(context))
                .putKit(PlayerPlaceholder.class, ComponentFactory2.createPlaceholderComponent(context))
                .putKit(InfoPanel.class, ComponentFactory2.createCoverComponent(context))
                .putKit(ProgressView.class, ComponentFactory2.createCountDown(context))
                .putKit(BufferingView.class, ComponentFactory2.createEndIndication(context))
                .putKit(InteractiveAreaView.class, ComponentFactory2.createTitle(context))
                .setMutePlayMode(MutePlayMode.MUTE).setSpeedControl(createRatioConfig(KitType.DYNAMIC)).build();
    }

    /**
     * IM config: seven kits including its own display surface and the full control, then optional
     * extras. No mute, loop, auto start or threshold is set.
     */
    private ConfigurablePlayer.PlayerConfig buildImListConfig(Context context, Map<Class, PlayerComponent> extraComponents) { // im
        ConfigurablePlayer.PlayerConfig.Builder builder = new ConfigurablePlayer.PlayerConfig.Builder()
                .putKit(VideoSurface.class, ComponentFactory2.createDisplay(context))
                .putKit(LoadingView.class, ComponentFactory2.createUiState(context))
                .putKit(HintView2.class, ComponentFactory2.createTrafficConfirm(context))
                .putKit(PlayerPlaceholder.class, ComponentFactory2.createPlaceholderComponent(context))
                .putKit(InfoPanel.class, ComponentFactory2.createCoverComponent(context))
                .putKit(ControlsView.class, ComponentFactory2.createControl(context))
                .putKit(SpeedControl.class, ComponentFactory2.createConcatControl(context));

        if (extraComponents != null) {
            for (Map.Entry<Class, PlayerComponent> item : extraComponents.entrySet()) {
                builder.putKit(item.getKey(), item.getValue());
            }
        }

        return builder.build();
    }

    /**
     * Immersive video config has the largest default set, seventeen kits, adding double-tap
     * animation, the end overlay and the header decoration. createDoubleTapSupport is called
     * twice, once for the GestureView key and once for the ControlsView key.
     */
    private ConfigurablePlayer.PlayerConfig buildImmersiveConfig(Context context, Map<Class, PlayerComponent> extraComponents) {
        ConfigurablePlayer.PlayerConfig.Builder builder = new ConfigurablePlayer.PlayerConfig.Builder()
                .putKit(VideoSurface.class, ComponentFactory2.createDisplay(context))
                .putKit(ErrorView.class, ComponentFactory2.createErrorIndication(context))
                .putKit(LoadingView.class, ComponentFactory2.createUiState(context))
                .putKit(HintView2.class, ComponentFactory2.createTrafficConfirm(context))
                .putKit(SpeedControl.class, ComponentFactory2.createConcatControl(context))
                .putKit(BufferingView.class, ComponentFactory2.createEndIndication(context))
                .putKit(OrientationControl.class, ComponentFactory2.createCaptionComponent(context))
                .putKit(PlayerPlaceholder.class, ComponentFactory2.createPlaceholderComponent(context))
                .putKit(PlayerFrame.class, ComponentFactory2.createVerticalGesture(context))
                .putKit(HorizontalGestureView.class, ComponentFactory2.createHorizontalGesture(context))
                .putKit(GestureView.class, ComponentFactory2.createDoubleTapSupport(context))
                .putKit(TouchOverlay.class, ComponentFactory2.createDoubleTapAnimation(context))
                .putKit(InfoPanel.class, ComponentFactory2.createCoverComponent(context))
                .putKit(ControlsView.class, ComponentFactory2.createDoubleTapSupport(context))
                .putKit(InteractiveAreaView.class, ComponentFactory2.createTitle(context))
                .putKit(EndCardView.class, ComponentFactory2.createOverlay(context))
                .putKit(PlayerFeature.class, ComponentFactory2.createNewsListHeaderDecoration(context));

        // Like the comment immersive builder, this needs a non-null map. Extras go in after all
        // seventeen defaults.
        for (Map.Entry<Class, PlayerComponent> item : extraComponents.entrySet()) {
            builder.putKit(item.getKey(), item.getValue());
        }

        return builder.enableLoop().enableAutoStart().build();
    }

    /**
     * Launcher config is an empty builder, so the player gets no component kits and only the
     * builder's default settings.
     */
    private ConfigurablePlayer.PlayerConfig buildLauncherConfig(Context context) {
        return new ConfigurablePlayer.PlayerConfig.Builder()
                .build();
    }

    /**
     * Media gallery config: the click-pause control is keyed by ClickPauseControlComp rather than
     * the ControlsView key used in the mini config. The progress hint gets the int pixel value for
     * 0 dp, and the seekable progress gets the value for 20 dp with a trailing 0.
     */
    private  ConfigurablePlayer.PlayerConfig buildMediaGalleryConfig(Context context){
        return new ConfigurablePlayer.PlayerConfig.Builder()
                .putKit(LoadingView.class, ComponentFactory2.createUiState(context))
                .putKit(ClickPauseControlComp.class, ComponentFactory2.createClickPauseControl(context))
                .putKit(PlayerBase.class, ComponentFactory2.createProgressHint(context, (int) DimensionUtils.dipToPx(0)))
                .putKit(FullscreenControl.class, ComponentFactory2.createBottomSeekableProgress(context, (int) DimensionUtils.dipToPx(20), 0))
                .putKit(HintView2.class, ComponentFactory2.createTrafficConfirm(context))
                .putKit(SpeedControl.class, ComponentFactory2.createConcatControl(context))
                .build();
    }


    /**
     * News list header config: eight kits, including bottom progress and a landscape speed chooser
     * keyed by SimpleCallback. It plays muted with the only policy that sets X as well as Y, both
     * 0.7.
     */
    private ConfigurablePlayer.PlayerConfig buildNewsListHeaderConfig(Context context) { // newslistheader
        return new ConfigurablePlayer.PlayerConfig.Builder()
                .putKit(LoadingView.class, ComponentFactory2.createUiState(context))
                .putKit(HintView2.class, ComponentFactory2.createTrafficConfirm(context))
                .putKit(SpeedControl.class, ComponentFactory2.createConcatControl(context))
                .putKit(BufferingView.class, ComponentFactory2.createEndIndication(context))
                .putKit(PlayerPlaceholder.class, ComponentFactory2.createPlaceholderComponent(context))
                .putKit(InfoPanel.class, ComponentFactory2.createCoverComponent(context))
                .putKit(SeekView.class, ComponentFactory2.createBottomProgress(context))
                .putKit(SimpleCallback.class, ComponentFactory2.createLandscapeSpeedChoose(context))
                .setMutePlayMode(MutePlayMode.MUTE).setSpeedControl(createRatioConfig(KitType.NEWS_LIST_HEADER)).build();
    }


    /**
     * News list video config: countdown progress and title on top of the shared list kits, muted,
     * with NEWS_LIST_VIDEO's Y threshold of 0.5.
     */
    private ConfigurablePlayer.PlayerConfig buildNewsListVideoConfig(Context context) { // newslistvideo
        return new ConfigurablePlayer.PlayerConfig.Builder()
                .putKit(LoadingView.class, ComponentFactory2.createUiState(context))
                .putKit(HintView2.class, ComponentFactory2.createTrafficConfirm(context))
                .putKit(SpeedControl.class, ComponentFactory2.createConcatControl(context))
                .putKit(PlayerPlaceholder.class, ComponentFactory2.createPlaceholderComponent(context))
                .putKit(InfoPanel.class, ComponentFactory2.createCoverComponent(context))
                .putKit(ProgressView.class, ComponentFactory2.createCountDown(context))
                .putKit(BufferingView.class, ComponentFactory2.createEndIndication(context))
                .putKit(InteractiveAreaView.class, ComponentFactory2.createTitle(context))
                .setMutePlayMode(MutePlayMode.MUTE).setSpeedControl(createRatioConfig(KitType.NEWS_LIST_VIDEO)).build();
    }

    /**
     * Video preview config: the same six keys and factory calls as the media gallery config, put
     * in a different order, with no mute, loop or threshold settings.
     */
    private ConfigurablePlayer.PlayerConfig buildVideoPreviewConfig(Context context) {
        return new ConfigurablePlayer.PlayerConfig.Builder()
                .putKit(LoadingView.class, ComponentFactory2.createUiState(context))
                .putKit(ClickPauseControlComp.class, ComponentFactory2.createClickPauseControl(context))
                .putKit(FullscreenControl.class, ComponentFactory2.createBottomSeekableProgress(context, (int) DimensionUtils.dipToPx(20),0))
                .putKit(HintView2.class, ComponentFactory2.createTrafficConfirm(context))
                .putKit(SpeedControl.class, ComponentFactory2.createConcatControl(context))
                .putKit(PlayerBase.class, ComponentFactory2.createProgressHint(context, (int) DimensionUtils.dipToPx(0)))
                .build();

    }


    /**
     * Video list config: fourteen kits with gesture, double-tap and end overlay support, looping
     * and auto start on, and the lowest threshold in createRatioConfig, Y 0.25. It takes no
     * extras.
     */
    private ConfigurablePlayer.PlayerConfig buildVideoListConfig(Context context) { // videolist
        return new ConfigurablePlayer.PlayerConfig.Builder()
                .putKit(LoadingView.class, ComponentFactory2.createUiState(context))
                .putKit(HintView2.class, ComponentFactory2.createTrafficConfirm(context))
                .putKit(SpeedControl.class, ComponentFactory2.createConcatControl(context))
                .putKit(BufferingView.class, ComponentFactory2.createEndIndication(context))
                .putKit(OrientationControl.class, ComponentFactory2.createCaptionComponent(context))
                .putKit(PlayerPlaceholder.class, ComponentFactory2.createPlaceholderComponent(context))
                .putKit(ControlsView.class, ComponentFactory2.createControl(context))
                .putKit(SeekView.class, ComponentFactory2.createBottomProgress(context))
                .putKit(PlayerFrame.class, ComponentFactory2.createVerticalGesture(context))
                .putKit(HorizontalGestureView.class, ComponentFactory2.createHorizontalGesture(context))
                .putKit(GestureView.class, ComponentFactory2.createDoubleTapSupport(context))
                .putKit(InfoPanel.class, ComponentFactory2.createCoverComponent(context))
                .putKit(InteractiveAreaView.class, ComponentFactory2.createTitle(context))
                .putKit(EndCardView.class, ComponentFactory2.createOverlay(context))
                .enableLoop().enableAutoStart().setSpeedControl(createRatioConfig(KitType.VIDEO_LIST_VIDEO))
                .build();

    }

    /**
     * Only ARTICLE, COMMENT_LIST, COMMENT_IMMERSIVE, IMMERSIVE_VIDEO and IM_MEDIA pass advances
     * on; every other type ignores it. COMMENT_IMMERSIVE and IMMERSIVE_VIDEO need it non-null,
     * while the other three accept null.
     */
    public ConfigurablePlayer.PlayerConfig buildConfig(KitType kitType, Context context, Map<Class, PlayerComponent> advances) {
        // Each case returns directly, so there is no fall-through between cases.
        switch (kitType) {
            case ARTICLE:
                return buildArticleConfig(context, advances);
            case ARTICLE_MINI:
                return buildArticleMiniConfig(context);
            case VIDEO_LIST_VIDEO:
                return buildVideoListConfig(context);
            case NEWS_LIST_VIDEO:
                return buildNewsListVideoConfig(context); // newslistvideo
            case NEWS_LIST_HEADER:
                return buildNewsListHeaderConfig(context); // newslistheader
            case COMMENT_LIST:
                return buildCommentListConfig(context, advances); // 跟帖
            case COMMENT_IMMERSIVE:
                return buildCommentImmersiveConfig(context, advances); // 跟帖沉浸式
            case DYNAMIC:
                return buildDynamicConfig(context);
            case IMMERSIVE_VIDEO:
                return buildImmersiveConfig(context, advances);
            case LAUNCHER:
                return buildLauncherConfig(context);
            case IM_MEDIA:
                return buildImListConfig(context, advances); // im
            case VIDEOPREVIE:
                return buildVideoPreviewConfig(context);
            case MEDIA_GALLERY:
                return buildMediaGalleryConfig(context);
            case AUDIO_PREVIE:
                return buildAudioPreviewConfig(context);
        }
        // Reached for any KitType without a case above, so callers get a null config for those
        // types.
        return null;
    }
}
