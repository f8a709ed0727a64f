/*
 * Turns video beans from the data layer into VideoSource objects and their stream lists.
 * toVideoStreams maps each PlayInfo to a VideoStream, and toQualityOptions derives a reversed list
 * of resolution and label pairs. createVideoSource copies a bean's fields into a new VideoSource.
 * A bean's next video is converted too, but only one level deep.
 */
package video.source;

import android.text.TextUtils;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.biz.video.MusicVideoBean;
import com.netease.newsreader.common.biz.video.PlayInfo;
import com.netease.newsreader.common.biz.video.VideoData;

import java.util.LinkedList;
import java.util.List;

public class VideoSourceConverter {

    public static List<VideoSource.VideoStream> toVideoStreams(VideoData data) {
        // Null data or an empty play list yields null, which VideoSource.setStreams ignores.
        if (data == null) return null;
        List<PlayInfo> streamList = data.getPlayInfoList();
        if (DataUtils.isEmpty(streamList)) return null;
        // A LinkedList supports the iterator removal done in VideoSource.onLoadStateChanged.
        List<VideoSource.VideoStream> streams = new LinkedList<>();
        for (PlayInfo stream : streamList) {
            streams.add(new VideoSource.VideoStream(stream.getUrl())
                    .setVideoSize(stream.getSize())
                    .setPreloadSize(stream.getPreloadSize())
                    .setH265(stream.isH265())
                    .setResolution(stream.getResolution())
                    .setQualityDesc(stream.getQualityDesc()));
        }
        return streams;
    }

    public static List<VideoSource.StreamQuality> toQualityOptions(List<VideoSource.VideoStream> streams) {
        if (!DataUtils.valid(streams)) {
            return null;
        }
        List<VideoSource.StreamQuality> streamQualityList = new LinkedList<>();
        // Walks from the last stream to the first, so the result is in reverse order. The url
        // field gets the quality description, not the stream address.
        for (int i = streams.size() - 1; i >= 0; i--) {
            VideoSource.VideoStream stream = streams.get(i);
            VideoSource.StreamQuality definition = new VideoSource.StreamQuality();
            definition.setResolution(stream.getResolution());
            definition.setUrl(stream.getQualityDesc());
            streamQualityList.add(definition);
        }
        return streamQualityList;
    }

    public static VideoSource createVideoSource(BaseVideoBean videoBean, int viewType) {
        return createVideoSource(videoBean, viewType, false);
    }

    public static VideoSource createVideoSource(BaseVideoBean videoBean, int viewType, boolean autoplay) {
        // The top-level call allows one following video, and the two-argument form passes autoplay
        // as false.
        return doCreateVideoSource(videoBean, viewType, autoplay, true);
    }

    private static VideoSource doCreateVideoSource(BaseVideoBean bean, int type, boolean autoplay, boolean hasNext) {
        if (bean == null) return null;
        VideoSource source = new VideoSource(type);
        source.setStreams(toVideoStreams(bean.getVideoData()));
        // The first-frame image is preferred, and an empty one falls back to the bean's cover.
        String cover = bean.getFirstFrameImg();
        if (TextUtils.isEmpty(cover)) {
            cover = bean.getCover();
        }
        source.setCover(cover);
        source.setVid(bean.getVid());
        source.setSkipType(bean.getSkipType());
        source.setSkipId(bean.getSkipID());
        source.setSdSize(bean.getSdSize());
        source.setTitle(bean.getTitle());
        source.setPortrait(bean.isPortrait());
        source.setRatio(bean.getVideoRatio());
        source.setDuration(bean.getDuration());
        source.setAutoPlay(autoplay);
        if (hasNext) {
            // The following video is built without autoplay and with hasNext false, which stops
            // the chain at one level. A null next bean gives a null next source.
            source.setNext(doCreateVideoSource(bean.getNext(), type, false, false));
        }
        source.setVerticalVideo(bean.isVerticalVideo());
        if (bean instanceof MusicVideoBean) {
            // Music video beans always loop.
            source.setLooping(true);
        }
        return source;
    }
}
