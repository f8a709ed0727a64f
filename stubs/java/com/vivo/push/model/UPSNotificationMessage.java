// Stand-in for the vivo push SDK's notification message; no package registry serves the SDK.
package com.vivo.push.model;

public class UPSNotificationMessage {
    private String skipContent;

    public String getSkipContent() {
        return skipContent;
    }
}
