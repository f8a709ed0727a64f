/*
 * Lazily created singleton that holds the server HTTP DNS config and one shared CompositeDns,
 * which CronetEngineFactory uses for every lookup. The constructor passes the debug flag to
 * HostResolverCache. In debug builds it also parses the debug host list JSON into a
 * host-to-address-list map and hands it to HostResolverCache.resolveAll.
 */
package com.netease.newsreader.common.net.dns;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.common.newsconfig.ConfigDebug;
import com.netease.newsreader.common.serverconfig.item.custom.HttpDNSConfigCfgItem;

import java.util.List;
import java.util.Map;

import okhttp3.Dns;

import app.serverconfig.ServerConfigManager2;

import app.util3.JsonUtils;

import debug.DebugConfig;

import app.dns.HostResolverCache;

public class HttpDnsManager {

    private static final Object lock = new Object();
    private HttpDNSConfigCfgItem.DnsConfig dnsConfig;
    private CompositeDns resolver;
    private static volatile HttpDnsManager instance;

    public static HttpDnsManager getInstance() {

        // Double-checked locking; the volatile field keeps a half-built instance from being seen
        // by other threads.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HttpDnsManager();
                }
            }
        }
        return instance;
    }

    private HttpDnsManager() {
        dnsConfig = ServerConfigManager2.getInstance().getHttpDnsConfig();
        resolver = new CompositeDns();
        boolean dnsDisabled = DebugConfig.debugEnabled;
        HostResolverCache.setDnsDisabled(dnsDisabled);
        if (dnsDisabled) {
            Map<String, List<String>> hostMap = JsonUtils.fromJsonToken(ConfigDebug.getHostListStr(), new TypeToken<Map<String, List<String>>>() {
            });
            HostResolverCache.resolveAll(hostMap);
        }
    }

    public Dns getResolver() {
        return resolver;
    }

    public HttpDNSConfigCfgItem.DnsConfig getDnsConfig() {
        return dnsConfig;
    }

    public boolean isHttpDnsEnabled() {
        // The result comes straight from HostResolverCache.isEmpty(). CronetEngineFactory takes
        // its resolver-rules path only in debug builds when this returns false.
        return HostResolverCache.isEmpty();
    }
}
