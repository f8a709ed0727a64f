/*
 * Describes one playable video with several candidate streams and derives the player's options
 * mostly from an integer viewType fixed at construction. streams holds the alternatives and
 * currentIndex selects one of them. updateCurrentIndex picks the selection from the definition
 * setting in VideoSettings, onLoadStateChanged drops H.265 streams when cellular is off, and
 * getCurrentStream reads the selection. value, prepare, isLive and the start position all go
 * through the current stream. setStreams must have received a non-empty list before
 * onLoadStateChanged or updateCurrentIndex run, because both read streams directly.
 */
package video.source;

import android.graphics.Bitmap;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.bzplayer.api.source.DefaultSourceOption;
import com.netease.community.modules.bzplayer.api.source.SourceOption;

import java.util.Iterator;
import java.util.List;

import app.media.CommonVideoPlayController;
import app.player.source.PlayerSource;
import app.sysinfo.SystemUtils2;
import app.video.VideoSettings;

public class VideoSource extends PlayerSource {


    private int duration;
    /**
     * Index into streams. It stays 0 until updateCurrentIndex runs and is kept within the list by
     * onLoadStateChanged.
     */
    private int currentIndex;
    /**
     * Reported as the option's volume and also compared against thresholds in getScaleType and
     * canPlayInBackground.
     */
    private float ratio;
    private boolean autoPlay;
    private boolean portrait;
    private boolean verticalVideo;
    private boolean forceFit;
    private String vid;
    private String title;
    private String cover;
    private String skipId;    // 当前video跳转ID
    private String skipType;  // 当前video跳转类型
    private int sdSize;
    private int viewType; // 视频视图类型
    /**
     * Following video, which the converter links at most one level deep.
     */
    private VideoSource next;
    private Bitmap coverBitmap;
    private List<VideoStream> streams;

    public VideoSource(int viewType) {
        super(null);
        this.viewType = viewType;
    }


    @Override
    protected SourceOption createDefaultOption() {
        return new DefaultSourceOption() {


            @Override
            public String getCoverUrl() {
                // viewType 17 gets an empty cover, and every other type reports the title field
                // here.
                if (viewType == 17) {
                    return "";
                } else {
                    return title;
                }
            }

            @Override
            public float getVolume() {
                return ratio;
            }

            @Override
            public long getStartPosition() {
                // Starts at the current stream's preload size, or at 0 when no stream is selected.
                return getCurrentStream() != null ? getCurrentStream().getPreloadSize() : 0;
            }

            @Override
            public long duration() {
                return duration;
            }

            @Override
            public String getVideoId() {
                // For viewTypes 13, 11, 6 and 18 the cover is passed through
                // CommonVideoPlayController.getThumbUrl, and other types return it unchanged.
                return (viewType == 13
                        || viewType == 11
                        || viewType == 6
                        || viewType == 18)
                        ? CommonVideoPlayController.getThumbUrl(cover)
                        : cover;
            }

            @Override
            public String getUrl() {
                // This check comes before isAllowSeek because 17 also allows seeking. Each branch
                // returns a fixed label, and other types defer to the default.
                if (viewType == 17) {
                    return "沉浸页评论视频";
                } else if (isAllowSeek()) {
                    return "沉浸页";
                } else if (viewType == 3) {
                    return "列表页";
                }
                return super.getUrl();
            }

            @Override
            public boolean isLive() {
                return isAllowSeek();
            }

            @Override
            public String getDefinition() {
                return vid;
            }

            @Override
            public String getId() {
                return vid;
            }

            @Override
            public boolean isAutoPlay() {
                return true;
            }

            // Muted exactly when the source was built with autoplay set.
            @Override
            public boolean isMuted() {
                return VideoSource.this.autoPlay;
            }

            @Override
            public boolean isLooping() {
                return viewType == 6 ||
                        viewType == 10 ||
                        viewType == 13 ||
                        viewType == 11 || super.isLooping();
            }

            @Override
            public boolean isCacheEnabled() {
                // Types that allow seeking never use the cache, and the others follow the portrait
                // flag.
                if (isAllowSeek()) {
                    return false;
                } else {
                    return VideoSource.this.portrait;
                }
            }

            @Override
            public SourceOption.ScaleType getScaleType(boolean isFullScreen) {
                // Example: a 1080 by 2400 screen with no navigation bar gives 0.45, which is below
                // 0.69. A video ratio of 0.5, not above 0.5625, is then cropped to fill, while a
                // ratio of 0.6 is fitted.
                if (viewType == 15 ||
                        viewType == 20) {
                    float screenRatio = SystemUtils2.getScreenWidth() / (float) (SystemUtils2.getScreenHeight() - SystemUtils2.getNavigationBarHeight());
                    if (Float.compare(screenRatio, 0.69F) < 0 && Float.compare(VideoSource.this.getRatio(), 0.5625F) <= 0) {
                        return ScaleType.CENTER_CROP;
                    } else {
                        return ScaleType.FIT_CENTER;
                    }
                } else if (viewType == 17 && VideoSource.this.getRatio() > 0.60d) {
                    return ScaleType.FIT_CENTER;
                }
                if (isFullScreen) {
                    return ScaleType.FIT_CENTER;
                } else {
                    return super.getScaleType(false);
                }
            }

            @Override
            public boolean canPlayInBackground(boolean fullScreen) {
                // Seek-enabled types keep playing in the background outside full screen when ratio
                // is at least 1.
                if (isAllowSeek() && !fullScreen && VideoSource.this.ratio >= 1f) {
                    return true;
                } else {
                    return super.canPlayInBackground(fullScreen);
                }
            }

            @Override
            public boolean isSkipHeader() {
                return viewType == 3 || super.isSkipHeader();
            }

            @Override
            public boolean isRepeatable() {
                return isAllowSeek() || super.isRepeatable();
            }

            @Override
            public int getRetryCount() {
                return viewType;
            }

            @Override
            public boolean isAllowSeek() {
                // This 15/17/20 group drives the label, live flag, caching, background play and
                // repeat choices made by the overrides above.
                return viewType == 15
                        || viewType == 17
                        || viewType == 20;
            }

            @Override
            public boolean isAdEnabled() {
                return VideoSource.this.verticalVideo;
            }
        };
    }

