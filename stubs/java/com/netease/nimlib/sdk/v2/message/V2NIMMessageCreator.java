// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk.v2.message;

import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;

import java.util.UUID;

public final class V2NIMMessageCreator {

    private V2NIMMessageCreator() {
    }

    /** A custom message: its text, and its body as the attachment's raw text. */
    public static V2NIMMessage createCustomMessage(String text, final String rawAttachment) {
        V2NIMMessage m = new V2NIMMessage();
        m.messageClientId = UUID.randomUUID().toString();
        m.messageType = V2NIMMessageType.V2NIM_MESSAGE_TYPE_CUSTOM;
        m.text = text;
        m.attachment = () -> rawAttachment;
        m.createTime = System.currentTimeMillis();
        return m;
    }
}
