/*
 * Describes one picked image or video (id, type, URIs, size, ratio, duration, source) and converts
 * it to an AlbumFile through covertToAlbumFile. equals and hashCode both rest on mediaId,
 * mediaType and mediaUri. Live-photo parts come from one of two places. For net media they are the
 * AlbumFile's NetLivePhoto URLs. For local media they come from a LivePhotoCache, built lazily
 * from the AlbumFile's live-photo info and kept in livePhotoTask. isLivePhoto, which needs
 * albumFile set, gates all four live-photo getters.
 */
package com.netease.community.modules.publish.api.bean;

import android.net.Uri;
import android.text.TextUtils;

import compat.ObjectsCompat;

import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import app.file.FileTypeUtils;

import app.io.FileUtil;

import java.io.File;

import livephoto.LivePhotoCache;

/**
 * 图片/ 视频信息数据
 */
public class MediaInfoBean implements IPatchBean {
    public static final String MEDIA_TYPE_VIDEO = "video";

    public static final String MEDIA_TYPE_IMAGE = "image";

    /**
     * A null bean yields null. When the bean has an AlbumFile attached, that object is reused, so
     * its live-photo data is kept. The net flag, GIF flag, type, URIs, size, duration, ratio and
     * byte size are then overwritten on it.
     */
    public static AlbumFile covertToAlbumFile(MediaInfoBean mediaInfo) {
        if (mediaInfo == null) {
            return null;
        }
        AlbumFile result = mediaInfo.getAlbumFile();
        if (result == null) {
            result = new AlbumFile();
        }
        result.setNet(mediaInfo.isNet());
        // GIF detection runs on the string form of the media URI, so a null URI is checked as the
        // text "null".
        result.setGif(FileTypeUtils.isGif(String.valueOf(mediaInfo.getMediaUri())));
        // The VIDEO type maps to 2; any other type, including null, maps to 1.
        result.setMediaType(
                MEDIA_TYPE_VIDEO.equals(mediaInfo.getMediaType()) ?
                        2
                        : 1);
        result.setMediaUri(mediaInfo.getMediaUri());
        result.setThumbUri(mediaInfo.getCoverUri());
        result.setWidth(mediaInfo.mediaWidth);
        result.setHeight(mediaInfo.mediaHeight);
        // The album duration is taken from length, not from mediaDuration.
        result.setDuration(mediaInfo.getLength());
        result.setRatio(mediaInfo.getRatio());
        result.setSize(mediaInfo.getMediaSize());
        return result;
    }

    public enum MediaFromType {
        NORMAL, // 普通媒体文件
        TEXT_TO_IMAGE, // 文本转图片
        LONG_TEXT // 长文
    }

    private long mediaId; // 媒体id

    private String mediaType; // 媒体类型 IMAGE:图片 VIDEO:视频

    private Uri mediaUri; // 媒体文件地址

    private Uri coverUri; // 视频封面地址

    private long mediaWidth; // 图片宽度

    private long mediaHeight; // 图片高度

    private float ratio; // 媒体宽高比

    private long length; // 视频时长

    private int orientation; // 文件方向

    private long mediaSize; // 媒体大小

    private long mediaDuration; // 视频时长

    private String bgColor; // 背景色

    private boolean isDefault;  //决定默认选中的图片

    private boolean isNet;    //是否为Net媒体

    private AlbumFile albumFile; // 带有动态图数据的图

    /**
     * Defaults to NORMAL, so beans built without a source count as ordinary media.
     */
    private MediaFromType mediaFromType = MediaFromType.NORMAL; // 标识媒体来源

    // 本地动态图的图片和视频路径
    private LivePhotoCache livePhotoTask;

