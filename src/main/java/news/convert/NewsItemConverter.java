/*
 * Builds NewsItemBean objects for video playback in two ways. copyVideoNews copies chosen fields
 * from an existing news item that has video info. fromComment fills fields from a comment's video
 * info through fillFromVideo, then sets the post id as docid. Invalid input returns null, or for
 * fillFromVideo leaves the target untouched. Both paths give an empty skip type a default.
 */
package news.convert;

import android.text.TextUtils;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nullable;

public class NewsItemConverter {

    @Contract(pure = true)
    @Nullable
    public static NewsItemBean copyVideoNews(NewsItemBean newsItemBean) {
        if (!DataUtils.valid(newsItemBean)) {
            return null;
        }
        BaseVideoBean baseVideoBean = newsItemBean.getVideoInfo();
        // A news item without valid video info gives null, not a bean without video.
        if (!DataUtils.valid(baseVideoBean)) {
            return null;
        }
        NewsItemBean videoNews = new NewsItemBean();
        videoNews.setDocid(newsItemBean.getDocid());
        videoNews.setTitle(newsItemBean.getTitle());
        videoNews.setUpTimes(newsItemBean.getUpTimes());
        videoNews.setReplyCount(newsItemBean.getReplyCount());
        videoNews.setCommentStatus(newsItemBean.getCommentStatus());
        videoNews.setReplyid(newsItemBean.getReplyid());
        videoNews.setSkipType(newsItemBean.getSkipType());
        videoNews.setDownTimes(newsItemBean.getDownTimes());
        // Checks the copied value, so an empty source skip type becomes "recVideo".
        if (TextUtils.isEmpty(videoNews.getSkipType())) {
            videoNews.setSkipType("recVideo");
        }
        videoNews.setSkipID(newsItemBean.getSkipId());
        videoNews.setPtime(newsItemBean.getPtime());
        videoNews.setScheduled(newsItemBean.getScheduled());
        videoNews.setScheduledPublishTime(newsItemBean.getScheduledPublishTime());
        // The user is set from the recommend info's read agent only when that info is valid.
        // Otherwise it stays unset.
        if (DataUtils.valid(newsItemBean.getRecommendInfo())) {
            videoNews.setUser(newsItemBean.getRecommendInfo().getReadAgent());
        }
        // The source video bean is passed as is. fillFromVideo passes videoBean.copy() instead.
        videoNews.setVideoInfo(baseVideoBean);
        videoNews.setMusicInfo(newsItemBean.getMusicInfo());
        videoNews.setImages(newsItemBean.getImages());
        videoNews.setRefreshId(newsItemBean.getRefreshId());
        videoNews.setCursor(newsItemBean.getCursor());
        return videoNews;
    }

    public static NewsItemBean fromComment(CommentItemBean data) {
        if (!DataUtils.valid(data)) {
            return null;
        }
        NewsItemBean videoItem = new NewsItemBean();
        // The boolean is stored as 1 for anonymous and 0 otherwise.
        videoItem.setAnonymous(data.isAnonymous() ? 1 : 0);
        fillFromVideo(videoItem, data.getVideoInfo());
        // Runs after fillFromVideo, so the comment's post id replaces the vid docid set there. If
        // the video info is invalid, only anonymous and docid end up set.
        videoItem.setDocid(data.getPostId());
        return videoItem;
    }

    private static void fillFromVideo(NewsItemBean videoNews, BaseVideoBean videoBean) {
        if (!DataUtils.valid(videoNews) || !DataUtils.valid(videoBean)) {
            return;
        }
        // Reply status -1 maps to comment status 2. Any other status maps to 0.
        videoNews.setCommentStatus(videoBean.getReplyStatus() == -1 ? 2 : 0);
        videoNews.setDocid(videoBean.getVid());
        videoNews.setUpTimes(DataUtils.getInt(videoBean.getVoteCount()));
        videoNews.setDownTimes(DataUtils.getInt(videoBean.getDownTimes()));
        videoNews.setReplyCount(DataUtils.getInt(videoBean.getReplyCount()));
        videoNews.setReplyid(videoBean.getReplyid());
        videoNews.setSkipType(videoBean.getSkipType());
        // An empty skip type from the video bean becomes "video".
        if (TextUtils.isEmpty(videoNews.getSkipType())) {
            videoNews.setSkipType("video");
        }
        videoNews.setSkipID(videoBean.getVid());
        // On the copy, cover and first frame are set again from the source before it becomes the
        // item's video info.
        BaseVideoBean videoCopy = videoBean.copy();
        videoCopy.setCover(videoBean.getCover());
        videoCopy.setFirstFrameImg(videoBean.getFirstFrameImg());
        videoNews.setVideoInfo(videoCopy);
        videoNews.setRefreshId(videoBean.getRefreshId());
    }
}
