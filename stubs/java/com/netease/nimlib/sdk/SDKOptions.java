// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk;

/** The app's settings for the IM link; the stand-in keeps them and needs none of them. */
public class SDKOptions {
    public String appKey;
    public boolean preloadAttach;
    public int thumbnailSize;
    public boolean sessionReadAck;
    public boolean animatedImageThumbnailEnabled;
    public boolean asyncInitSDK;
    public boolean reducedIM;
    public boolean checkManifestConfig;
    public boolean enableTeamMsgAck;
    public boolean enableFcs;
    public boolean notifyStickTopSession;
    public boolean shouldConsiderRevokedMessageUnreadCount;
    public boolean enableV2CloudConversation;
    public boolean disableAwake;
}
