package com.netease.newsreader.chat_api.bean.biz;

public enum IMCommandType {
    CLIENT_HANDSHAKE(10010, "握手验证"),
    //心跳
    CLIENT_HEARTBEAT(10020, "心跳"),
    //断开链接
    CLIENT_DISCONNECT(10030, "断开链接"),
    //发送聊天消息
    CLIENT_CHAT_SEND_INSTANT_MESSAGE(10060, "发送聊天消息"),
    // The codes below are this tree's own numbering (no command table for them is in the tree):
    // client acks continue the 100x0 series, server pushes use the matching 200x0 series.
    CLIENT_CHAT_SEND_INSTANT_MESSAGE_ACK(10070, "消息回执"),
    CLIENT_CHAT_SEND_UPDATE_MESSAGE_EXTRA_ACK(10080, "消息扩展更新回执"),
    CLIENT_CHAT_SEND_ILLEGAL_MESSAGE_ACK(10090, "违规消息回执"),
    SERVER_CHAT_PUSH_INSTANT_MESSAGE(20010, "推送聊天消息"),
    SERVER_CHAT_PUSH_INSTANT_MESSAGE_ACK(20020, "发送消息结果"),
    SERVER_CHAT_PUSH_UPDATE_MESSAGE_EXTRA(20030, "推送消息扩展更新"),
    SERVER_CHAT_PUSH_ILLEGAL_MESSAGE(20040, "推送违规消息"),
    SERVER_CHAT_SYNC_OFFLINE_MESSAGE_LIST(20050, "同步离线消息"),
    SERVER_CHAT_STATUS_MESSAGE(20060, "会话状态"),
    SERVER_CHAT_SUPPORT_MESSAGE_ACK(20070, "点赞结果"),
    SERVER_CHAT_RECALL_MESSAGE_ACK(20080, "撤回结果");

    private final int mCommandValue;
    private final String mDescription;

    IMCommandType(int mCmdValue, String mDescription) {
        this.mCommandValue = mCmdValue;
        this.mDescription = mDescription;
    }

    public int getCommandValue() {
        return mCommandValue;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Unlike the other enums in this package, an unknown command code gives null, so callers must
     * check the result before use.
     */
    public static IMCommandType valueOf(int cmdValue) {
        for (IMCommandType type : values()) {
            if (cmdValue == type.getCommandValue()) {
                return type;
            }
        }
        return null;
    }
}
