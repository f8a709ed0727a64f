/*
 * Keeps an in-memory, two-level cache of resolved domain info: the outer map is keyed by network
 * type and each inner map by host. Writers and most readers synchronize on the class, but
 * getDomainCache holds the lock only to fetch the inner map. Lookups and deletions use the network
 * type NetworkUtil reports at call time, while inserts use the type stored in the DomainInfo
 * itself. Legacy helpers convert between DomainInfo and DNSCacheItem rows that carry JSON text.
 * updateWhenNetworkChange builds the list of domains to resolve again after a network switch,
 * filtered by the blacklist in HttpDnsService options.
 */
package com.netease.httpdns.cache;

import android.text.TextUtils;

import com.netease.httpdns.HttpDnsService;
import com.netease.httpdns.configuration.DNSRequestUrl;
import com.netease.httpdns.log.DNSLog;
import com.netease.httpdns.module.DomainInfo;
import com.netease.httpdns.provider.dal.model.DNSCacheItem;
import com.netease.httpdns.util.CollectionUtil;
import com.netease.httpdns.util.NetworkUtil;
import com.netease.httpdns.util.S;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 域名内存缓存管理器
 */
public class DomainCacheManager implements DNSRequestUrl {

    /**
     * 列表初始容量
     */
    private static final int INIT_LIST_SIZE = 8;
    /**
     * 网络类型 -> (域名 -> 域名信息)
     */
    private static final Map<String, Map<String, DomainInfo>> DOMAIN_CACHE = new HashMap<>(INIT_LIST_SIZE);

    /**
     * 添加域名的IP地址
     *
     * @param domain     域名host
     * @param domainInfo 域名信息
     */
    public synchronized static void addDomainCache(String domain, DomainInfo domainInfo) {
        // Empty hosts and null info are dropped without notice. The bucket is chosen by the
        // network type stored in the info, not by the current network.
        if (!TextUtils.isEmpty(domain) && domainInfo != null) {
            String networkType = domainInfo.getNetworkType();
            Map<String, DomainInfo> domainInfoMap = DOMAIN_CACHE.get(networkType);
            if (null == domainInfoMap) {
                // Inner maps are concurrent, so they can be read while a writer holds the class
                // lock.
                domainInfoMap = new ConcurrentHashMap<>();
                // An inner map is created the first time a domain arrives for a network type. It
                // goes away only through clearDomainCache or setDomainInfoCache.
                DOMAIN_CACHE.put(networkType, domainInfoMap);
            }
            // A single put replaces any existing entry, leaving exactly one per domain with the new info.
            domainInfoMap.put(domain, domainInfo);
        }
    }

    public synchronized static void clearDomainCache() {
        DOMAIN_CACHE.clear();
    }

    /**
     * 创建需要缓存的数据结构
     *
     * @param info 域名信息
     * @return 数据库数据
     */
    @Deprecated
    public static DNSCacheItem createDNSCacheItem(DomainInfo info) {
        // A null info gives null. Otherwise the host, refresh time, network type and the info's
        // toString() text, used as the content JSON, are copied into a new row.
        if (info == null) {
            return null;
        }
        DNSCacheItem cacheItem = new DNSCacheItem();
        cacheItem.setHost(info.getHost());
        cacheItem.setCreatedAt(info.getRefreshTime());
        cacheItem.setContentJson(info.toString());
        cacheItem.setNetworkType(info.getNetworkType());
        return cacheItem;
    }

    /**
     * 创建需要缓存的数据结构
     *
     * @param infos 域名信息
     * @return 数据库数据
     */
    @Deprecated
    public static List<DNSCacheItem> createDNSCacheItemList(List<DomainInfo> infos) {
        // Null or empty input returns null rather than an empty list. Otherwise the result has one
        // row per info, in input order, filled the same way as in createDNSCacheItem.
        if (CollectionUtil.isEmpty(infos)) {
            return null;
        }

        List<DNSCacheItem> items = new ArrayList<>(infos.size());
        for (DomainInfo info : infos) {
            DNSCacheItem cacheItem = new DNSCacheItem();
            cacheItem.setHost(info.getHost());
            cacheItem.setCreatedAt(info.getRefreshTime());
            cacheItem.setContentJson(info.toString());
            cacheItem.setNetworkType(info.getNetworkType());

            items.add(cacheItem);
        }

        return items;
    }

