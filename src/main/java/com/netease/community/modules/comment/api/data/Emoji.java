/*
 * Represents one emoji, from the official set or uploaded by a user, shown as a still image, GIF
 * or Lottie animation, with both remote URLs and local file paths. Gson fills it from JSON,
 * Parcelable moves it between Android components, and convertPublishEmotion turns it into the
 * smaller EmotionBean. Identity rests on the local file path: equals and hashCode look only at
 * filePath, while compareTo orders by add time with the newest first. Name helpers switch between
 * the bracketed key form and the bare name.
 */
package com.netease.community.modules.comment.api.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class Emoji implements IPatchBean, IGsonBean, Comparable<Emoji>, Parcelable {

    /**
     * 官方
     */
    public static final String SOURCE_TYPE_OFFICIAL = "official";
    /**
     * 用户上传
     */
    public static final String SOURCE_TYPE_USER = "user";

    /**
     * 静态图
     */
    public static final String EMOJI_RES_TYPE_IMAGE = "image";
    /**
     * 动态gif
     */
    public static final String EMOJI_RES_TYPE_GIFT = "gif";
    /**
     * lottie动图
     */
    public static final String EMOJI_RES_TYPE_LOTTIE = "lottie";

    private long id;
    private long addTime;
    private String filePath;
    /**
     * Gson maps the JSON key packageId onto this field; EmotionBean keeps the same value under
     * packageId.
     */
    @SerializedName(value = "packageId")
    private String group;
    // 图片名字
    private String name;
    /**
     * Transient, so Gson skips it; the parcel code neither writes nor reads it and clone does not
     * copy it, so it starts null after any of these.
     */
    private transient String namePrefix;
    private String image;
    private String panelFilePath;
    private String pic;
    private String picUrl;
    private String gifUrl;
    private String lottieUrl;
    private String resType;
    private String sourceType;// 表情来源类型
    private int width;
    private int height;
    private long emoId;
    // 表情对应的lottie动画文件名
    private String animation;
    private String animationFilePath;

    public Emoji() {
    }

    public Emoji(String name, String group, String image) {
        this.name = name;
        this.group = group;
        this.image = image;
    }

    /**
     * Copies what EmotionBean holds: the name with every square bracket removed, so [smile]
     * becomes smile, and group as packageId. Id, add time and the local file paths are not carried
     * over. replace is called on name directly, so a null name throws NullPointerException.
     */
    public EmotionBean convertPublishEmotion(){
        EmotionBean emotionBean = new EmotionBean();
        emotionBean.setName(name.replace("[","").replace("]",""));
        emotionBean.setPackageId(group);
        emotionBean.setResType(resType);
        emotionBean.setImage(image);
        emotionBean.setPic(pic);
        emotionBean.setPicUrl(picUrl);
        emotionBean.setGifUrl(gifUrl);
        emotionBean.setLottieUrl(lottieUrl);
        emotionBean.setWidth(width);
        emotionBean.setHeight(height);
        emotionBean.setEmoId(emoId);
        emotionBean.setSourceType(sourceType);
        emotionBean.setAnimation(animation);
        return emotionBean;
    }

    /**
     * Compares the other emoji's add time to this one's, reversing the usual order, so sorting
     * puts newer emojis first: add times 100 and 200 sort as 200, 100.
     */
    @Override
    public int compareTo(@NonNull Emoji emoji) {
        return Long.compare(emoji.getAddTime(), addTime);
    }

    /**
     * Builds a new instance field by field; id and namePrefix are not copied, so the copy has id 0
     * and a null prefix.
     */
    @Override
    public Emoji clone() {
        Emoji emoji = new Emoji();
        emoji.setAddTime(addTime);
        emoji.setFilePath(filePath);
        emoji.setGroup(group);
        emoji.setImage(image);
        emoji.setName(name);
        emoji.setPanelFilePath(panelFilePath);
        emoji.setPic(pic);
        emoji.setPicUrl(picUrl);
        emoji.setGifUrl(gifUrl);
        emoji.setLottieUrl(lottieUrl);
        emoji.setResType(resType);
        emoji.setWidth(width);
        emoji.setHeight(height);
        emoji.setEmoId(emoId);
        emoji.setSourceType(sourceType);
        emoji.setAnimation(animation);
        emoji.setAnimationFilePath(animationFilePath);
        return emoji;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Equal when both file paths are empty (null or ""), or when they are the same non-empty
     * string; every other field is ignored, so two emojis with different names but the same path
     * are equal.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof Emoji) {
            Emoji em = (Emoji) o;
            if (TextUtils.isEmpty(filePath) && TextUtils.isEmpty(em.filePath)
                    || !TextUtils.isEmpty(filePath) && filePath.equals(em.filePath)
                    || !TextUtils.isEmpty(em.filePath) && em.filePath.equals(filePath)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Matches equals: every empty path hashes to 0 and other paths use the string hash, so equal
     * emojis always share a hash code.
     */
    @Override
    public int hashCode() {
        return TextUtils.isEmpty(filePath) ? 0 : filePath.hashCode();
    }

    public long getAddTime() {
        return addTime;
    }


    public String getAnimation() {
        return animation;
    }

    public String getAnimationFilePath() {
        return animationFilePath;
    }

    public long getEmoId() {
        return emoId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public String getGroup() {
        return group;
    }

    public int getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    //Lottie
    public String getLottieUrl() {
        return lottieUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * Wraps a bare name in brackets, so smile gives [smile]; a name that already contains [ and a
     * null name come back unchanged.
     */
    public String getNameKey() {
        if (this.name != null && !this.name.contains("[")) {
            return "[" + name + "]";
        } else {
            return this.name;
        }
    }

    /**
     * Null or empty names are returned as they are; otherwise every [ and ] anywhere in the name
     * is removed.
     */
    public String getNameWithoutBrackets() {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        return name.replace("[", "").replace("]", "");
    }

    public String getPanelFilePath() {
        return panelFilePath;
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


    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setAnimationFilePath(String animationFilePath) {
        this.animationFilePath = animationFilePath;
    }

    public void setEmoId(long emoId) {
        this.emoId = emoId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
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

    public void setPanelFilePath(String panelFilePath) {
        this.panelFilePath = panelFilePath;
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

    /**
     * The write order here is the read order in the Parcel constructor; both must change together,
     * since values are read back by position and a mismatch shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.addTime);
        dest.writeString(this.filePath);
        dest.writeString(this.group);
        dest.writeString(this.image);
        dest.writeString(this.name);
        dest.writeString(this.panelFilePath);
        dest.writeString(this.pic);
        dest.writeString(this.picUrl);
        dest.writeString(this.gifUrl);
        dest.writeString(this.lottieUrl);
        dest.writeString(this.resType);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.emoId);
        dest.writeString(this.sourceType);
        dest.writeString(this.animation);
        dest.writeString(this.animationFilePath);
    }

    protected Emoji(Parcel in) {
        this.id = in.readLong();
        this.addTime = in.readLong();
        this.filePath = in.readString();
        this.group = in.readString();
        this.image = in.readString();
        this.name = in.readString();
        this.panelFilePath = in.readString();
        this.pic = in.readString();
        this.picUrl = in.readString();
        this.gifUrl = in.readString();
        this.lottieUrl = in.readString();
        this.resType = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.emoId = in.readLong();
        this.sourceType = in.readString();
        this.animation = in.readString();
        this.animationFilePath = in.readString();
    }

    /**
     * Used by Android to rebuild emojis from a parcel and to make arrays of them.
     */
    public static final Parcelable.Creator<Emoji> CREATOR = new Parcelable.Creator<Emoji>() {
        @Override
        public Emoji createFromParcel(Parcel source) {
            return new Emoji(source);
        }

        @Override
        public Emoji[] newArray(int size) {
            return new Emoji[size];
        }
    };
}
