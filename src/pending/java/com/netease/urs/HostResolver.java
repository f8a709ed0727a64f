/*
 * Resolves a hostname through the HttpDNS service to a single usable address, and separately keeps
 * a process-wide host-to-IP map that callers can fill and look up by IP. resolveHost neither reads
 * nor writes that map.
 */
package com.netease.urs;

import android.text.TextUtils;

import com.netease.httpdns.HttpDnsService;
import com.netease.httpdns.module.DomainInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 域名解析器
 *
 */
public class HostResolver {

    /**
     * Shared across threads, and nothing in this class removes entries.
     */
    private static final ConcurrentHashMap<String, String> hostCache = new ConcurrentHashMap<>();

    /**
     * 缓存解析后的域名
     *
     * @param host 域名
     * @param ip   ip
     */
    public static void cacheHost(String host, String ip) {
        if(TextUtils.isEmpty(ip)){
            // 空字符串不要缓存
            return;
        }
        // The first IP stored for a host wins, and later calls for the same host are ignored.
        hostCache.putIfAbsent(host, ip);
    }

    /**
     * Scans every cached value, so the cost grows with the number of hosts.
     */
    public static boolean isCachedIp(String ip) {
        return hostCache.containsValue(ip);
    }

    /**
     * 解析域名
     *
     * @param host 域名
     * @return ip
     */
    public static String resolveHost(boolean networkConnected, boolean ipv6Enabled, String host) {
        if (TextUtils.isEmpty(host)) return null;
        List<String> hosts = new ArrayList<>();
        hosts.add(host);
        List<DomainInfo> multiIps = HttpDnsService.getInstance().getMultIpsWithAsync(hosts, null);
        if (multiIps == null || multiIps.size() == 0) {
            return null;
        } else {
            for (DomainInfo domainInfo : multiIps) {
                if (domainInfo == null) continue;
                if (host.equals(domainInfo.getHost())) {
                    List<String> ips = domainInfo.getAvailableIps();
                    // A matching entry with no available IPs ends the search with null rather than
                    // trying later entries.
                    if (ips == null || ips.isEmpty()) return null;
                    long ttl = domainInfo.getTtl();
                    boolean cacheExpires = domainInfo.isCacheExpires();
                    // An entry whose TTL is not positive or whose cache has expired is skipped and
                    // the loop goes on; if no entry qualifies, the method returns null.
                    if (ttl > 0 && !cacheExpires) {
                        String ip = ips.get(0);
                        return IPUtil.formatHost(ipv6Enabled && IPUtil.isIpv6Usable(networkConnected), ip);
                    }
                }
            }

        }
        return null;
    }
}