    /**
     * 删除当前网络下的域名缓存
     */
    public synchronized static void deleteDomainCache(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        // Removal uses the network type at call time, so an entry for the same host filed under
        // another type is left in place.
        String networkType = NetworkUtil.getNetworkType();
        Map<String, DomainInfo> domainInfoMap = DOMAIN_CACHE.get(networkType);
        if (null == domainInfoMap) {
            return;
        }
        domainInfoMap.remove(domain);
    }

    /**
     * 标记已结束域名测速
     *
     * @param networkType 网络类型
     */
    public synchronized static void finishCurrentDomainScore(String networkType) {
        // Clears the pending flag in place on every info cached under the given type, including
        // the network type passed in rather than the current one.
        Map<String, DomainInfo> domainInfoMap = DOMAIN_CACHE.get(networkType);
        if (domainInfoMap == null || domainInfoMap.isEmpty()) {
            return;
        }
        for (DomainInfo domainInfo : domainInfoMap.values()) {
            if (domainInfo != null) {
                domainInfo.setPending(false);
            }
        }
    }

    /**
     * 获取所有即刻生效的域名
     */
    public synchronized static List<String> getAdventDomain() {
        // Returns null when the current network has no entries, but an empty list when entries
        // exist and none is flagged isCacheAdvent. Each result is the info's host, not the map
        // key.
        String currentNetwork = NetworkUtil.getNetworkType();
        Map<String, DomainInfo> domainInfoMap = getCacheMap().get(currentNetwork);
        if (null == domainInfoMap || domainInfoMap.size() == 0) {
            return null;
        }

        List<String> dnsList = new ArrayList<>(domainInfoMap.size());
        Set<String> domains = domainInfoMap.keySet();
        for (String domain : domains) {
            DomainInfo domainInfo = domainInfoMap.get(domain);
            if (domainInfo != null && domainInfo.isCacheAdvent()) {
                dnsList.add(domainInfo.getHost());
            }
        }
        return dnsList;
    }

    /**
     * Hands out the live outer map, not a snapshot; the synchronized methods in this class call it
     * while holding the class lock.
     */
    public static Map<String, Map<String, DomainInfo>> getCacheMap() {
        return DOMAIN_CACHE;
    }

    /**
     * 获取域名的IP地址
     *
     * @param domain 域名host
     */
    public static DomainInfo getDomainCache(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return null;
        }
        // Only the outer lookup is locked; the inner get runs outside the lock. A hit returns a
        // new DomainInfo constructed from the cached entry, while an empty host or a miss returns
        // null.
        String networkType = NetworkUtil.getNetworkType();
        Map<String, DomainInfo> domainInfoMap;
        synchronized (DomainCacheManager.class) {
            domainInfoMap = DOMAIN_CACHE.get(networkType);
        }
        if (domainInfoMap != null) {
            DomainInfo domainInfo = domainInfoMap.get(domain);
            if (domainInfo != null) {
                return new DomainInfo(domainInfo);
            }
        }

