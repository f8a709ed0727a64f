package com.netease.nimlib.sdk.msg.model;

/**
 * Exposes a message's error code and whether a read receipt was sent.
 */
public interface NIMMessageStatus {
    /**
     * 获取错误码
     *
     * @return 错误码
     */
    int getErrorCode();

    /**
     * 是否已发送已读回执
     *
     * @return 返回是否发起已读回执
     */
    boolean getReadReceiptSent();
}
