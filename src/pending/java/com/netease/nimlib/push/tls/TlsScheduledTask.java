/*
 * Runs one TLS probe. It records elapsed-realtime and network type at construction, and
 * substitutes a default config when none is given. execute reserves the cache's head link and
 * stops when there is no link or the endpoint is already being probed. Otherwise it reports the
 * start, probes through TlsSocketProber with the config's timeouts, and reports the result with
 * diagnostics JSON. Its finally block tells the cache whether the probe succeeded.
 */
package com.netease.nimlib.push.tls;

import android.os.SystemClock;

import com.netease.nimlib.SdkCore;
import com.netease.nimlib.log.core.base.Logger2;
import com.netease.nimlib.push.net.lbs.LinkAddress2;
import com.netease.nimlib.report.ProbeReporter;
import com.netease.nimlib.util.NetworkTypeUtil;

/**
 * 代表一次计划执行的 TLS 探活任务。
 */
public class TlsScheduledTask {

    private final long scheduledTime;
    private final int networkType;
    private final TlsProbeConfig probeConfig;
    private final TlsProbeContext probeContext;
    private final String tcpLink;
    private final String protocol;

    public TlsScheduledTask(TlsProbeContext probeContext, TlsProbeConfig probeConfig) {
        // elapsedRealtime counts from boot including deep sleep and ignores wall-clock changes.
        this(probeContext, probeConfig, SystemClock.elapsedRealtime(), NetworkTypeUtil.getNetworkType(SdkCore.getContext()));
    }

    TlsScheduledTask(TlsProbeContext probeContext, TlsProbeConfig probeConfig, long scheduledTime, int networkType) {
        this.scheduledTime = scheduledTime;
        this.networkType = networkType;
        this.probeContext = probeContext;
        // The default config is enabled and passes 60 * 1000 ms as both numeric arguments.
        this.probeConfig = probeConfig == null ? defaultProbeConfig() : probeConfig;
        // These are empty when the context is null; execute then returns before using them.
        this.tcpLink = probeContext == null ? "" : probeContext.getTcpLink();
        this.protocol = probeContext == null ? "" : probeContext.getProtocol();
    }

    private static TlsProbeConfig defaultProbeConfig() {
        return new TlsProbeConfig(true, 60 * 1000L, 60 * 1000L);
    }

    public long getScheduledTime() {
        return scheduledTime;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void execute() {
        if (probeContext == null) {
            Logger2.d("TlsScheduledTask", "skip tls probe as no probeContext");
            return;
        }
        Logger2.d("TlsScheduledTask", "execute tls probe task: " + this);
        TlsProbeDiagnostics diagnostics = new TlsProbeDiagnostics();
        // The context's protocol string is stored as the TCP failed reason in the diagnostics.
        diagnostics.setTcpLinkResult(tcpLink, protocol);
        // The early returns below skip onProbeFinished. An empty reservation holds nothing, and a
        // duplicate one does not own the key, so only a reserved link reaches the finally block.
        TlsLinkCache.LinkReservation reservation = TlsLinkCache.getInstance().reserveCurrentLink();
        TlsLink address = reservation.getLink();
        TlsProbeResult addressFetchResult = fetchAddress(address);
        Logger2.d("TlsScheduledTask", "tls probe address fetch result: " + addressFetchResult + ", address=" + (address == null ? null : address.describe()));
        // fetchAddress turns only a null link into failure code -103.
        if (!addressFetchResult.isSuccess() || address == null) {
            Logger2.d("TlsScheduledTask", "skip tls socket probe as address fetch failed");
            return;
        }
        if (!reservation.isReserved()) {
            Logger2.d("TlsScheduledTask", "skip tls socket probe as same host and port is probing");
            return;
        }
        boolean probeSuccess = false;
        LinkAddress2 netAddress = createNetAddress(address);
        TlsProbeResult finalResult = null;
        try {
            Logger2.d("TlsScheduledTask", "tls probe start with address: " + address.describe());
            ProbeReporter.reportProbeStart(netAddress);
            TlsProbeResult socketResult = new TlsSocketProber(new ProbeConfigTimeouts(probeConfig)).probe(address, diagnostics);
            finalResult = socketResult;
            Logger2.d("TlsScheduledTask", "tls probe socket result: " + socketResult);
            reportResult(netAddress, address.getProtocol(), socketResult, diagnostics);
        } finally {
            // If the prober throws, finalResult stays null, so the cache records a failure and
            // releases the key before the exception propagates. If only reportResult throws, the
            // success is still recorded.
            probeSuccess = finalResult != null && finalResult.isSuccess();
            TlsLinkCache.getInstance().onProbeFinished(reservation, probeSuccess);
        }
    }

    @Override
    public String toString() {
        return "TlsScheduledTask{" +
                "scheduledTime=" + scheduledTime +
                ", networkType=" + networkType +
                ", probeConfig=" + probeConfig +
                ", probeContext=" + probeContext +
                '}';
    }

    /**
     * Success uses code 0 and no decoded response.
     */
    private TlsProbeResult fetchAddress(TlsLink address) {
        if (address == null) {
            return TlsProbeResult.failure(-103, "tlslink cache has no available address");
        }
        return TlsProbeResult.success(0, "fetch tls address success from tlslink cache", null);
    }

    private LinkAddress2 createNetAddress(TlsLink address) {
        // The login task id is copied from the context onto the address used for both start and
        // result reports.
        LinkAddress2 netAddress = new LinkAddress2(address.ip, address.host, address.port);
        netAddress.setLoginTaskId(probeContext.getLoginTaskId());
        return netAddress;
    }

    /**
     * A null probe result is replaced by failure code -999. A success is reported with code 0,
     * whatever code the result carries.
     */
    private void reportResult(LinkAddress2 target,
                              String protocol,
                              TlsProbeResult probeResult,
                              TlsProbeDiagnostics diagnostics) {
        TlsProbeResult finalResult = probeResult == null
                ? TlsProbeResult.failure(-999, "tls probe result is null")
                : probeResult;
        String msg = diagnostics.toJson(finalResult);
        boolean success = finalResult.isSuccess();
        Logger2.d("TlsScheduledTask", "report tls probe result: target=" + target
                + ", code=" + (success ? 0 : finalResult.getCode())
                + ", success=" + success
                + ", descriptionLength=" + (msg == null ? 0 : msg.length()));
        ProbeReporter.reportProbeResult(target,
                protocol,
                success ? 0 : finalResult.getCode(),
                msg,
                success);
    }

    /**
     * Hands the config's timeouts to the prober, reading the config on every call.
     */
    private static class ProbeConfigTimeouts implements TlsSocketProber.TimeoutConfig {

        private final TlsProbeConfig config;

        private ProbeConfigTimeouts(TlsProbeConfig config) {
            this.config = config;
        }

        @Override
        public long getConnectTimeout() {
            return config.getConnectTimeout();
        }

        @Override
        public long getReadTimeout() {
            return config.getReadTimeout();
        }
    }
}
