/*
 * Holds the in-memory resolver state: a domain cache split by network type, a built-in server list
 * made from REQUEST_URL, and a server list that refreshServerAddresses replaces. Domain lookups
 * and inserts use the network type returned by NetworkUtil.getNetworkType() at call time. Request
 * URLs come from a randomly chosen server, and the default list falls back to REQUEST_URL[0]. Most
 * methods are static synchronized on the class; getCacheMap and isDomainInWhiteList are not.
 */
package com.netease.httpdns.configuration;

import android.text.TextUtils;

import com.netease.httpdns.HttpDnsService;
import com.netease.httpdns.log.DNSLog;
import com.netease.httpdns.module.DomainInfo;
import com.netease.httpdns.module.ServerAddress;
import com.netease.httpdns.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("unused")
public class DNSConfig implements DNSRequestUrl {

    private final static int INIT_LIST_SIZE = 8;
    /**
     * Outer key is the network type, inner key the host. The outer HashMap relies on the class
     * lock.
     */
    private final static Map<String, Map<String, DomainInfo>> DOMAIN_CACHE = new HashMap<>(INIT_LIST_SIZE);
    /**
     * Filled once by the static initializer, with port "443" for every REQUEST_URL entry.
     */
    private final static List<ServerAddress> DEFAULT_ADDRESSES = new ArrayList<>(INIT_LIST_SIZE);
    /**
     * Empty until refreshServerAddresses runs, and getRequestUrl returns null while it is empty.
     */
    private static final List<ServerAddress> ADDRESSES = new ArrayList<>(INIT_LIST_SIZE);

    static {
        initAddress();
    }

    /**
     * 添加域名到缓存
     */
    public synchronized static void addDomainCache(String key, DomainInfo value) {
        // An inner map created here is a ConcurrentHashMap, which throws NullPointerException for
        // a null value.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        String currentNetworkType = NetworkUtil.getNetworkType();

        Map<String, DomainInfo> map = DOMAIN_CACHE.get(currentNetworkType);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            DOMAIN_CACHE.put(currentNetworkType, map);
        }
        map.put(key, value);
    }

    /**
     * 清空域名缓存
     */
    public synchronized static void clearDomainCache() {
        DOMAIN_CACHE.clear();
    }

    /**
     * 清除server缓存
     */
    public synchronized static void clearServerAddress() {
        ADDRESSES.clear();
    }

    /**
     * 读取缓存
     */
    public static Map<String, Map<String, DomainInfo>> getCacheMap() {
        // Returns the live map, not a copy, so callers see later updates and any change they make
        // goes straight into the cache.
        return DOMAIN_CACHE;
    }

    /**
     * 读取预存地址
     */
    public synchronized static String getDefaultRequestUrl(boolean isHTTPS) {
        // The port-suffix branches are reached only if the list is empty or holds a null. Normally
        // a random built-in server's getRequestUrl(isHTTPS) is returned.
        int size = DEFAULT_ADDRESSES.size();
        if (size == 0) {
            return isHTTPS ? REQUEST_URL[0] + ":443" :
                    REQUEST_URL[0] + ":80";
        }

        ServerAddress serverAddress = DEFAULT_ADDRESSES.get(radomUrlIndex(size));

        if (serverAddress == null) {
            return isHTTPS ? REQUEST_URL[0] + ":443" :
                    REQUEST_URL[0] + ":80";
        } else {
            return serverAddress.getRequestUrl(isHTTPS);
        }
    }

    /**
     * 读取域名缓存
     */
    public synchronized static DomainInfo getDomainInfoFromCache(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }

        // Only the current network type's map is searched, so a host cached under another network
        // type gives null.
        String currentNetworkType = NetworkUtil.getNetworkType();

        Map<String, DomainInfo> map = DOMAIN_CACHE.get(currentNetworkType);
        if (map == null) {
            return null;
        }
        return map.get(host);
    }

    /**
     * 读取服务器地址
     */
    public synchronized static String getRequestUrl(boolean isHTTPS) {
        // Unlike getDefaultRequestUrl, this returns null when no servers have been loaded, leaving
        // any fallback to the caller.
        int size = ADDRESSES.size();
        if (size == 0) {
            return null;
        }

        ServerAddress serverAddress = ADDRESSES.get(radomUrlIndex(size));

        if (serverAddress == null) {
            return null;
        } else {
            return serverAddress.getRequestUrl(isHTTPS);
        }
    }

    private static void initAddress() {
        // Runs once from the static block, before any method can read the list.
        for (int i = 0, len = REQUEST_URL.length; i < len; i++) {
            DEFAULT_ADDRESSES.add(new ServerAddress(REQUEST_URL[i], "443"));
        }
    }

    /**
     * Reads the whitelist from the service's current options on every call. The match is an exact
     * List.contains, and a null list gives false.
     */
    public static boolean isDomainInWhiteList(String host) {
        HttpDnsService dnsService = HttpDnsService.getInstance();
        DnsOptions options = dnsService.getOptions();
        List<String> whiteNameList = options.getWhiteNameList();

        return whiteNameList != null && whiteNameList.contains(host);
    }

    private static synchronized int radomUrlIndex(int bounds) {
        // Gives a value in [0, bounds). Random.nextInt throws for bounds of zero or less, which
        // both callers' size checks rule out.
        return new Random().nextInt(bounds);
    }

    /**
     * 刷新服务器地址
     */
    public synchronized static void refreshServerAddresses(List<ServerAddress> addisses) {
        // A null or empty update is ignored, so the previous servers stay rather than the list
        // being emptied.
        if (addisses == null || addisses.size() <= 0) {
            return;
        }
        ADDRESSES.clear();
        ADDRESSES.addAll(addisses);
    }

    public synchronized static void setDomainInfoCache(Map<String, Map<String, DomainInfo>> list) {
        if (list != null) {
            // Replaces the whole cache; a null argument leaves it as it is. The inner maps are
            // shared with the caller's map, not copied.
            DOMAIN_CACHE.clear();
            DOMAIN_CACHE.putAll(list);
        }
    }

    /**
     * 网络变化时返回需要更新的域名列表：有上一网络的缓存则取其域名，否则取热点域名
     */
    public synchronized static List<String> updateWhenNetworkChange(String currenNetworkType, String preNetworkType,
                                                                    DnsOptions options) {
        // If any cache exists and the previous network type has a map, its hosts are returned for
        // resolving again; otherwise the hot-name list is returned. For example, leaving a network
        // with a.com and b.com cached returns [a.com, b.com].
        List<String> list = null;

        Map<String, Map<String, DomainInfo>> cacheMap = DNSConfig.getCacheMap();

        // currenNetworkType must be non-null because startsWith is called on it; the line only
        // logs.
        DNSLog.i("networkType : " + currenNetworkType + " , isHasCache : " + cacheMap.keySet().contains
                (currenNetworkType) + " , isWifi : " + currenNetworkType.startsWith("wifi_"));

        if (cacheMap.size() > 0) {
            Map<String, DomainInfo> domainInfos = DNSConfig.getCacheMap().get(preNetworkType);
            if (domainInfos != null) {
                // The list is a copy of the keys, independent of the cache. An empty inner map
                // gives an empty list, not the hot names.
                list = new ArrayList<>(domainInfos.keySet());

                DNSLog.i("updateCached  domainList : " + list.toString());
            } else {
                list = options.getHotNameList();
            }
        } else {
            list = options.getHotNameList();
        }

        return list;
    }
}
