/*
 * Pairs a URL string with a list of PicSetBean.PhotosBean entries; the constructor sets both, and
 * setters can replace either later.
 */
package com.netease.community.modules.picset.api.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class PhotosExBean implements IPatchBean, IGsonBean {

    private String mUrl;
    /**
     * The constructor keeps the caller's list reference without copying it, so later changes the
     * caller makes to that list show through getmPhotos.
     */
    private List<PicSetBean.PhotosBean> mPhotos;

    public PhotosExBean(String url, List<PicSetBean.PhotosBean> photos) {
        mUrl = url;
        mPhotos = photos;
    }

    public List<PicSetBean.PhotosBean> getmPhotos() {
        return mPhotos;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmPhotos(List<PicSetBean.PhotosBean> photos) {
        mPhotos = photos;
    }

    public void setmUrl(String url) {
        mUrl = url;
    }
}
