/*
 * Extends BaseImageBean with per-image publish data: template and layout data, edit results,
 * background colour, local download and watermark flags, and live-photo data. An image counts as a
 * live photo when it has both an image URL and a video URL. When no LivePhotoData was set,
 * getLivePhotoData builds a NetLivePhoto from those URLs, the id and the size.
 */
package com.netease.community.modules.publish.api.bean;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.livephoto.data.LivePhotoData;
import com.netease.community.livephoto.data.NetLivePhoto;
import com.netease.community.modules.edit.image.data.ImageEditData;

/**
 * 帖子图片/封面Bean
 */
public class ImagesBean extends BaseImageBean {

    private static final long serialVersionUID = -8712324897821279729L;

    private PublishTargetReqBean.TemplateData imageTemplateData;  //单张图片模板信息

    private String docId; //接收端填充字段

    private boolean downloadWithWatermark; //本地字段, 是否保存时添加水印

    private boolean enableAutoPlay;  //本地字段, 是否开启动态

    /**
     * Defaults to true, so an image allows download unless this is cleared.
     */
    private boolean allowDownload = true; // 本地字段，是否允许下载该图

    private String livePhotoId; // 本地字段，动态图对应的id，对应视频和图片的唯一标识

    private LivePhotoData livePhotoData;  // 动态图对应的数据，本地字段

    private String mediaType; //本地字段，doc接口返回的结构  image/live-photo/video

    private String originUrl; //本地字段，原始的url地址，防止编辑结束的url被替换掉，坏图修复

    private String originVideoUrl; //本地字段，原始的video的url地址，防止编辑结束的url被替换掉，坏图修复

    private String bgColor;

    private ImageEditData editData;  //编辑后的结果用于回显

    private PublishTargetReqBean.LayoutData layoutData;

    public String getBgColor() {
        return bgColor;
    }

    public String getDocId() {
        return docId;
    }

    public ImageEditData getEditData() {
        return editData;
    }

    public PublishTargetReqBean.LayoutData getLayoutData() {
        return layoutData;
    }

    public LivePhotoData getLivePhotoData() {
        // Never returns null. When nothing was set, it builds a new NetLivePhoto on every call
        // from the current URL, video URL, id and dimensions. Later changes to those fields
        // therefore show up, but edits to the returned object are not kept on this bean.
        return livePhotoData != null ? livePhotoData : new NetLivePhoto(getUrl(), getVideoUrl(), livePhotoId, getWidth(), getHeight());
    }

    public String getLivePhotoId() {
        // Maps null to an empty string, so callers can compare or join the id without a null
        // check.
        return livePhotoId == null ? "" : livePhotoId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getOriginVideoUrl() {
        return originVideoUrl;
    }

    /**
     * The template accessors read and write the field imageTemplateData, despite their different
     * name.
     */
    public PublishTargetReqBean.TemplateData getTemplateBean() {
        return imageTemplateData;
    }

    public boolean isAllowDownload() {
        return allowDownload;
    }

    public boolean isDownloadWithWatermark() {
        return downloadWithWatermark;
    }

    public boolean isEnableAutoPlay() {
        return enableAutoPlay;
    }

    public boolean isLivePhoto() {
        // Both getUrl and getVideoUrl must pass DataUtils.valid. An image with only a still URL is
        // not a live photo.
        return DataUtils.valid(getUrl()) && DataUtils.valid(getVideoUrl());
    }

    public void setAllowDownload(boolean allowDownload) {
        this.allowDownload = allowDownload;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setDownloadWithWatermark(boolean downloadWithWatermark) {
        this.downloadWithWatermark = downloadWithWatermark;
    }

    public void setEditData(ImageEditData editData) {
        this.editData = editData;
    }

    public void setEnableAutoPlay(boolean enableAutoPlay) {
        this.enableAutoPlay = enableAutoPlay;
    }

    public void setLayoutData(PublishTargetReqBean.LayoutData layoutData) {
        this.layoutData = layoutData;
    }

    public void setLivePhotoData(LivePhotoData livePhotoData) {
        this.livePhotoData = livePhotoData;
    }

    public void setLivePhotoId(String livePhotoId) {
        this.livePhotoId = livePhotoId;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public void setOriginVideoUrl(String originVideoUrl) {
        this.originVideoUrl = originVideoUrl;
    }

    public void setTemplateBean(PublishTargetReqBean.TemplateData templateData) {
        this.imageTemplateData = templateData;
    }

}
