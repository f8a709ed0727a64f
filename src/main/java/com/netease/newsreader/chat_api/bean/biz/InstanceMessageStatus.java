/*
 * Lists message delivery and read states with their integer codes. It checks a raw code, or a
 * message bean's msgStatus, against one or several states, maps a code back to a state, and tests
 * whether a message is still streaming in the IM SDK.
 */
package com.netease.newsreader.chat_api.bean.biz;

import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageStreamStatus;

public enum InstanceMessageStatus {
    DEFAULT(0),
    /**
     * 未发出
     */
    SENDING(1),
    /**
     * 已发出或者达到接收方 或者发给服务器
     */
    ARRIVED(2),
    /**
     * 发送失败
     */
    ERROR(3),
    /**
     * 需要充值
     */
    NEED_CHARGE(4),
    /**
     * 禁言
     */
    PAUSED(5),
    /**
     * 未读
     */
    UNREAD(101),
    /**
     * 已读
     */
    CONSUMED(102),
    /**
     * 已读
     */
    READ(103),
    /**
     * 消息撤回
     */
    RECALLED(401),
    /**
     * 反作弊
     */
    ILLEGAL(404),
    /**
     * 审核不通过
     */
    AUDIT_FAIL(405),
    ;

    /**
     * UI上不可见的信息
     */
    public static final InstanceMessageStatus[] UI_INVISIBLE_VALUES = {RECALLED, ILLEGAL, AUDIT_FAIL};

    private final int value;

    InstanceMessageStatus(int value) {
        this.value = value;
    }

    /**
     * Returns false for a null type, so callers need not guard it.
     */
    public static boolean isStatus(int value, InstanceMessageStatus type) {
        return type != null && type.value == value;
    }

    public static boolean isStatus(InstantMessageBean messageBean, InstanceMessageStatus type) {
        return messageBean != null && isStatus(messageBean.getMsgStatus(), type);
    }

    /**
     * True if the code matches any listed state; a null or empty array gives false.
     * UI_INVISIBLE_VALUES can be passed directly, e.g. code 404 matches ILLEGAL and returns true.
     */
    public static boolean isStatus(int value, InstanceMessageStatus... types) {
        if (types != null) {
            for (InstanceMessageStatus type : types) {
                if (isStatus(value, type)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A null bean gives false before its status is read.
     */
    public static boolean isStatus(InstantMessageBean messageBean, InstanceMessageStatus... types) {
        return messageBean != null && isStatus(messageBean.getMsgStatus(), types);
    }

    public int value() {
        return value;
    }

    /**
     * Codes 103, 0 and any unlisted code all fall through to READ, so DEFAULT is never returned;
     * e.g. valueOf(0) is READ.
     */
    public static InstanceMessageStatus valueOf(int value) {
        switch (value) {
            case 1:
                return SENDING;
            case 2:
                return ARRIVED;
            case 3:
                return ERROR;
            case 4:
                return NEED_CHARGE;
            case 5:
                return PAUSED;
            case 101:
                return UNREAD;
            case 102:
                return CONSUMED;
            case 401:
                return RECALLED;
            case 404:
                return ILLEGAL;
            case 405:
                return AUDIT_FAIL;
            case 103:
            default:
                return READ;
        }
    }

    /**
     * 是否是流式消息
     */
    public static boolean isStreaming(InstantMessageBean bean) {
        // Each link of the chain is null-checked, so a bean without an SDK message or stream
        // config counts as not streaming. Only the STREAMING stream status returns true.
        if (bean != null && bean.nimMessage != null && bean.nimMessage.getStreamConfig() != null) {
            return bean.nimMessage.getStreamConfig().getStatus() == V2NIMMessageStreamStatus.V2NIM_MESSAGE_STREAM_STATUS_STREAMING;
        }
        return false;
    }
}
