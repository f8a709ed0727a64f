// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk.v2.conversation.params;

/** Which conversations an unread count covers. */
public class V2NIMConversationFilter {
}
