/*
 * Exposes the receipt time for a session by delegating to the ActionModeHelper singleton.
 */
package com.netease.nimlib.session;

import com.netease.nimlib.annotation.Keep2;

@Keep2
public class MessageReceiptHelper {

    @Keep2
    public static long getReceivedReceiptTime(String sessionId) {
        return ActionModeHelper.getInstance().getReceiptTime(sessionId);
    }
}
