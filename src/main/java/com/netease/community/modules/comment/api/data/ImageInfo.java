package com.netease.community.modules.comment.api.data;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;

/**
 * The picture of a comment or topic: url, size and name from the server. While a comment is being
 * published, uri holds the local picture until the upload gives its url; uri is never serialized.
 */
public class ImageInfo implements IGsonBean, IPatchBean, Serializable {

    private String url;
    private int width;
    private int height;
    private String name;
    private transient Uri uri;

    /**
     * True when there is a picture to show or to upload.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(url) || uri != null;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
