/*
 * Static helpers convert MediaInfoBean to AlbumFile and back, one item or a whole list at a time.
 * Both list conversions always return a new, possibly empty list rather than null.
 */
package album.media;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.publish.api.bean.MediaInfoBean;
import com.netease.newsreader.common.album.AlbumFile;

import java.util.ArrayList;
import java.util.List;

public class MediaConverter {

    public static ArrayList<AlbumFile> toAlbumFiles(List<MediaInfoBean> selectedMediaList) {
        ArrayList<AlbumFile> result = new ArrayList<>();
        if (!DataUtils.valid(selectedMediaList)) {
            return result;
        }
        for (MediaInfoBean media : selectedMediaList) {
            result.add(media.getAlbumFile());
        }
        return result;
    }

    public static MediaInfoBean toMediaInfo(AlbumFile albumFile) {
        if (!DataUtils.valid(albumFile)) {
            return null;
        }
        MediaInfoBean mediaInfo = new MediaInfoBean();
        mediaInfo.setMediaUri(albumFile.getMediaUri());
        // A media type of 1 becomes "image" and every other value becomes "video". Only images
        // reuse their own media URI as the cover, so videos get a null cover.
        mediaInfo.setMediaType(albumFile.getMediaType() == 1 ? "image" : "video");
        mediaInfo.setCoverUri(albumFile.getMediaType() == 1 ? albumFile.getMediaUri() : null);
        mediaInfo.setMediaDuration(albumFile.getDuration());
        mediaInfo.setMediaSize(albumFile.getSize());
        // The source AlbumFile is kept on the bean, and toAlbumFiles later reads it back from
        // there.
        mediaInfo.setAlbumFile(albumFile);
        mediaInfo.setIsNet(albumFile.isNet());
        return mediaInfo;
    }

    public static List<MediaInfoBean> toMediaInfoList(List<AlbumFile> albumFileList) {
        List<MediaInfoBean> result = new ArrayList<>();
        if (!DataUtils.valid(albumFileList)) {
            return result;
        }
        for (AlbumFile albumFile : albumFileList) {
            // toMediaInfo returns null for an element that DataUtils.valid rejects, so the result
            // can hold null entries.
            result.add(toMediaInfo(albumFile));
        }
        return result;
    }
}
