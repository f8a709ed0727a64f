package com.netease.newsreader.chat_api.bean.biz;

public enum IMCommandType {
    CLIENT_HANDSHAKE(10010, "握手验证"),
    //心跳
    CLIENT_HEARTBEAT(10020, "心跳"),
    //断开链接
    CLIENT_DISCONNECT(10030, "断开链接"),
    //发送聊天消息
    CLIENT_CHAT_SEND_INSTANT_MESSAGE(10060, "发送聊天消息");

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
