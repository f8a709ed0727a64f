/*
 * Decides after a connection result whether to submit a TLS probe. The checks run in this order: a
 * non-null context, an enabled config from AbTestManager, network connectivity, a TCP connected
 * address, foreground state, and link availability in TlsLinkCache. The first failing check logs
 * and returns, and any exception is logged instead of thrown.
 */
package com.netease.nimlib.push.tls;

import com.netease.nimlib.abtest.AbTestManager;
import com.netease.nimlib.log.core.base.Logger2;
import com.netease.nimlib.network.NetworkHelper;
import com.netease.nimlib.push.PushClient;
import com.netease.nimlib.push.net.lbs.LinkAddress2;

/**
 * TLS 探活触发器。
 */
public class TlsLinkProbeTrigger {

    public static void trigger(TlsProbeContext context, LinkAddress2 connectedAddress) {
        // 触发过程中的任何异常都只记录日志
        try {
            if (context == null) {
                Logger2.d("TlsLinkProbeTrigger", "skip TLS probe as context is null");
                return;
            }
            TlsProbeConfig tlsProbeConfig = AbTestManager.getInstance().getTlsProbeConfig();
            if (tlsProbeConfig == null || !tlsProbeConfig.isEnabled()) {
                Logger2.d("TlsLinkProbeTrigger", "skip TLS probe as AB disabled, context=" + context + ", config=" + tlsProbeConfig);
                return;
            }
            if (!NetworkHelper.isNetworkConnected()) {
                Logger2.e("TlsLinkProbeTrigger", "skip TLS probe as isNetworkConnected false, context=" + context);
                return;
            }
            if (!isTcpLink(connectedAddress)) {
                Logger2.d("TlsLinkProbeTrigger", "skip TLS probe as current link is not TCP"
                        + ", context=" + context
                        + ", link=" + connectedAddress
                        + ", linkType=" + (connectedAddress == null ? null : connectedAddress.getType()));
                return;
            }
            PushClient pushClient = PushClient.getInstance();
            // A null PushClient does not block the probe; only a client reporting background does.
            if (pushClient != null && !pushClient.isForeground()) {
                Logger2.d("TlsLinkProbeTrigger", "skip TLS probe as app is background, context=" + context);
                return;
            }
            // This only checks availability. The link is reserved later, when the task executes,
            // so several triggers can pass this check for the same link.
            if (!TlsLinkCache.getInstance().hasAvailableLink()) {
                Logger2.d("TlsLinkProbeTrigger", "skip TLS probe as no available tlslink in memory, context=" + context);
                return;
            }
            Logger2.d("TlsLinkProbeTrigger", "trigger TLS probe, context=" + context + ", config=" + tlsProbeConfig);
            TlsLinkManager.getInstance().submitProbe(context, tlsProbeConfig);
        } catch (Throwable t) {
            Logger2.e("TlsLinkProbeTrigger", "ignore TLS probe trigger exception, context=" + context, t);
        }
    }

    /**
     * A null address counts as not TCP.
     */
    private static boolean isTcpLink(LinkAddress2 connectedAddress) {
        return connectedAddress != null
                && connectedAddress.getType() == LinkAddress2.LinkType.TCP;
    }
}