        return null;
    }

    /**
     * 通过ip获取域名
     */
    public synchronized static Set<String> getDomainFromIp(String ipStr) {
        try {
            String currentNetwork = NetworkUtil.getNetworkType();
            Map<String, DomainInfo> domainInfoMap = getCacheMap().get(currentNetwork);

            // On the normal path the result is a set: empty when the current network has no
            // entries, otherwise the hosts that match. Only an exception yields null, after it is
            // logged.
            Set<String> dnsSet = new HashSet<>(INIT_LIST_SIZE);

            if (null == domainInfoMap || domainInfoMap.size() == 0) {
                return dnsSet;
            }

            Set<String> domains = domainInfoMap.keySet();
            for (String domain : domains) {
                DomainInfo domainInfo = domainInfoMap.get(domain);
                // Matching is left to DomainInfo.contains, so one IP can map to several hosts, and
                // every matching host is returned.
                if (domainInfo != null && domainInfo.contains(ipStr)) {
                    dnsSet.add(domainInfo.getHost());
                }
            }

            return dnsSet;
        } catch (Exception e) {
            DNSLog.e("getDomainFromIp error : " + e.getMessage());
        }
        return null;
    }

    /**
     * 检测域名是否需要过滤
     */
    public static boolean isDomainInBlackList(String domain) {
        // Two checks run in order: exact membership in the configured blacklist, then the options'
        // own filter, which is logged as the regex set. Either one is enough to blacklist the
        // domain.
        List<String> blackNameList = HttpDnsService.getInstance().getOptions().getBlackNameList();
        if (blackNameList != null && blackNameList.contains(domain)) {
            DNSLog.i(domain + " is in domainBlackList");
            return true;
        }

        if (HttpDnsService.getInstance().getOptions().isDomainNeedFilter(domain)) {
            DNSLog.i(domain + " is in blackListRegexValueSet");
            return true;
        }

        return false;
    }

    /**
     * 保存DNS缓存条目到内存
     *
     * @param items 解析数据库数据，把域名信息保存到内存池
     */
    @Deprecated
    public static void saveDnsCacheItemList(List<DNSCacheItem> items) {
        if (CollectionUtil.isEmpty(items)) {
            return;
        }

        for (DNSCacheItem cacheItem : items) {
            DomainInfo domainInfo = null;

            try {
                // Each row's JSON is parsed together with its stored host. A row that fails to
                // parse is printed as a stack trace and skipped, and the remaining rows still
                // load.
                domainInfo = DomainInfo.parse(new JSONObject(cacheItem.getContentJson()), cacheItem.getHost());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (domainInfo != null) {
                if (S.LOG.showLog()) {
                    S.LOG.i("[DomainCacheManager]saveDnsCacheItemList, refresh domainInfo from Broadcast.");
                }
                // Going through setDomainCache means each entry lands under the network type
                // parsed from its row and replaces any entry for the same host there.
                setDomainCache(domainInfo);
            }
        }
    }

    /**
     * 设置域名信息到内存中
     */
    public static void setDomainCache(DomainInfo domainInfo) {
        // Infos without a host are ignored. What gets stored is a new DomainInfo constructed from
        // the argument, keyed by its host.
        if (domainInfo != null && !TextUtils.isEmpty(domainInfo.getHost())) {
            domainInfo = new DomainInfo(domainInfo);
            addDomainCache(domainInfo.getHost(), domainInfo);
        }
    }

    public synchronized static void setDomainInfoCache(Map<String, Map<String, DomainInfo>> domainInfoMap) {
        // Replaces the whole cache in one step under the lock; a null map leaves the cache as it
        // was. The caller's inner maps are inserted as given, not rebuilt.
        if (domainInfoMap != null) {
            // 清空原有记录
            DOMAIN_CACHE.clear();
            DOMAIN_CACHE.putAll(domainInfoMap);
        }
    }

    /**
     * 获取切换网络后需要立即加入待解析列表的域名
     */
    public synchronized static List<String> updateWhenNetworkChange(String networkType) {
        // Collects, with no duplicates, the configured hot names plus every domain cached under
        // the new type and under the type NetworkUtil reports now, then removes blacklisted ones.
        // Example: hot names [a], new type {a, b}, current type {c}, with c blacklisted, gives a
        // and b. The result follows HashSet order, so its order is unspecified.
        Set<String> dnsNameSet = new HashSet<>();
        Map<String, Map<String, DomainInfo>> domainInfoMap = getCacheMap();
        List<String> hotDomainList = HttpDnsService.getInstance().getOptions().getHotNameList();
        if (hotDomainList != null && !hotDomainList.isEmpty()) {
            dnsNameSet.addAll(hotDomainList);
        }
        if (domainInfoMap != null && !domainInfoMap.isEmpty()) {
            Map<String, DomainInfo> domainsNewNetwork = domainInfoMap.get(networkType);
            Map<String, DomainInfo> domainsOldNetwork = domainInfoMap.get(NetworkUtil.getNetworkType());// 当前网络

            if (domainsNewNetwork != null && !domainsNewNetwork.isEmpty()) {
                Set<String> set = domainsNewNetwork.keySet();
                dnsNameSet.addAll(set);
            }
            if (domainsOldNetwork != null && !domainsOldNetwork.isEmpty()) {
                Set<String> set = domainsOldNetwork.keySet();
                dnsNameSet.addAll(set);
            }
        }

        // Removing through the iterator allows deleting while walking the set, without a
        // ConcurrentModificationException.
        Iterator<String> domainIterator = dnsNameSet.iterator();
        while (domainIterator.hasNext()) {
            String domain = domainIterator.next();
            if (isDomainInBlackList(domain)) {
                domainIterator.remove();
            }
        }
        return new ArrayList<>(dnsNameSet);
    }

}
