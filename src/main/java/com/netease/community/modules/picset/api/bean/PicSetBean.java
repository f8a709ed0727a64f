/*
 * Holds the data of one picture set: text fields for its board, cover, description, image count,
 * post id, name, source, URL and tag, an ad-hiding flag, and the ordered list of its photos as
 * nested PhotosBean entries. Every member is a plain getter or setter with no validation, so any
 * field may be null, and hideAd reads false until setHideAd is called. PhotosBean is a static
 * nested class and, unlike the outer class, implements Serializable, so a photo entry can be
 * serialized on its own without its set.
 */
package com.netease.community.modules.picset.api.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;
import java.util.List;

public class PicSetBean implements IPatchBean, IGsonBean {

    private String boardid;
    private String clientadurl;
    private String cover;
    private String desc;
    /**
     * imgsum is a String, not a number, so callers must parse it themselves and handle null or
     * non-numeric text.
     */
    private String imgsum;
    private String postid;
    private String setname;
    private String source;
    private String url;
    private boolean hideAd;
    private String settag;
    /**
     * Stored and returned by reference: setPhotos replaces the list, and getPhotos hands out that
     * same instance, so edits made through either one are shared.
     */
    private List<PhotosBean> photos;

    public String getBoardid() {
        return boardid;
    }

    public String getClientadurl() {
        return clientadurl;
    }

    public String getCover() {
        return cover;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgsum() {
        return imgsum;
    }

    public List<PhotosBean> getPhotos() {
        return photos;
    }

    public String getPostid() {
        return postid;
    }

    public String getSetname() {
        return setname;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHideAd() {
        return hideAd;
    }

    public void setBoardid(String boardid) {
        this.boardid = boardid;
    }

    public void setClientadurl(String clientadurl) {
        this.clientadurl = clientadurl;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHideAd(boolean hideAd) {
        this.hideAd = hideAd;
    }

    public void setImgsum(String imgsum) {
        this.imgsum = imgsum;
    }

    public void setPhotos(List<PhotosBean> photos) {
        this.photos = photos;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public void setSetname(String setname) {
        this.setname = setname;
    }

    public String getSettag() {
        return settag;
    }

    public void setSettag(String settag) {
        this.settag = settag;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Each entry holds its own title, image URL, note and id. All four fields are Strings, so
     * default Java serialization covers the whole entry.
     */
    public static class PhotosBean implements IPatchBean, IGsonBean, Serializable {

        private String imgtitle;
        private String imgurl;
        private String note;
        private String photoid;

        public String getImgtitle() {
            return imgtitle;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getNote() {
            return note;
        }

        public String getPhotoid() {
            return photoid;
        }

        public void setImgtitle(String imgtitle) {
            this.imgtitle = imgtitle;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setPhotoid(String photoid) {
            this.photoid = photoid;
        }
    }
}
