/*
 * Loads a preview of a picked media item into an image view. The URI depends on the media type:
 * images use their media URI; videos use the cover URI, or the media URI when there is no cover;
 * other types load nothing. When hasSize is set and the global album config gives positive target
 * dimensions, the album loader strategy loads with sample size and center crop. Otherwise the view
 * loads the URI directly. Video target sizes follow the orientation of the item's album file.
 */
package media.picker;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.publish.api.bean.MediaInfoBean;
import com.netease.newsreader.common.album.AlbumFactory;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.AlbumLoadParams;
import com.netease.newsreader.common.album.app.album.AlbumMediaResConfig;
import com.netease.newsreader.common.album.util.AlbumMediaUtils;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import album.media.SelectedMediaManager;
import app.image.transform2.RotateTransform;

public class MediaImageLoader {

    /**
     * Both dimensions must be positive. A missing album config gives 0, so the caller falls back
     * to an unsized load.
     */
    private static boolean hasValidSize(@NonNull MediaInfoBean item, boolean isVideo) {
        return getTargetWidth(item, isVideo) > 0 && getTargetHeight(item, isVideo) > 0;
    }

    private static int getTargetHeight(@NonNull MediaInfoBean item, boolean isVideo) {
        AlbumMediaResConfig config = SelectedMediaManager.getInstance().getAlbumConfig();
        if (null == config) {
            return 0;
        }
        if (!isVideo) {
            return config.getImgHeight();
        }
        AlbumFile vif = item.getAlbumFile();
        // Landscape is the default. Portrait is picked only when the width is known (> 0) and
        // smaller than the height. For example, 1080x1920 is portrait, 1920x1080 is landscape, and
        // width 0 is landscape.
        if (null == vif  || vif.getWidth() <= 0 || vif.getWidth() >= vif.getHeight()) {
            return config.getLandVideoHeight();
        } else {
            return config.getPorVideoHeight();
        }
    }

    private static int getTargetWidth(@NonNull MediaInfoBean item, boolean isVideo) {
        AlbumMediaResConfig config = SelectedMediaManager.getInstance().getAlbumConfig();
        if (null == config) {
            return 0;
        }
        if (!isVideo) {
            return config.getImgWidth();
        }
        AlbumFile vif = item.getAlbumFile();
        // Same test as getTargetHeight, so width and height come from the same orientation for the
        // same album file.
        if (null == vif || vif.getWidth() <= 0 || vif.getWidth() >= vif.getHeight()) {
            return config.getLandVideoWidth();
        } else {
            return config.getPorVideoWidth();
        }
    }

    public static void loadMedia(NTESImageView2 ivCover, MediaInfoBean item, boolean hasSize) {
        if (null == item || null == ivCover) {
            return;
        }
        boolean isImage,isVideo;
        Uri coverUri,mediaUri;

        if (isImage = TextUtils.equals("image", item.getMediaType())) {
            isVideo = false;
            coverUri = null;
            mediaUri = item.getMediaUri();
        } else if (TextUtils.equals("video", item.getMediaType())) {
            isVideo = true;
            coverUri = item.getCoverUri();
            // A cover takes priority: the media URI is kept only when the video has no cover.
            mediaUri = coverUri == null ? item.getMediaUri() : null;
        } else {
            isVideo = false;
            mediaUri = null;
            coverUri = null;
        }
        if (coverUri != null) {
            // Cover images are always sized with the video dimensions.
            if (hasSize && hasValidSize(item, true)) {
                AlbumLoadParams params = new AlbumLoadParams.Builder()
                        .sampleWidth(getTargetWidth(item,true))
                        .sampleHeight(getTargetHeight(item,true))
                        .applyCenterCrop(true)
                        .build();
                AlbumFactory.getConfig().getStrategy().loadImage(ivCover.getContext(), ivCover, coverUri, null, params);
            } else {
                ivCover.loadImageFromUri(null, coverUri);
            }
        } else if (mediaUri != null) {
            if (hasSize && hasValidSize(item, isVideo)) {
                byte[] exifThumbnail = null;
                // The EXIF thumbnail is looked up only for a valid album file. If one is found,
                // its bytes are loaded in place of the full file.
                if (DataUtils.valid(item.getAlbumFile())) {
                    exifThumbnail = AlbumMediaUtils.getExifThumbnail(item.getAlbumFile().getMediaPath());
                }
                AlbumLoadParams params = new AlbumLoadParams.Builder()
                        .sampleWidth(getTargetWidth(item,isVideo))
                        .sampleHeight(getTargetHeight(item,isVideo))
                        .applyCenterCrop(true)
                        .filePath(mediaUri.toString())
                        .rotateTransform(exifThumbnail != null ? new RotateTransform(AlbumMediaUtils.getRotationDegrees2(item.getAlbumFile().getMediaPath())) : null)
                        .build();
                if (exifThumbnail != null) {
                    AlbumFactory.getConfig().getStrategy().loadBytes(ivCover.getContext(), ivCover, exifThumbnail, null, params);
                } else {
                    AlbumFactory.getConfig().getStrategy().loadImage(ivCover.getContext(), ivCover, mediaUri, null, params);
                }
            } else {
                ivCover.loadImageFromUri(null, mediaUri);
            }
        }
    }
}
