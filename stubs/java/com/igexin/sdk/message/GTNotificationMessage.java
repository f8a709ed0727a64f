// Stand-in for the Getui push SDK's notification message; no package registry serves the SDK.
package com.igexin.sdk.message;

public class GTNotificationMessage {
    private String content;

    public String getContent() {
        return content;
    }
}