    @Override
    public boolean equals(Object obj) {
        // Only another MediaInfoBean is compared field by field. Any other object falls back to
        // Object identity, which is false for a different object.
        if (obj != null && obj instanceof MediaInfoBean) {
            MediaInfoBean temp = (MediaInfoBean) obj;
            return mediaId == temp.getMediaId() && TextUtils.equals(mediaType, temp.getMediaType()) && ObjectsCompat.areEqual(mediaUri, temp.getMediaUri());
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its two halves, then mixes in type and URI
        // with factor 31. It uses the same three fields as equals, so equal beans hash equally.
        int result = (int) (mediaId ^ (mediaId >>> 32));
        result = 31 * result + (mediaType != null ? mediaType.hashCode() : 0);
        result = 31 * result + (mediaUri != null ? mediaUri.hashCode() : 0);
        return result;
    }

    public AlbumFile getAlbumFile() {
        return albumFile;
    }

    public String getBgColor() {
        return bgColor;
    }

    public Uri getCoverUri() {
        return coverUri;
    }

    public long getLength() {
        return length;
    }

    /**
     * Returns a Uri only when the image can be reached. For net media this is the NetLivePhoto
     * URL. For local media, a path starting with / becomes a file Uri if the file exists; any
     * other string is parsed as a Uri and returned only if FileUtil.canOpenUri accepts it. Every
     * miss yields null.
     */
    public Uri getLivePhotoImage() {
        if (!isLivePhoto()) {
            return null;
        }
        if (isNet) {
            if (albumFile != null && albumFile.getNetLivePhoto() != null && !TextUtils.isEmpty(albumFile.getNetLivePhoto().getUrl())) {
                return Uri.parse(albumFile.getNetLivePhoto().getUrl());
            }
            return null;
        }
        // Created on first use and then reused by all four live-photo getters, so later changes to
        // albumFile's live-photo info are not picked up.
        if (livePhotoTask == null) {
            // albumFile is non-null here because isLivePhoto has already returned true.
            livePhotoTask = new LivePhotoCache(albumFile.getLivePhotoInfo());
        }
        if (TextUtils.isEmpty(livePhotoTask.getImagePath())) {
            return null;
        }
        if (livePhotoTask.getImagePath().startsWith("/")) {
            File file = new File(livePhotoTask.getImagePath());
            if (file.exists()) {
                return FileUtil.toUri(file);
            }
        } else {
            Uri imageUri = Uri.parse(livePhotoTask.getImagePath());
            if (FileUtil.canOpenUri(imageUri)) {
                return imageUri;
            }
        }
        return null;
    }

    /**
     * Path form of getLivePhotoImage. Net media return the URL string. Local media return the
     * cached path only if a File at that path exists, with no Uri parsing.
     */
    public String getLivePhotoImagePath() {
        if (!isLivePhoto()) {
            return null;
        }
        if (isNet) {
            if (albumFile != null && albumFile.getNetLivePhoto() != null && !TextUtils.isEmpty(albumFile.getNetLivePhoto().getUrl())) {
                return albumFile.getNetLivePhoto().getUrl();
            }
            return null;
        }
        if (livePhotoTask == null) {
            livePhotoTask = new LivePhotoCache(albumFile.getLivePhotoInfo());
        }
        if (TextUtils.isEmpty(livePhotoTask.getImagePath())) {
            return null;
        }
        File file = new File(livePhotoTask.getImagePath());
        if (file.exists()) {
            return livePhotoTask.getImagePath();
        }
        return null;

    }

    /**
     * Mirrors getLivePhotoImage for the video part, reading getVideoUrl for net media and
     * getVideoPath from the cache.
     */
    public Uri getLivePhotoVideo() {
        if (!isLivePhoto()) {
            return null;
        }
        if (isNet) {
            if (albumFile != null && albumFile.getNetLivePhoto() != null && !TextUtils.isEmpty(albumFile.getNetLivePhoto().getVideoUrl())) {
                return Uri.parse(albumFile.getNetLivePhoto().getVideoUrl());
            }
            return null;
        }
        if (livePhotoTask == null) {
            livePhotoTask = new LivePhotoCache(albumFile.getLivePhotoInfo());
        }
        if (TextUtils.isEmpty(livePhotoTask.getVideoPath())) {
            return null;
        }
        if (livePhotoTask.getVideoPath().startsWith("/")) {
            File file = new File(livePhotoTask.getVideoPath());
            if (file.exists()) {
                return FileUtil.toUri(file);
            }
        } else {
            Uri videoUri = Uri.parse(livePhotoTask.getVideoPath());
            if (FileUtil.canOpenUri(videoUri)) {
                return videoUri;
            }
        }
        return null;
    }

    /**
     * Mirrors getLivePhotoImagePath for the video part. It returns the video URL for net media, or
     * the cached video path only if that file exists.
     */
    public String getLivePhotoVideoPath() {
        if (!isLivePhoto()) {
            return null;
        }
        if (isNet) {
            if (albumFile != null && albumFile.getNetLivePhoto() != null && !TextUtils.isEmpty(albumFile.getNetLivePhoto().getVideoUrl())) {
                return albumFile.getNetLivePhoto().getVideoUrl();
            }
            return null;
        }
        if (livePhotoTask == null) {
            livePhotoTask = new LivePhotoCache(albumFile.getLivePhotoInfo());
        }
        if (TextUtils.isEmpty(livePhotoTask.getVideoPath())) {
            return null;
        }
        File file = new File(livePhotoTask.getVideoPath());
        if (file.exists()) {
            return livePhotoTask.getVideoPath();
        }
        return null;
    }

    public long getMediaDuration() {
        return mediaDuration;
    }

    public MediaFromType getMediaFromType() {
        return mediaFromType;
    }

    public long getMediaHeight() {
        return mediaHeight;
    }

    public long getMediaId() {
        return mediaId;
    }

    public long getMediaSize() {
        return mediaSize;
    }

    public String getMediaType() {
        return mediaType;
    }

    public Uri getMediaUri() {
        return mediaUri;
    }

    public long getMediaWidth() {
        return mediaWidth;
    }

    public int getOrientation() {
        return orientation;
    }

    public float getRatio() {
        return ratio;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isLivePhoto() {
        // Needs an AlbumFile attached; without one, every live-photo getter returns null.
        return albumFile != null && albumFile.isLivePhoto();
    }

    public boolean isNet() {
        return isNet;
    }

    public void setAlbumFile(AlbumFile albumFile) {
        this.albumFile = albumFile;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setCoverUri(Uri coverUri) {
        this.coverUri = coverUri;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setIsNet(boolean net) {
        isNet = net;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setMediaDuration(long mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public void setMediaFromType(MediaFromType mediaFromType) {
        this.mediaFromType = mediaFromType;
    }

    public void setMediaHeight(long mediaHeight) {
        this.mediaHeight = mediaHeight;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaSize(long mediaSize) {
        this.mediaSize = mediaSize;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setMediaUri(Uri mediaUri) {
        this.mediaUri = mediaUri;
    }

    public void setMediaWidth(long mediaWidth) {
        this.mediaWidth = mediaWidth;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
