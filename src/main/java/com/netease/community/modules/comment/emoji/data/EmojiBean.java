/*
 * Holds the emoji configuration that Gson fills from JSON: a version string, a required app
 * version, two lists of emoji packages, one standalone custom package and a list of frequent-emoji
 * entries. Each field has a plain getter and setter and no other logic.
 */
package com.netease.community.modules.comment.emoji.data;

import com.google.gson.annotations.SerializedName;
import com.netease.community.modules.comment.api.emoji.EmojiPackage;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class EmojiBean implements IPatchBean, IGsonBean {
    private String version;
    private String requiredAppVersion;
    /**
     * Gson reads the JSON key gentieEmoticonPackage into this field, so renaming the field leaves
     * parsing unchanged, but changing the annotation value breaks it.
     */
    @SerializedName("gentieEmoticonPackage")
    private List<EmojiPackage> gengPackage;
    private List<EmojiPackage> emoticonPackage;
    /**
     * A single package rather than a list, unlike the two package fields above.
     */
    private EmojiPackage customEmoticonPackage;
    private List<FequentEmoji> fequentEmoticonList;

    /**
     * Each getter returns the stored reference itself, so changing a returned list changes this
     * bean. Fields missing from the JSON stay null.
     */
    public EmojiPackage getCustomEmoticonPackage() {
        return customEmoticonPackage;
    }

    public List<EmojiPackage> getEmoticonPackage() {
        return emoticonPackage;
    }

    public List<FequentEmoji> getFequentEmoticonList() {
        return fequentEmoticonList;
    }

    public List<EmojiPackage> getGengPackage() {
        return gengPackage;
    }

    public String getRequiredAppVersion() {
        return requiredAppVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setCustomEmoticonPackage(EmojiPackage customEmoticonPackage) {
        this.customEmoticonPackage = customEmoticonPackage;
    }

    public void setEmoticonPackage(List<EmojiPackage> emoticonPackage) {
        this.emoticonPackage = emoticonPackage;
    }

    public void setFequentEmoticonList(List<FequentEmoji> fequentEmoticonList) {
        this.fequentEmoticonList = fequentEmoticonList;
    }

    public void setGengPackage(List<EmojiPackage> gengPackage) {
        this.gengPackage = gengPackage;
    }

    public void setRequiredAppVersion(String requiredAppVersion) {
        this.requiredAppVersion = requiredAppVersion;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
