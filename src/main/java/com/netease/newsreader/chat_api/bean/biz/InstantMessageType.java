/*
 * Maps each message type code to a constant and the content bean class tied to it. Codes are
 * neither in declaration order nor contiguous, and several types share one class:
 * GROUP_ANNOUNCEMENT and GROUP_WELCOME use Text, and CARD_NOTIFICATION uses Notification, so a
 * class cannot be mapped back to a single type. Lookups scan values() linearly.
 */
package com.netease.newsreader.chat_api.bean.biz;

import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean;
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean;

import java.util.Arrays;

public enum InstantMessageType {
    //文本
    TEXT(1, InstantMessageContentBean.Text.class),

    //图片
    IMAGE(2, InstantMessageContentBean.Image.class),

    //语音
    VOICE(3, InstantMessageContentBean.Voice.class),

    //视频
    VIDEO(4, InstantMessageContentBean.Video.class),

    //群文件
    FILE(22, InstantMessageContentBean.File.class),

    //自定义表情
    STICKER(5, InstantMessageContentBean.Sticker.class),

    //emoji表情
    EMOJI(24, InstantMessageContentBean.ChatEmoji.class),

    //礼物
    GIFT(6, InstantMessageContentBean.Gift.class),

    //通知
    NOTIFICATION(7, InstantMessageContentBean.Notification.class),

    //邀请
    INVITE(8, InstantMessageContentBean.Invite.class),

    //相册
    ALBUM(9, InstantMessageContentBean.Album.class),

    //语音房邀请消息
    VOICE_ROOM_INVITE(10, InstantMessageContentBean.VoiceRoomInvite.class),

    //语音房提示
    VOICE_ROOM_HINT(11, InstantMessageContentBean.VoiceRoomHint.class),

    //分享消息
    SHARE_CONTENT(14, InstantMessageContentBean.ShareContent.class),

    //系统消息
    SYSTEM_MESSAGE(15, InstantMessageContentBean.SystemMessage.class),

    //群事件提示
    GROUP_ACTIVE(16, InstantMessageContentBean.GroupActive.class),

    //相册上传
    ALBUM_UPLOAD(17, InstantMessageContentBean.AlbumUpload.class),

    //群公告
    GROUP_ANNOUNCEMENT(21, InstantMessageContentBean.Text.class),

    //群欢迎语
    GROUP_WELCOME(23, InstantMessageContentBean.Text.class),

    //livePhoto
    LIVE_PHOTO(25, InstantMessageContentBean.LivePhoto.class),

    //面试邀请
    SUBMIT_RESUME(26, InstantMessageContentBean.SubmitResume.class),

    //名片
    CARD(27, InstantMessageContentBean.Card.class),

    //名片通知
    CARD_NOTIFICATION(28, InstantMessageContentBean.Notification.class),

    //小助手
    ASSISTANT(1000, InstantMessageContentBean.Assistant.class);

    private int mValue;
    /**
     * Class paired with the code; every declared constant supplies a non-null class.
     */
    private Class<? extends InstantMessageBean.IContentBean> contentBeanClass;

    public static boolean isType(int type, InstantMessageType typeEnum) {
        return typeEnum != null && type == typeEnum.mValue;
    }

    /**
     * Negation of isType, so a null type counts as not matching and returns true.
     */
    public static boolean isNotType(int type, InstantMessageType typeEnum) {
        return typeEnum == null || type != typeEnum.mValue;
    }

    /**
     * 不能识别的类型
     */
    public static boolean isUnknownType(int type) {
        // True when no constant carries the code, e.g. 12 or 13, which fall in gaps of the
        // numbering; the stream stops at the first match.
        return null == Arrays.stream(values()).filter(t -> t.mValue == type).findFirst().orElse(null);
    }

    /**
     * Any-of check; a null or empty array gives false.
     */
    public static boolean isType(int type, InstantMessageType... types) {
        if (types != null) {
            for (InstantMessageType typeEnum : types) {
                if (isType(type, typeEnum)) {
                    return true;
                }
            }
        }

        return false;
    }

    InstantMessageType(int value, Class<? extends InstantMessageBean.IContentBean> contentBeanClass) {
        this.mValue = value;
        this.contentBeanClass = contentBeanClass;
    }

    public int value() {
        return mValue;
    }

    public Class<? extends InstantMessageBean.IContentBean> getContentBeanClass() {
        return contentBeanClass;
    }

    /**
     * Unknown codes default to TEXT, e.g. valueOf(12) returns TEXT. Use isUnknownType to tell a
     * real text message (code 1) from an unrecognized code.
     */
    public static InstantMessageType valueOf(int value) {
        return valueOf(value, TEXT);
    }

    /**
     * Returns the first constant with the code, otherwise defaultType as given, which may be null;
     * e.g. valueOf(12, null) is null.
     */
    public static InstantMessageType valueOf(int value, InstantMessageType defaultType) {
        for (InstantMessageType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return defaultType;
    }
}
