// Stand-in for the Huawei HMS push SDK's message; no package registry serves the SDK.
package com.huawei.hms.push;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private String data;
    private String from;
    private String to;
    private String messageId;
    private long sentTime;
    private String messageType;
    private int ttl;
    private String token;

    public String getData() {
        return data;
    }

    public Map<String, String> getDataOfMap() {
        return new HashMap<>();
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public String getMessageType() {
        return messageType;
    }

    public int getTtl() {
        return ttl;
    }

    public String getToken() {
        return token;
    }
}
