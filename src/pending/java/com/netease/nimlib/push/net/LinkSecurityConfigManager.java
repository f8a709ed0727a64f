/*
 * Routes link security config access by process. Inside the push process it reads and updates the
 * BizContext copy; elsewhere it goes through PushClient. loadConfig in other processes instead
 * parses the JSON stored under LINK_SECURITY_CONFIG.
 */
package com.netease.nimlib.push.net;

import com.netease.nimlib.ProcessState;
import com.netease.nimlib.biz.BizContext;
import com.netease.nimlib.biz.CrossProcessStringHelper;
import com.netease.nimlib.push.PushClient;

public class LinkSecurityConfigManager {
    public static LinkSecurityConfig loadConfig() {
        if (ProcessState.isPushProcess()) {
            return BizContext.getInstance().getLinkSecurityConfig();
        }
        // An empty or null stored value yields a fresh config with the SDK enabled flag and the
        // field defaults.
        return LinkSecurityConfig.fromJson(CrossProcessStringHelper.queryStringValue("LINK_SECURITY_CONFIG", ""));
    }

    public static LinkSecurityConfig getConfig() {
        if (ProcessState.isPushProcess()) {
            return BizContext.getInstance().getLinkSecurityConfig();
        }
        return PushClient.getInstance().getLinkSecurityConfig();
    }

    public static void setFallbackInterval(long value) {
        if (ProcessState.isPushProcess()) {
            BizContext.getInstance().setLinkSecurityFallback(value);
        } else {
            PushClient.getInstance().setLinkSecurityFallback(value);
        }
    }
}
