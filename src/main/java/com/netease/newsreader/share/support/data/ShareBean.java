/*
 * Carries the data of one share as ten independent String properties with plain getters and
 * setters. Nothing is checked or derived, so any field may be null, and callers decide which
 * fields a share type needs. Through IGsonBean the class is Serializable, so an instance can
 * travel in a Bundle.
 */
package com.netease.newsreader.share.support.data;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 一次分享的内容：平台、分享类型（text / webPage / image / video / miniProgress ...）以及标题、描述、链接和图片。
 */
public class ShareBean implements IGsonBean, IPatchBean {

    /**
     * Stored as given; nothing here ties it to a known platform or to the share type.
     */
    private String platform;
    /**
     * Free-form string; the class does not check that the fields the chosen type needs are set.
     */
    private String shareType;
    private String title;
    private String description;
    private String content;
    private String shareUrl;
    /**
     * Both imageUrl and imagePath can be set at once; nothing here chooses between them.
     */
    private String imageUrl;
    private String imagePath;
    private String filePath;
    private String miniProgressPath;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMiniProgressPath() {
        return miniProgressPath;
    }

    public void setMiniProgressPath(String miniProgressPath) {
        this.miniProgressPath = miniProgressPath;
    }
}
