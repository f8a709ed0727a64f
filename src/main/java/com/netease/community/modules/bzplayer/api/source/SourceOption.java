package com.netease.community.modules.bzplayer.api.source;

/**
 * What a player source asks of the player: how to show it (scale, title, progress), how to play it
 * (live, loop, mute, seek, cache) and what to report for it. DefaultSourceOption gives the defaults.
 */
public interface SourceOption {

    enum ScaleType {
        FIT_CENTER,
        CENTER_CROP,
        TOP_CROP
    }

    String getId();

    String getKey();

    String getCacheKey();

    String getVideoId();

    String getTitle();

    String getDefinition();

    String getCoverUrl();

    String getUrl();

    String getSourcePage();

    int getSourceType();

    int getRetryCount();

    float getVolume();

    float getAspectRatio();

    long getStartPosition();

    long duration();

    ScaleType getScaleType(boolean isFullScreen);

    boolean canPlayInBackground(boolean fullScreen);

    boolean isLive();

    boolean isFullScreen();

    boolean isLooping();

    boolean isMuted();

    boolean isAutoPlay();

    boolean isPreloadEnabled();

    boolean isCacheEnabled();

    boolean isPersistence();

    boolean isSkipHeader();

    boolean isSkipTail();

    boolean isRepeatable();

    boolean isAllowSeek();

    boolean isSeekable();

    boolean allowTouch();

    boolean allowParentIntercept();

    boolean ignoreProgress();

    boolean isProgressHidden();

    boolean isAutoShowTitle();

    boolean isHalfScreenTitleEnabled();

    boolean isMobileNetworkHintEnabled();

    boolean isAdaptive();

    boolean isVerticalVideo();

    boolean isAdEnabled();

    boolean usePanelWidthMargin();

    boolean usePanelHeightMargin();
}
