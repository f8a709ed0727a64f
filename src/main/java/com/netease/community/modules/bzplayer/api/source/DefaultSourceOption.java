/*
 * Gives every SourceOption method a fallback, so a source can extend this class and override only
 * what differs. Identity and text values such as id, key, cache key, video id, title, definition,
 * cover and url are null; the source page is the exception and is empty. Numbers are zero apart
 * from volume. Of the boolean flags, only isSeekable, allowTouch, allowParentIntercept and
 * isMobileNetworkHintEnabled return true.
 */
package com.netease.community.modules.bzplayer.api.source;

/**
 * The option of a plain on-demand source: not live, not looped, not cached, seekable and touchable,
 * cropped in half screen and fitted in full screen. Sources override what differs.
 */
public class DefaultSourceOption implements SourceOption {

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public String getVideoId() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDefinition() {
        return null;
    }

    @Override
    public String getCoverUrl() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    /**
     * Unlike the other text values this one is the empty string, not null.
     */
    @Override
    public String getSourcePage() {
        return "";
    }

    @Override
    public int getSourceType() {
        return 0;
    }

    @Override
    public int getRetryCount() {
        return 0;
    }

    /**
     * Volume is 1, the full level, while every other number here is 0.
     */
    @Override
    public float getVolume() {
        return 1f;
    }

    @Override
    public float getAspectRatio() {
        return 0f;
    }

    @Override
    public long getStartPosition() {
        return 0;
    }

    @Override
    public long duration() {
        return 0;
    }

    /**
     * getScaleType(true) gives FIT_CENTER and getScaleType(false) gives CENTER_CROP; TOP_CROP is
     * never returned here.
     */
    @Override
    public ScaleType getScaleType(boolean isFullScreen) {
        return isFullScreen ? ScaleType.FIT_CENTER : ScaleType.CENTER_CROP;
    }

    @Override
    public boolean canPlayInBackground(boolean fullScreen) {
        return false;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public boolean isAutoPlay() {
        return false;
    }

    @Override
    public boolean isPreloadEnabled() {
        return false;
    }

    @Override
    public boolean isCacheEnabled() {
        return false;
    }

    @Override
    public boolean isPersistence() {
        return false;
    }

    @Override
    public boolean isSkipHeader() {
        return false;
    }

    @Override
    public boolean isSkipTail() {
        return false;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    /**
     * This flag and isSeekable differ: this one is false while isSeekable is true, and overriding
     * one leaves the other as it is.
     */
    @Override
    public boolean isAllowSeek() {
        return false;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public boolean allowTouch() {
        return true;
    }

    /**
     * Parent intercept is on by default, alongside touch, so a containing view may take gestures
     * unless a source turns this off.
     */
    @Override
    public boolean allowParentIntercept() {
        return true;
    }

    @Override
    public boolean ignoreProgress() {
        return false;
    }

    @Override
    public boolean isProgressHidden() {
        return false;
    }

    @Override
    public boolean isAutoShowTitle() {
        return false;
    }

    @Override
    public boolean isHalfScreenTitleEnabled() {
        return false;
    }

    /**
     * Among the title and progress display flags, this hint is the only one on by default.
     */
    @Override
    public boolean isMobileNetworkHintEnabled() {
        return true;
    }

    @Override
    public boolean isAdaptive() {
        return false;
    }

    @Override
    public boolean isVerticalVideo() {
        return false;
    }

    @Override
    public boolean isAdEnabled() {
        return false;
    }

    /**
     * Panel margins are off in both directions; each must be overridden on its own.
     */
    @Override
    public boolean usePanelWidthMargin() {
        return false;
    }

    @Override
    public boolean usePanelHeightMargin() {
        return false;
    }
}