    public List<VideoStream> getStreams() {
        return streams;
    }

    public int getDuration() {
        return duration;
    }

    public VideoSource getNext() {
        return next;
    }

    public float getRatio() {
        return ratio;
    }

    public String getSkipId() {
        return skipId;
    }

    public String getSkipType() {
        return skipType;
    }

    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    public boolean isForceFit() {
        return forceFit;
    }

    public String getTitle() {
        return title;
    }

    public String getVid() {
        return vid;
    }

    protected void updateCurrentIndex() {
        // Counts the non-null streams whose resolution is below the definition setting, capped at
        // the last index. Example: resolutions 1, 2 and 3 with setting 3 give index 2, and with
        // setting 10 the cap also holds it at 2. If the streams are ordered by rising resolution,
        // this selects the first one that reaches the setting.
        currentIndex = 0;
        int definition = VideoSettings.getVideoDefinition();
        for (int i = 0; i < streams.size(); i++) {
            VideoStream stream = streams.get(i);
            if (stream != null && stream.getResolution() < definition && currentIndex < streams.size() - 1) {
                ++currentIndex;
            }
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSdSize(int sdSize) {
        this.sdSize = sdSize;
    }

    public void setNext(VideoSource next) {
        this.next = next;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setSkipId(String skipId) {
        this.skipId = skipId;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public void setCoverBitmap(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
    }

    public void setForceFit(boolean forceFit) {
        this.forceFit = forceFit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVerticalVideo(boolean verticalVideo) {
        this.verticalVideo = verticalVideo;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setStreams(List<VideoStream> streams) {
        // Null or empty lists are ignored, so earlier streams stay in place and a null result from
        // the converter changes nothing.
        if (DataUtils.isEmpty(streams)) {
            return;
        }
        this.streams = streams;
        NTLog.i("VideoSource", toString());
    }

    @Override
    public boolean isLive() {
        // Live here means the current stream is H.265, while the option's isLive follows
        // isAllowSeek instead.
        VideoStream stream = getCurrentStream();
        return stream != null && stream.isH265();
    }

    @Override
    public void prepare() {
        super.prepare();
        // Only the currently selected stream is prepared, and only after the parent.
        VideoStream stream = getCurrentStream();
        if (stream != null) {
            stream.prepare();
        }
    }

    @Override
    public void onLoadStateChanged(boolean isCellularNetworkEnabled) {
        super.onLoadStateChanged(isCellularNetworkEnabled);
        // Requires non-null streams. With cellular disabled, every H.265 stream is removed for
        // good. currentIndex is shifted down for each removed stream that came before it and kept
        // within the list.
        Iterator<VideoStream> iterator = streams.iterator();
        // Example: streams A (H.265), B and C (H.265) with currentIndex 1 and cellular off leave
        // [B] at index 0. With currentIndex 2 the index drops to 1, and the clamp below brings it
        // to 0.
        int index = 0;
        // Snapshot taken before removals, so the original positions counted by index are compared
        // while currentIndex is decremented.
        int selected = currentIndex;
        while (iterator.hasNext()) {
            if (iterator.next().isH265() && !isCellularNetworkEnabled) {
                iterator.remove();
                if (index < selected) {
                    currentIndex--;
                }
            }
            index++;
        }
        if (currentIndex >= streams.size()) {
            currentIndex = Math.max(0, streams.size() - 1);
        }
    }

    @Override
    public boolean isCached() {
        // Always false, and ResumableVideoSource falls back to this answer.
        return false;
    }

    @Override
    public void release() {
        super.release();
        // Without streams there is nothing to reselect. Otherwise the selection is reset from the
        // current definition setting.
        List<VideoStream> streams = this.streams;
        if (streams == null) {
            return;
        }
        updateCurrentIndex();
    }

    @Override
    public String toString() {
        if (DataUtils.isEmpty(streams)) {
            return "data empty";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("\n");
        for (VideoStream stream : streams) {
            builder.append(stream);
            builder.append("\n");
        }
        return builder.toString();
    }

    @Override
    public String value() {
        // Returns the text "error" as the value when no stream is selected.
        return getCurrentStream() != null ? getCurrentStream().value() : "error";
    }

    /**
     * 获取当前选中的播放流
     */
    public VideoStream getCurrentStream() {
        return resolveCurrentStream(false);
    }

    public VideoStream resolveCurrentStream(boolean updateCurrentIndex) {
        // Passing true recomputes the selection from the definition setting before reading it.
        if (updateCurrentIndex) {
            updateCurrentIndex();
        }
        return DataUtils.getItemData(streams, currentIndex);
    }

    /**
     * One playable stream. Its setters return this so the converter can chain them.
     */
    public static class VideoStream extends PlayerSource {

        private int resolution;
        private boolean h265;
        private int preloadSize;
        private String qualityDesc;
        private int videoSize;

        public VideoStream(String url) {
            super(url);
        }

        @Override
        public void prepare() {
            super.prepare();
        }

        public int getPreloadSize() {
            return preloadSize;
        }

        public String getQualityDesc() {
            return qualityDesc;
        }

        public int getResolution() {
            return resolution;
        }

        public boolean isH265() {
            return h265;
        }

        public int getVideoSize() {
            return videoSize;
        }


        public VideoStream setH265(boolean h265) {
            this.h265 = h265;
            return this;
        }

        @Override
        public String toString() {
            return super.toString() + ", resolution: " + resolution;
        }

        public VideoStream setPreloadSize(int preloadSize) {
            this.preloadSize = preloadSize;
            return this;
        }

        public VideoStream setQualityDesc(String qualityDesc) {
            this.qualityDesc = qualityDesc;
            return this;
        }

        public VideoStream setResolution(int resolution) {
            this.resolution = resolution;
            return this;
        }

        public VideoStream setVideoSize(int videoSize) {
            this.videoSize = videoSize;
            return this;
        }
    }

    /**
     * A resolution and label pair built by VideoSourceConverter.toQualityOptions, where url
     * carries the quality description.
     */
    public static class StreamQuality {

        private int resolution;
        private String url;

        public int getResolution() {
            return resolution;
        }

        public String getUrl() {
            return url;
        }

        public void setResolution(int resolution) {
            this.resolution = resolution;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
