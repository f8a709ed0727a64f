/*
 * Mutable holder for one media item to publish: its index, Uri, album file, caption and emoji,
 * each set and read through plain accessors.
 */
package app.model;

import android.net.Uri;

import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.newsreader.common.album.AlbumFile;

public class PublishMedia {

    /**
     * Stays 0 until setIndex is called, so an item that was never numbered reads as index 0.
     */
    private int index;
    private Uri uri;
    private AlbumFile albumFile;
    private String caption;
    private Emoji emoji;

    public AlbumFile getAlbumFile() {
        return albumFile;
    }


    public Emoji getEmoji() {
        return emoji;
    }

    public String getCaption() {
        return caption;
    }


    public Uri getUri() {
        return uri;
    }

    public int getIndex() {
        return index;
    }

    /**
     * A null album file gives false instead of a null dereference; otherwise the album file
     * decides.
     */
    public boolean isLivePhoto() {
        return albumFile != null && albumFile.isLivePhoto();
    }


    public void setAlbumFile(AlbumFile albumFile) {
        this.albumFile = albumFile;
    }

    public void setEmoji(Emoji emoji) {
        this.emoji = emoji;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
