/*
 * Singleton that owns a TlsTaskController and wraps each probe request in a TlsScheduledTask
 * scheduled on it. destroy shuts the controller down and drops the instance, so the next
 * getInstance builds a fresh one.
 */
package com.netease.nimlib.push.tls;

import com.netease.nimlib.log.core.base.Logger2;

/**
 * TLS link 管理器。
 */
public class TlsLinkManager {

    private static final String TAG = "TlsLinkManager";

    private static TlsLinkManager instance;
    private final TlsTaskController executor;

    public static synchronized TlsLinkManager getInstance() {
        if (instance == null) {
            instance = new TlsLinkManager();
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.shutdown();
        }
        instance = null;
    }

    public TlsLinkManager() {
        // Creating the cache singleton here registers its response listener before any probe is
        // scheduled.
        TlsLinkCache.getInstance();
        executor = new TlsTaskController();
    }

    public void shutdown() {
        Logger2.d(TAG, "shutdown tls link manager");
        executor.shutdown();
    }

    public void submitProbe(TlsProbeContext probeContext, TlsProbeConfig config) {
        Logger2.d(TAG, "submit tls probe task: " + probeContext + ", config=" + config);
        executor.schedule(new TlsScheduledTask(probeContext, config));
    }

}
