/*
 * Collects picture-preview arguments in two forms at once: each chained setter stores the value in
 * a field and also writes it under a fixed key into one Bundle created in the constructor. build
 * hands that Bundle to the sender. On the receiving side, convert copies the values from a Bundle
 * back into the fields, where the getters expose them. The key constants tie the two directions
 * together, so the key a setter writes must match the key convert reads.
 */
package com.netease.newsreader.common.biz.pic;

import android.os.Bundle;

import com.netease.newsreader.common.base.builder.INRBundleBuilder;
import com.netease.newsreader.common.biz.pic.bean.PicPreviewData;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 图片预览Bundle参数构造类，使用此类构造出来的参数可以确保能够预览图片
 */
public class PicPreviewBundleBuilder implements INRBundleBuilder {

    /** 源数据 */
    private List<PicPreviewData> picData;
    /** 父节点id */
    private String postId;
    /** 默认显示的图片位置 */
    private int index;
    /** 是否关闭下载 */
    private boolean downloadDisable;
    /** 是否关闭指示器 */
    private boolean indicatorDisable;
    /** 是否是自己的贴子 */
    private boolean isMyself;
    /** 标题 */
    private String title;
    private String keyUpdate;
    private boolean pendantSetting;

    private static final String PARAM_PIC_DATA = "param_pic_data";
    private static final String PARAM_POST_ID = "param_post_id";
    private static final String PARAM_INDEX = "param_index";
    private static final String PARAM_DOWNLOAD_DISABLE = "param_download_disable";
    private static final String PARAM_INDICATOR_DISABLE = "param_indicator_disable";
    private static final String PARAM_IS_MYSELF = "param_is_myself";
    private static final String PARAM_TITLE = "param_title";
    private static final String PARAM_PENDANT_SETTING = "param_pendant_setting";
    private static final String PARAM_KEY_UPDATE_TYPE = "param_key_update_type";

    /**
     * Created once per builder and filled step by step; keys whose setters were never called are
     * simply absent from it.
     */
    private Bundle bundle;

    public PicPreviewBundleBuilder() {
        bundle = new Bundle();
    }

    public int getIndex() {
        return index;
    }

    public String getKeyUpdate() {
        return keyUpdate;
    }

    public List<PicPreviewData> getPicData() {
        return picData;
    }

    public String getPostId() {
        return postId;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isDownloadDisable() {
        return downloadDisable;
    }

    public boolean isIndicatorDisable() {
        return indicatorDisable;
    }

    public boolean isMyself() {
        return isMyself;
    }

    public boolean isPendantSetting() {
        return pendantSetting;
    }

    public PicPreviewBundleBuilder index(int index) {
        this.index = index;
        bundle.putInt(PARAM_INDEX, index);
        return this;
    }

    /**
     * The list is cast to Serializable before it is stored, so it must be a Serializable list
     * implementation such as ArrayList, or the cast throws ClassCastException; a null list is
     * stored as null.
     */
    public PicPreviewBundleBuilder picData(List<PicPreviewData> picData) {
        this.picData = picData;
        bundle.putSerializable(PARAM_PIC_DATA, (Serializable) picData);
        return this;
    }

    public PicPreviewBundleBuilder postId(String id) {
        this.postId = id;
        bundle.putString(PARAM_POST_ID, id);
        return this;
    }

    public PicPreviewBundleBuilder downloadDisable(boolean disable) {
        this.downloadDisable = disable;
        bundle.putBoolean(PARAM_DOWNLOAD_DISABLE, disable);
        return this;
    }

    public PicPreviewBundleBuilder indicatorDisable(boolean disable) {
        this.indicatorDisable = disable;
        bundle.putBoolean(PARAM_INDICATOR_DISABLE, disable);
        return this;
    }

    public PicPreviewBundleBuilder isMyself(boolean isMyself) {
        this.isMyself = isMyself;
        bundle.putBoolean(PARAM_IS_MYSELF, isMyself);
        return this;
    }

    @NotNull
    public PicPreviewBundleBuilder title(String title) {
        this.title = title;
        bundle.putString(PARAM_TITLE, title);
        return this;
    }

    /**
     * @param setting true：可以设置头饰 false：不可以设置头饰
     */
    @NotNull
    public PicPreviewBundleBuilder pendantSetting(boolean setting) {
        this.pendantSetting = setting;
        bundle.putBoolean(PARAM_PENDANT_SETTING, setting);
        return this;
    }

    @NotNull
    public PicPreviewBundleBuilder setKeyUpdate(String keyUpdate) {
        this.keyUpdate = keyUpdate;
        bundle.putString(PARAM_KEY_UPDATE_TYPE, keyUpdate);
        return this;
    }

    /**
     * Returns the builder's own Bundle, not a copy, so setters called after build still change the
     * returned object.
     */
    @Override
    public Bundle build() {
        return bundle;
    }

    @Override
    public PicPreviewBundleBuilder convert(Bundle bundle) {
        index = bundle.getInt(PARAM_INDEX);
        // Unchecked cast: the element type is not verified here, so a wrong element type only
        // shows up when an element is used.
        picData = (List<PicPreviewData>) bundle.getSerializable(PARAM_PIC_DATA);
        postId = bundle.getString(PARAM_POST_ID);
        downloadDisable = bundle.getBoolean(PARAM_DOWNLOAD_DISABLE, false);
        indicatorDisable = bundle.getBoolean(PARAM_INDICATOR_DISABLE, false);
        isMyself = bundle.getBoolean(PARAM_IS_MYSELF, false);
        title = bundle.getString(PARAM_TITLE);
        // Absent keys fall back to defaults. pendantSetting becomes true when the sender never
        // called pendantSetting, even though an unset builder field is false. keyUpdate becomes an
        // empty string, index becomes 0, and postId and title become null.
        pendantSetting = bundle.getBoolean(PARAM_PENDANT_SETTING, true);
        keyUpdate = bundle.getString(PARAM_KEY_UPDATE_TYPE, "");
        return this;
    }

}
