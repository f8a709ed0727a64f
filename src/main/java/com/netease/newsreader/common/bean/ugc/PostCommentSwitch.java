/*
 * Turns per-feature comment switches, each stored as a string, into a bit mask. Each isXxxClose
 * test counts a feature as closed only when its string equals "1" exactly. getSwitches ORs the
 * matching flag bits into one int for callers that test bits instead of strings.
 */
package com.netease.newsreader.common.bean.ugc;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class PostCommentSwitch implements IPatchBean, IGsonBean {
    /**
     * Each flag is a separate single bit, so OR-ing several never collides; FLAG_ANONYMOUS and
     * FLAG_VIDEO_CLOSE have no backing field here, and getSwitches never sets them.
     */
    public static final int FLAG_ANONYMOUS = 0x200;
    public static final int FLAG_AUDIO_CLOSE = 0x100;
    public static final int FLAG_PUBLISH_VIDEO_CLOSE = 0x40;
    public static final int FLAG_VIDEO_CLOSE = 0x20;
    public static final int FLAG_WORDGENG_CLOSE = 0x10;
    public static final int FLAG_AT_CLOSE = 0x80;
    public static final int FLAG_EMOJI_CLOSE = 0x2;
    public static final int FLAG_PIC_CLOSE = 0x1;

    /**
     * Raw switch values: only "1" means closed, while null, "0", "true" or any other string means
     * open.
     */
    private String picClose;
    private String emojiClose;
    /**
     * eggClose has its own test, isEggClose, but getSwitches gives it no bit.
     */
    private String eggClose;
    private String wordGengClose;

    private String audioClose;
    private String publishVideoClose;
    private String atClose;

    public String getAtClose() {
        return atClose;
    }

    public String getAudioClose() {
        return audioClose;
    }

    public String getEggClose() {
        return eggClose;
    }

    public String getEmojiClose() {
        return emojiClose;
    }

    public String getPicClose() {
        return picClose;
    }

    public String getPublishVideoClose() {
        return publishVideoClose;
    }

    /**
     * {@link PostCommentSwitch#FLAG_AUDIO_CLOSE}
     * {@link PostCommentSwitch#FLAG_PUBLISH_VIDEO_CLOSE}
     * {@link PostCommentSwitch#FLAG_WORDGENG_CLOSE}
     * {@link PostCommentSwitch#FLAG_AT_CLOSE} 发布评论中禁用@功能
     * {@link PostCommentSwitch#FLAG_EMOJI_CLOSE}
     * {@link PostCommentSwitch#FLAG_PIC_CLOSE}
     */
    public int getSwitches() {
        // Starts from 0, so open features add no bits; e.g. picClose "1" and atClose "1" with all
        // others open gives 0x1 | 0x80 = 0x81, which is 129.
        int switches = 0;
        switches |= isPicClose() ? FLAG_PIC_CLOSE : 0;
        switches |= isEmojiClose() ? FLAG_EMOJI_CLOSE : 0;
        switches |= isWordGengClose() ? FLAG_WORDGENG_CLOSE : 0;
        switches |= isAudioClose() ? FLAG_AUDIO_CLOSE : 0;
        switches |= isPublishVideoClose() ? FLAG_PUBLISH_VIDEO_CLOSE : 0;
        switches |= isAtClose() ? FLAG_AT_CLOSE : 0;
        return switches;

    }

    public String getWordGengClose() {
        return wordGengClose;
    }

    public boolean isAtClose() {
        // TextUtils.equals accepts null on either side, so an unset field reads as open.
        return TextUtils.equals(atClose, "1");
    }


    public boolean isAudioClose(){
        return TextUtils.equals(audioClose, "1");
    }

    public boolean isEggClose() {
        return TextUtils.equals(eggClose, "1");
    }

    public boolean isEmojiClose() {
        return TextUtils.equals(emojiClose, "1");
    }

    public boolean isPicClose() {
        return TextUtils.equals(picClose, "1");
    }

    public boolean isPublishVideoClose(){
        return TextUtils.equals(publishVideoClose, "1");
    }

    public boolean isWordGengClose() {
        return TextUtils.equals(wordGengClose, "1");
    }

    /**
     * Setters store the raw string unchecked; getSwitches recomputes on every call, so a new value
     * shows up on its next call.
     */
    public void setAtClose(String atClose) {
        this.atClose = atClose;
    }

    public void setAudioClose(String audioClose) {
        this.audioClose = audioClose;
    }

    public void setEggClose(String eggClose) {
        this.eggClose = eggClose;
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

    public void setWordGengClose(String wordGengClose) {
        this.wordGengClose = wordGengClose;
    }
}
