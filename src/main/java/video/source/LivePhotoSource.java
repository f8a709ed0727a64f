/*
 * Plays the video part of a live photo, which is either a local LivePhotoInfo or a NetLivePhoto.
 * resolveUri picks one Uri from the photo data, and the constructor stores it both as the parent's
 * value string and in the uri field. The options mark the source as live and report the
 * constructor's ratio as its volume. The remaining accessors let callers tell the two data kinds
 * apart and check whether the Uri is the info object's own.
 */
package video.source;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.community.livephoto.data.LivePhotoData;
import com.netease.community.livephoto.data.LivePhotoInfo;
import com.netease.community.livephoto.data.NetLivePhoto;
import com.netease.community.modules.bzplayer.api.source.DefaultSourceOption;
import com.netease.community.modules.bzplayer.api.source.SourceOption;
import com.netease.newsreader.support.Support;

import java.io.File;

import app.player.source.PlayerSource;
import download.DownloadFileManager;

public class LivePhotoSource extends PlayerSource {

    private final Uri uri;
    private final float ratio;
    @NonNull
    private final LivePhotoData photoData;

    public LivePhotoSource(@NonNull LivePhotoData photoData, float ratio) {
        // The parent constructor must run first, so the Uri is resolved once here and again for
        // the field. A null Uri reaches the parent as the text "null" through String.valueOf.
        super(String.valueOf(resolveUri(photoData)));
        this.photoData = photoData;
        this.uri = resolveUri(photoData);
        this.ratio = ratio;
    }

    private static Uri resolveUri(@NonNull LivePhotoData photoData) {
        // Any data that is not a LivePhotoInfo is cast to NetLivePhoto below, so another subtype
        // would throw ClassCastException.
        if (photoData instanceof LivePhotoInfo) {
            LivePhotoInfo info = (LivePhotoInfo) photoData;
            if (info.isSplit()) {
                String path = info.getSplitVideoFilePath();
                // Split paths that do not start with a slash are parsed as URI strings, and
                // absolute paths become file URIs.
                if (!path.startsWith("/")) {
                    return Uri.parse(path);
                }
                return Uri.fromFile(new File(path));
            }
            if (info.getUri() != null) {
                return info.getUri();
            }
            return Uri.fromFile(new File(info.getPath()));
        } else {
            NetLivePhoto photo = (NetLivePhoto) photoData;
            DownloadFileManager manager = Support.getInstance().getAccountService();
            // A cached download is preferred over the remote address, and null comes back only
            // when there is no existing file and the video URL is empty.
            File file = manager.getCacheFile(photo.getLivePhotoId());
            if (file != null && file.exists()) {
                return Uri.fromFile(file);
            } else {
                if (TextUtils.isEmpty(photo.getVideoUrl())) {
                    return null;
                }
                return Uri.parse(photo.getVideoUrl());
            }
        }
    }

    @Override
    protected SourceOption createDefaultOption() {
        return new DefaultSourceOption() {
            @Override
            public boolean isLive() {
                return true;
            }

            @Override
            public float getVolume() {
                return ratio;
            }
        };
    }

    public LivePhotoInfo getLivePhotoInfo() {
        return photoData instanceof LivePhotoInfo ? (LivePhotoInfo) photoData : null;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isUriFromInfo() {
        // Compares by reference, so this is true only when the stored Uri is the very object
        // returned by getUri. The split branch builds a new Uri, so it never matches.
        return photoData instanceof LivePhotoInfo && uri == ((LivePhotoInfo) photoData).getUri();
    }

    public boolean isNetPhoto() {
        return photoData instanceof NetLivePhoto;
    }
}
