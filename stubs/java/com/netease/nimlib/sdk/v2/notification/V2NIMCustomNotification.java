// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk.v2.notification;

/** A notification that carries the app's own content (a socket packet in JSON). */
public class V2NIMCustomNotification {
    private final String content;

    public V2NIMCustomNotification(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
