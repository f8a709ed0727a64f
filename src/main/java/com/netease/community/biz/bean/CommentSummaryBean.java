/*
 * Holds comment-area settings for a thread, decoded by Gson. Several features use string flags,
 * where "1" means closed and any other value, including null, means open. getSwitches packs some
 * of these flags into an int bitmask. A numeric code is turned into a decimal string and checked
 * against PushErrorCodes to decide whether comments are closed or supervised.
 */
package com.netease.community.biz.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import push.errorcode.PushErrorCodes;

public class CommentSummaryBean implements IGsonBean, IPatchBean {
    private String eggClose;
    private String emojiClose;
    /**
     * Gson fills picClose from the JSON key threadAgainst.
     */
    @SerializedName("threadAgainst")
    private String picClose;
    private String wordGengClose;
    private String publishVideoClose;
    /**
     * Gson fills supportCount from the JSON key threadWeightVote.
     */
    @SerializedName("threadWeightVote")
    private int supportCount;//点赞个数
    private int cmtCount;
    private int code;
    private String threadVoteSwitch;
    private String threadVoteType;

    public int getCmtCount() {
        return cmtCount;
    }

    public int getCode() {
        return code;
    }

    public int getSupportCount() {
        return supportCount;
    }

    /**
     * Only the picture, emoji, word-geng and video flags feed the mask, at bits 1, 2, 16 and 64;
     * for example, picture plus video closed gives 1 | 64 = 65, and nothing closed gives 0.
     */
    public int getSwitches() {
        int switches = 0;
        if (isPicClose()) {
            switches |= 1;
        }
        if (isEmojiClose()) {
            switches |= 2;
        }
        if (isWordGengClose()) {
            switches |= 16;
        }
        if (isPublishVideoClose()) {
            switches |= 64;
        }
        return switches;
    }

    /**
     * 是否跟贴功能关闭
     *
     * @return true:关闭
     */
    public boolean isCommentClose() {
        // code is turned into its decimal string (for example 0 becomes "0") before the lookup.
        return PushErrorCodes.isRetryableCode(code + "");
    }

    /**
     * 是否走跟贴监管流程
     *
     * @return true:监管
     */
    public boolean isCommentSupervision() {
        return PushErrorCodes.isFatalCode(code + "");
    }

    public boolean isPicClose() {
        // TextUtils.equals treats null as unequal to "1", so a flag missing from the JSON counts
        // as open.
        return TextUtils.equals(picClose, "1");
    }

    public boolean isEmojiClose() {
        return TextUtils.equals(emojiClose, "1");
    }

    public boolean isEggClose() {
        return TextUtils.equals(eggClose, "1");
    }

    public boolean isWordGengClose() {
        return TextUtils.equals(wordGengClose, "1");
    }

    public boolean isPublishVideoClose() {
        return TextUtils.equals(publishVideoClose, "1");
    }

    public String getThreadVoteSwitch() {
        return threadVoteSwitch;
    }

    public String getThreadVoteType() {
        return threadVoteType;
    }

    public void setCmtCount(int cmtCount) {
        this.cmtCount = cmtCount;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPicClose(boolean picClose) {
        // Booleans are stored back as "1" or "0", so isPicClose reads back the same value.
        this.picClose = picClose ? "1" : "0";
    }

    public void setPublishVideoClose(boolean publishVideoClose) {
        this.publishVideoClose = publishVideoClose ? "1" : "0";
    }

    public void setSupportCount(int supportCount){
        this.supportCount = supportCount;
    }

    public void  setThreadVoteSwitch(String threadVoteSwitch){
        this.threadVoteSwitch = threadVoteSwitch;
    }

    public void  setThreadVoteType(String threadVoteType){
        this.threadVoteType = threadVoteType;
    }
}
