/*
 * Stores resolved domain records and resolver-server data in named SharedPreferences stores
 * through SharedPreferencesHelper, so they can be loaded again later. Domain records are grouped
 * by network type: each preference key is a value from NetworkUtil.getNetworkType(), and its value
 * is one JSON object that maps each domain to its DomainInfo string. init must be called with a
 * Context first; until then every query returns null or an empty session id, and every save or
 * clear does nothing. Domain-record reads and writes lock the static synLock, while the session
 * and server-saving methods synchronize on the singleton itself.
 */
package com.netease.httpdns.cache;

import android.content.Context;
import android.text.TextUtils;

import com.netease.httpdns.module.DomainInfo;
import com.netease.httpdns.module.ServerAddress;
import com.netease.httpdns.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DNSCacheHelper {

    public static final String SERVICE_CONFIG_SP_NAME = "wangguanbu_service_config_sp";
    public static final String SESSION_KEY = "session_id";
    /**
     * Shared by getInstance and every domain-record method, so creating the instance and each
     * read-modify-write of a network type's JSON happen one at a time.
     */
    private static final byte[] synLock = new byte[1];
    private static DNSCacheHelper instance;
    private static final String DOMAIN_SP_NAME = "wangguanbu_domain_sp";
    private static final String SERVICE_SP_NAME = "wangguanbu_service_sp";
    private Context mContext;

    private DNSCacheHelper() {

    }

    /**
     * Double-checked creation: the unlocked null test skips locking once the instance exists, and
     * the second test inside synLock stops two racing threads from each building an instance.
     */
    public static DNSCacheHelper getInstance() {
        if (instance == null) {
            synchronized (synLock) {
                if (instance == null) {
                    instance = new DNSCacheHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 保存域名信息到本地缓存
     *
     * @param domain 缓存域名
     * @param domainInfo 域名信息
     */
    public void addDomainInfo(String domain, DomainInfo domainInfo) {
        // A blank domain, a null record or a missing Context is ignored without any write.
        if (mContext == null || domainInfo == null || TextUtils.isEmpty(domain)) {
            return;
        }

        // The whole read, parse, change and save happens under synLock; without it, two concurrent
        // adds for the same network type could both read the old JSON, and the later save would
        // drop the other domain.
        synchronized (synLock) {
            // The network type is read once, so the read and the save below use the same key even
            // if the network changes partway through.
            String netType = NetworkUtil.getNetworkType();

            String old = SharedPreferencesHelper.getString(mContext, DOMAIN_SP_NAME, netType);
            JSONObject jsonObject = null;
            // With no stored value, a new object is started. If the stored value fails to parse,
            // jsonObject stays null and the method returns without saving, so the unreadable value
            // is left in place.
            if (TextUtils.isEmpty(old)) {
                jsonObject = new JSONObject();
            } else {
                try {
                    jsonObject = new JSONObject(old);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (jsonObject == null) {
                return;
            }
            if (!TextUtils.isEmpty(jsonObject.optString(domain))) {
                jsonObject.remove(domain);
            }
            try {
                // The record is nested as a string value, for example {"a.com":"<record text>"},
                // which queryAllDomainInfo later rebuilds with DomainInfo.getDomainFromCache.
                jsonObject.put(domain, domainInfo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The whole object is written back and replaces the earlier value for netType.
            SharedPreferencesHelper.saveString(mContext, DOMAIN_SP_NAME, netType, jsonObject.toString());
        }
    }

    /**
     * 清空本地ip缓存
     */
    public synchronized void clearIpCache() {
        // Removes domain records for every network type, not only the current one. The method
        // holds both the instance monitor and synLock, so it cannot interleave with add or delete.
        if (null != mContext) {
            synchronized (synLock) {
                SharedPreferencesHelper.clearAll(mContext, DOMAIN_SP_NAME);
            }
        }
    }

    /**
     * 清空本地server缓存
     */
    public synchronized void clearServerCache() {
        if (null != mContext) {
            // Empties both the server-list store and the store that holds the session id.
            SharedPreferencesHelper.clearAll(mContext, SERVICE_SP_NAME);
            SharedPreferencesHelper.clearAll(mContext, SERVICE_CONFIG_SP_NAME);
        }
    }

    /**
     * 从本地缓存删除域名
     *
     * @param domain 缓存域名
     */
    public void deleteDomainInfo(String domain) {
        if (TextUtils.isEmpty(domain) || mContext == null) {
            return;
        }

        synchronized (synLock) {
            // Only the current network type's records change; the same domain cached under other
            // network types stays.
            String netType = NetworkUtil.getNetworkType();

            String old = SharedPreferencesHelper.getString(mContext, DOMAIN_SP_NAME, netType);
            if (TextUtils.isEmpty(old)) {
                return;
            }

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(old);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                return;
            }

            // Removing a domain that is absent leaves the object unchanged, but the object is
            // still saved back.
            jsonObject.remove(domain);

            SharedPreferencesHelper.saveString(mContext, DOMAIN_SP_NAME, netType, jsonObject.toString());
        }
    }

    public void init(Context context) {
        if (context != null) {
            // The application context is kept rather than the caller's, so this singleton does not
            // hold on to an Activity. A null argument keeps any earlier context.
            this.mContext = context.getApplicationContext();
        }
    }

    /**
     * Builds a map keyed by network type, then by host. It returns null with no Context or an
     * empty store. A network type with an empty or unparseable value is skipped, and a record that
     * DomainInfo.getDomainFromCache cannot rebuild is dropped.
     */
    public Map<String, Map<String, DomainInfo>> queryAllDomainInfo() {
        if (mContext == null) {
            return null;
        }

        Map<String, Map<String, DomainInfo>> result = new HashMap<>();

        //读取
        synchronized (synLock) {
            Map<String, String> map = SharedPreferencesHelper.queryAll(mContext, DOMAIN_SP_NAME);
            if (map == null || map.size() == 0) {
                return null;
            }

            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry == null) {
                    continue;
                }

                String key = entry.getKey();
                String value = entry.getValue();

                if (TextUtils.isEmpty(value)) {
                    continue;
                }

                Map<String, DomainInfo> map1 = new ConcurrentHashMap<>();

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject == null) {
                    continue;
                }

                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key1 = iterator.next();

                    String value1 = jsonObject.optString(key1);

                    DomainInfo domainInfo = DomainInfo.getDomainFromCache(value1);
                    if (domainInfo != null) {
                        // The inner key is the host read from the record itself, not the JSON key
                        // it was stored under.
                        map1.put(domainInfo.getHost(), domainInfo);
                    }
                }

                result.put(key, map1);
            }
            // If every entry was skipped, this is an empty map rather than null.
            return result;
        }
    }

    /**
     * 查询本地server缓存
     */
    public List<ServerAddress> queryServerData() {
        if (null == mContext) {
            return null;
        }

        // Keys are ignored. Each value is parsed on its own with ServerAddress.getServerFromJson,
        // and values that are empty or do not parse are skipped. So null means only no Context or
        // an empty store; otherwise the result is a list that may be empty.
        Map<String, String> map = SharedPreferencesHelper.queryAll(mContext, SERVICE_SP_NAME);
        // 数据为空
        if (map == null || map.size() == 0) {
            return null;
        }

        List<ServerAddress> serverData = new ArrayList<>();

        for (Map.Entry<String, String> entry : map.entrySet()) {
            // 跳过无效数据
            if (entry == null) {
                continue;
            }

            String value = entry.getValue();

            if (TextUtils.isEmpty(value)) {
                continue;
            }

            ServerAddress serverFromJson = ServerAddress.getServerFromJson(value);
            if (serverFromJson == null) {
                continue;
            }
            serverData.add(serverFromJson);
        }

        return serverData;
    }

    /**
     * 查询缓存sessionID
     */
    public synchronized String querySessionID() {
        // Without a Context the result is ""; otherwise it is the value under SESSION_KEY, with ""
        // passed as the default.
        String sessionID = "";
        if (null != mContext) {
            sessionID = SharedPreferencesHelper.getString(mContext, SERVICE_CONFIG_SP_NAME, SESSION_KEY, "");
        }
        return sessionID;
    }

    /**
     * 将server保存至本地
     */
    public synchronized void saveServerData(List<ServerAddress> list) {
        if (null != mContext) {
            // The list is passed through unchanged, so how a null or empty list is handled depends
            // on saveServerList.
            SharedPreferencesHelper.saveServerList(mContext, SERVICE_SP_NAME, list);
        }
    }

    /**
     * 将SessionId保存至本地
     */
    public synchronized void saveSessionID(String newSessionID) {
        if (null != mContext) {
            // The id goes into the same store that clearServerCache empties.
            SharedPreferencesHelper.saveString(mContext, SERVICE_CONFIG_SP_NAME, SESSION_KEY, newSessionID);
        }
    }
}
