/*
 * Configures the comment input panel: display theme, hint text, picture limit, vote state and
 * which selectors appear. Each media selector shows only when two flags agree: a UI flag set
 * through its setter (false by default) and a data flag that setSwitches derives from an int bit
 * mask (true by default). So a selector stays hidden until its setter enables it, and setSwitches
 * can then only switch it off. Anonymous posting comes only from the mask.
 */
package com.netease.community.modules.comment.api.post;

import com.netease.community.modules.vote.bean.VoteInfo;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class InputUIParams implements IGsonBean, IPatchBean {


    //显示主题
    public static final int DISPLAY_THEME_DEFAULT = 0;
    public static final int DISPLAY_THEME_NONE = 1;
    public static final int DISPLAY_THEME_TRANSPARENT = 2;
    public static final int DISPLAY_THEME_IMMERSIVE = 3;

    /**
     * 点击各种类型输入框提示弹窗是否响应
     */
    private boolean tipsClickEnable = true;

    /**
     * 是否启用发送按钮
     */
    private boolean isPublishCommentEnable = true;

    /**
     * Starts at 0, which is DISPLAY_THEME_DEFAULT.
     */
    private int mDisplayTheme;

    /**
     * 是否显示评论数量
     */
    private boolean isCommentNumberEnable;
    /**
     * 是否在编辑框中显示 span 标签
     */
    private boolean isEditTextShowSpanTag;


    /**
     * 以下字段由 setSwitches 的位开关控制
     */
    private boolean isDataSupportPic = true;
    private boolean isDataSupportPublishVideo = true;
    private boolean isDataSupportAudio = true;
    private boolean isDataSupportEmoji = true;
    private boolean isDataSupportAt = true;
    private boolean isSupportAnonymous = false;

    /**
     * A set bit turns a feature off for the five media flags but turns anonymous posting on: bit 0
     * picture, bit 1 emoji, bit 6 video, bit 7 @, bit 8 audio, bit 9 anonymous. Each call rewrites
     * all six flags, so a bit absent from a later call re-enables its feature. Example: switches =
     * 515 (bits 9, 1, 0) disables picture and emoji, keeps video, @ and audio, and enables
     * anonymous.
     */
    public void setSwitches(int switches) {
        // Masking one bit yields either 0 or that bit's value, so comparing against the bit value
        // tests whether the bit is set.
        this.isDataSupportPic = (switches & 0b000000001) != 1;
        this.isDataSupportPublishVideo = (switches & 0b001000000) != 64;
        this.isDataSupportAudio = (switches & 0b100000000) != 256;
        this.isDataSupportEmoji = (switches & 0b000000010) != 2;
        this.isDataSupportAt = (switches & 0b010000000) != 128;
        this.isSupportAnonymous = (switches & 0b1000000000) == 512;
    }

    /**
     * 是否启用表情
     */
    private boolean isEmojiSelectorEnable;
    /**
     * 是否启用@
     */
    private boolean isAtSelectorEnable;
    /**
     * 是否启用图片选择
     */
    private boolean isPicSelectorEnable;
    /**
     * 是否启用视频
     */
    private boolean isVideoSelectorEnable;
    /**
     * 是否启用音频
     */
    private boolean isAudioSelectorEnable;
    /**
     * 图片最大上传数量
     */
    private int picsMaxCount;
    /**
     * 是否支持AI功能
     */
    private boolean isSupportAi = false;

    /**
     * 输入框hint文本
     */
    private String hitText = "";

    //投票勾选框是否选中
    private boolean voteCheckboxChecked = true;

    //投票信息
    private VoteInfo voteInfo;

    public int getDisplayTheme() {
        return mDisplayTheme;
    }

    public String getHitText() {
        return hitText;
    }

    /**
     * Stays 0 until setPicsMaxCount is called, and no range check is applied here.
     */
    public int getPicsMaxCount() {
        return picsMaxCount;
    }

    public VoteInfo getVoteInfo() {
        return voteInfo;
    }

    /**
     * Read straight from bit 9 of the last setSwitches call, and false before any call.
     */
    public boolean isAnonymousEnable() {
        return isSupportAnonymous;
    }

    /**
     * Both flags must be true. If setSwitches was never called, the data flag is true and only the
     * setter decides.
     */
    public boolean isAtSelectorEnable() {
        return isAtSelectorEnable && isDataSupportAt;
    }

    /**
     * Gives the same answer as isAtSelectorEnable under a second name.
     */
    public boolean isAtUserEnable() {
        return isAtSelectorEnable();
    }

    public boolean isAudioSelectorEnable() {
        return isAudioSelectorEnable && isDataSupportAudio;
    }

    public boolean isCommentNumberEnable() {
        return isCommentNumberEnable;
    }

    public boolean isEditTextShowSpanTag() {
        return isEditTextShowSpanTag;
    }

    public boolean isEmojiSelectorEnable() {
        return isEmojiSelectorEnable && isDataSupportEmoji;
    }

    public boolean isPicSelectorEnable() {
        return isPicSelectorEnable && isDataSupportPic;
    }

    public boolean isPublishCommentEnable() {
        return isPublishCommentEnable;
    }

    public boolean isSupportAi() {
        return isSupportAi;
    }

    public boolean isTipsClickEnable() {
        return tipsClickEnable;
    }

    public boolean isVideoSelectorEnable() {
        return isVideoSelectorEnable && isDataSupportPublishVideo;
    }

    /**
     * Starts true, so the vote box reads as checked until set otherwise.
     */
    public boolean isVoteCheckboxChecked() {
        return voteCheckboxChecked;
    }

    public void setAtSelectorEnable(boolean atSelectorEnable) {
        isAtSelectorEnable = atSelectorEnable;
    }

    public void setAudioSelectorEnable(boolean audioSelectorEnable) {
        isAudioSelectorEnable = audioSelectorEnable;
    }

    public void setCommentNumberEnable(boolean commentNumberEnable) {
        isCommentNumberEnable = commentNumberEnable;
    }

    public void setDisplayTheme(int displayTheme) {
        mDisplayTheme = displayTheme;
    }

    public void setEditTextShowSpanTag(boolean editTextShowSpanTag) {
        isEditTextShowSpanTag = editTextShowSpanTag;
    }

    public void setEmojiSelectorEnable(boolean emojiSelectorEnable) {
        isEmojiSelectorEnable = emojiSelectorEnable;
    }

    public void setHitText(String hitText) {
        this.hitText = hitText;
    }

    public void setPicSelectorEnable(boolean picSelectorEnable) {
        isPicSelectorEnable = picSelectorEnable;
    }

    public void setPicsMaxCount(int picsMaxCount) {
        this.picsMaxCount = picsMaxCount;
    }

    public void setPublishCommentEnable(boolean publishCommentEnable) {
        isPublishCommentEnable = publishCommentEnable;
    }

    public void setSupportAi(boolean supportAi) {
        isSupportAi = supportAi;
    }

    public void setTipsClickEnable(boolean tipsClickEnable) {
        this.tipsClickEnable = tipsClickEnable;
    }

    public void setVideoSelectorEnable(boolean videoSelectorEnable) {
        isVideoSelectorEnable = videoSelectorEnable;
    }

    public void setVoteCheckboxChecked(boolean voteCheckboxChecked) {
        this.voteCheckboxChecked = voteCheckboxChecked;
    }

    public void setVoteInfo(VoteInfo voteInfo) {
        this.voteInfo = voteInfo;
    }
}
