/*
 * Carries per-feature close switches for commenting, each sent as a string where only "1" means
 * closed, and packs them into an int bit mask. getSwitches sets one bit for each closed feature.
 * getCloseSwitches returns a fixed mask of the image, word, video and publish-video bits. The
 * audio lock, skip type and close text are only stored.
 */
package com.netease.community.modules.comment.api.data;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.BaseCodeBean;

import java.io.Serializable;

public class CommentLockBean extends BaseCodeBean implements IPatchBean, Serializable {
    private String emojiClose;
    private String picClose;
    private String publishVideoClose;
    private String videoClose;
    private String wordGengClose;
    private String audioLock;
    private String skipType;
    private String closeCommentText;

    /**
     * Bit values: image 1, emoji 2, word 16, video 32, publish video 64.
     */
    private static final int CLOSE_IMG = 1;
    private static final int CLOSE_EMOJI = 1<<1;
    private static final int CLOSE_WORD_GENG = 1<<4;
    private static final int CLOSE_VIDEO = 1<<5;
    private static final int CLOSE_PUBLISH_VIDEO = 1<<6;

    /**
     * Evaluates to 1|16|32|64 = 113; the emoji bit is not part of it.
     */
    public static int getCloseSwitches(){
        return CLOSE_IMG|CLOSE_WORD_GENG|CLOSE_VIDEO|CLOSE_PUBLISH_VIDEO;
    }

    /**
     * Example: picClose "1" and videoClose "1" with all other switches null gives 1|32 = 33. With
     * every switch open the result is 0.
     */
    public int getSwitches(){
        int switches = 0;
        switches = isPicClose() ? switches | CLOSE_IMG : switches;
        switches = isEmojiClose() ? switches | CLOSE_EMOJI : switches;
        switches = isWordGengClose() ? switches| CLOSE_WORD_GENG:switches;
        switches = isVideoClose() ? switches|CLOSE_VIDEO:switches;
        switches = isPublishVideoClose()? switches|CLOSE_PUBLISH_VIDEO:switches;
        return switches;
    }

    /**
     * Any value other than exactly "1", including null, "true" or " 1", reads as open.
     */
    public boolean isEmojiClose() {
        return TextUtils.equals(emojiClose, "1");
    }

    public boolean isPicClose() {
        return TextUtils.equals(picClose, "1");
    }

    public boolean isPublishVideoClose() {
        return TextUtils.equals(publishVideoClose, "1");
    }

    public boolean isVideoClose() {
        return TextUtils.equals(videoClose, "1");
    }

    public void setEmojiClose(String emojiClose) {
        this.emojiClose = emojiClose;
    }

    public void setPicClose(String picClose) {
        this.picClose = picClose;
    }

    public void setPublishVideoClose(String publishVideoClose) {
        this.publishVideoClose = publishVideoClose;
    }

    public void setVideoClose(String videoClose) {
        this.videoClose = videoClose;
    }


    public boolean isWordGengClose() {
        return TextUtils.equals(wordGengClose, "1");
    }

    public void setWordGengClose(String wordGengClose) {
        this.wordGengClose = wordGengClose;
    }

    public String getAudioLock() {
        return audioLock;
    }

    public void setAudioLock(String audioLock) {
        this.audioLock = audioLock;
    }

    public String getSkipType() {
        return skipType;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public String getCloseCommentText() {
        return closeCommentText;
    }

    public void setCloseCommentText(String closeCommentText) {
        this.closeCommentText = closeCommentText;
    }

}
