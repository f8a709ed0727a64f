/*
 * Keeps the latest IPv4 and IPv6 connection latencies in static fields and decides whether IPv6 is
 * preferred. Each setter stamps the elapsed-realtime clock once the other family's latency is also
 * present. isIpv6Win treats that stamp as expiring after the A/B-configured TTL, given in seconds.
 */
package com.netease.nimlib.push.net;

import android.os.SystemClock;

import com.netease.nimlib.abtest.ABTestConfigHelper;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.push.net.lbs.LinkAddress2;

public class MultiLinkResults {
    public static Long ipv4Latency;
    public static Long ipv6Latency;
    public static long resultTimestamp;

    /**
     * Clears both latencies but keeps resultTimestamp, so an old stamp still governs isIpv6Win
     * until both are set again.
     */
    public static void reset() {
        ipv4Latency = null;
        ipv6Latency = null;
    }

    public static void setIpv6Latency(Long latency, LinkAddress2 linkAddress2) {
        Logger2.d("MultiLinkResults", "setIpv6Latency " + latency + '(' + ipv4Latency + ") " + linkAddress2.describe());
        ipv6Latency = latency;
        if (ipv4Latency != null) {
            markResultTimestamp();
        }
    }

    private static void markResultTimestamp() {
        resultTimestamp = SystemClock.elapsedRealtime();
        Logger2.d("MultiLinkResults", "markResultTimestamp: " + resultTimestamp);
    }

    public static void setIpv4Latency(Long latency, LinkAddress2 linkAddress2) {
        Logger2.d("MultiLinkResults", "setIpv4Latency " + latency + '(' + ipv6Latency + ") " + linkAddress2.describe());
        ipv4Latency = latency;
        if (ipv6Latency != null) {
            markResultTimestamp();
        }
    }

    public static boolean isIpv6Win() {
        // The configured TTL is in seconds; times 1000 gives milliseconds to match
        // elapsedRealtime.
        long dualStackRacingTtl = ABTestConfigHelper.getDualStackRacingTtl() * 1000L;
        long elapsedRealtime = SystemClock.elapsedRealtime() - resultTimestamp;
        Logger2.d("MultiLinkResults", "isIpv6Win: " + ipv4Latency + " " + ipv6Latency + " " + elapsedRealtime + " " + dualStackRacingTtl);
        // An expired result, or a stamp still at 0 (elapsed time then equals all realtime since
        // boot), defaults to IPv6.
        if (elapsedRealtime > dualStackRacingTtl) {
            return true;
        }
        Long ipv4 = ipv4Latency;
        if (ipv4 == null && ipv6Latency == null) {
            return true;
        }
        // Without an IPv4 measurement IPv6 wins.
        if (ipv4 == null) {
            return true;
        }
        Long ipv6 = ipv6Latency;
        if (ipv6 != null) {
            // Ties go to IPv6, e.g. 40 ms against 40 ms returns true; with only IPv4 measured the
            // result is false.
            return ipv6.longValue() <= ipv4Latency.longValue();
        }
        return false;
    }
}
