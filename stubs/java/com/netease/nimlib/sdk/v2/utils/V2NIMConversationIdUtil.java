// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk.v2.utils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService;

/** Conversation ids read "self|type|target": type 1 for a person, 2 for a team (group). */
public final class V2NIMConversationIdUtil {

    private V2NIMConversationIdUtil() {
    }

    public static String p2pConversationId(String accountId) {
        return self() + "|1|" + accountId;
    }

    public static String teamConversationId(String teamId) {
        return self() + "|2|" + teamId;
    }

    private static String self() {
        String user = NIMClient.getService(V2NIMLoginService.class).getLoginUser();
        return user == null ? "" : user;
    }
}
