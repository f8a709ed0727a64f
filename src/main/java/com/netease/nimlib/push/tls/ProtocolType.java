/*
 * Maps a packet's service id and command id pair to the TLS business type and a "sid-cid" target
 * string. Each constant fixes both ids, and from() turns a raw pair back into a constant.
 */
package com.netease.nimlib.push.tls;

/**
 * 协议（SID-CID）对应的 TLS 业务类型。
 */
public enum ProtocolType {
    IM_V1((byte) 2, (byte) 2, "2-2", "IM"),
    IM_V2((byte) 26, (byte) 2, "26-2", "IM"),
    CHATROOM_V1((byte) 13, (byte) 2, "13-2", "Chatroom"),
    CHATROOM_V2((byte) 36, (byte) 2, "36-2", "Chatroom"),
    QCHAT((byte) 24, (byte) 2, "24-2", "QChat");

    public static final String BUSINESS_IM = "IM";
    public static final String BUSINESS_CHATROOM = "Chatroom";
    public static final String BUSINESS_QCHAT = "QChat";

    static final String OPERATION_PROTOCOL = "protocol";

    private final byte serviceId;
    private final byte commandId;
    private final String target;
    private final String businessType;

    ProtocolType(byte serviceId, byte commandId, String target, String businessType) {
        this.serviceId = serviceId;
        this.commandId = commandId;
        this.target = target;
        this.businessType = businessType;
    }

    /**
     * Scans the constants in declaration order and returns the first whose ids both match. For
     * example, 26 with 2 gives IM_V2, while 26 with 3 matches nothing and yields null, so callers
     * must handle null.
     */
    public static ProtocolType from(byte serviceId, byte commandId) {
        for (ProtocolType type : values()) {
            if (type.serviceId == serviceId && type.commandId == commandId) {
                return type;
            }
        }
        return null;
    }

    public String getBusinessType() {
        return businessType;
    }

    public byte getCommandId() {
        return commandId;
    }

    public byte getServiceId() {
        return serviceId;
    }

    public String getTarget() {
        return target;
    }
}
