package album;

import android.net.Uri;

import com.netease.newsreader.common.album.AlbumFile;

/**
 * One picked picture or video on its way to a comment or rating: its uri, its album file and its
 * media type (2 image, 3 video, as PublishMedia's index).
 */
public class AlbumMediaItem {

    private int mediaType;
    private Uri uri;
    private AlbumFile albumFile;

    public AlbumFile getAlbumFile() {
        return albumFile;
    }

    public void setAlbumFile(AlbumFile albumFile) {
        this.albumFile = albumFile;
    }

    /**
     * The album file, under the name the comment input uses.
     */
    public AlbumFile getMedia() {
        return albumFile;
    }

    /**
     * The album file, under the name the rating upload uses.
     */
    public AlbumFile getMediaBean() {
        return albumFile;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setMediaUri(Uri uri) {
        this.uri = uri;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setIndex(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setType(int mediaType) {
        this.mediaType = mediaType;
    }

    public boolean isLivePhoto() {
        return albumFile != null && albumFile.isLivePhoto();
    }

    /**
     * A new item with its own copy of the album file.
     */
    public AlbumMediaItem copy() {
        AlbumMediaItem item = new AlbumMediaItem();
        item.mediaType = mediaType;
        item.uri = uri;
        item.albumFile = albumFile != null ? albumFile.copy() : null;
        return item;
    }
}
