/*
 * Carries an emoji in the reduced form built by Emoji.convertPublishEmotion, and can serve as a
 * list item through IListBean. It holds only remote resources and display data; Emoji's local file
 * paths, add time and id have no counterpart here.
 */
package com.netease.community.modules.comment.api.data;

import com.netease.newsreader.common.base.list.IListBean;

public class EmotionBean implements IListBean {
    private long emoId;
    /**
     * Receives Emoji's group value; the name differs but the value is the same.
     */
    private String packageId;
    private String resType;
    private String image;
    private String pic;
    private String picUrl;
    private String gifUrl;
    private String lottieUrl;
    /**
     * When filled by convertPublishEmotion this is the emoji name with its brackets already
     * stripped.
     */
    private String name;
    /**
     * Width and height are copied straight from Emoji and stay 0 unless set.
     */
    private int width;
    private int height;
    private String sourceType;// 表情来源类型
    private String animation;// 表情对应的lottie动画文件名


    public EmotionBean(){

    }

    public String getAnimation() {
        return animation;
    }

    public long getEmoId() {
        return emoId;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public int getHeight() {
        return height;
    }

    public String getImage() {
        return image;
    }

    public String getLottieUrl() {
        return lottieUrl;
    }

    public String getName() {
        return name;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPic() {
        return pic;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getResType() {
        return resType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public int getWidth() {
        return width;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setEmoId(long emoId) {
        this.emoId = emoId;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLottieUrl(String lottieUrl) {
        this.lottieUrl = lottieUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
