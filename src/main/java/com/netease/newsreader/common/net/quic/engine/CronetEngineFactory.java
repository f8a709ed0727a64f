/*
 * Supplies Cronet engines for requests. Two shared engines are built up front, and a request that
 * demands no-cache gets the alternate one. In debug builds, when HttpDnsManager.isHttpDnsEnabled()
 * is false, the host is resolved and a per-host engine is built from a shared experimental
 * builder. That builder carries resolver rules mapping the host to those addresses, and the engine
 * is cached by host and first address. Each call reports its DNS result and DNS type to the call's
 * SentryNetRecord.
 */
package com.netease.newsreader.common.net.quic.engine;

import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.net.dns.DNSType;
import com.netease.newsreader.common.net.dns.HttpDnsManager;
import com.netease.newsreader.common.net.sentry.bean.SentryNetRecord;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Dns;

import org.chromium.net.CronetEngine;
import org.chromium.net.ExperimentalCronetEngine;
import org.json.JSONException;
import org.json.JSONObject;

import debug.DebugConfig;

import app.feature.flags.FeatureBlocklist;

import app.network.trace.NetRecordStore;

public class CronetEngineFactory {

    private static String TAG = "CronetEngineFactory";

    private WrappedCronetEngine defaultEngine;
    private WrappedCronetEngine alternateEngine;
    /**
     * Reused for each per-host engine and changed only under synchronized(this) in getEngine.
     * Options set on it stay in place for later builds.
     */
    private ExperimentalCronetEngine.Builder experimentalBuilder;
    /**
     * Maps a host to the engine built for it and the first-address string used. Only hosts among
     * the blocklist keys are stored.
     */
    private Map<String,EngineCacheBean> engineCache = new HashMap<String,EngineCacheBean>(2);

    private static volatile CronetEngineFactory instance;

    class EngineCacheBean implements Serializable{
        public String httpDnsIp;
        public WrappedCronetEngine engine;

        public EngineCacheBean(String httpDnsIp, WrappedCronetEngine engine) {
            this.httpDnsIp = httpDnsIp;
            this.engine = engine;
        }
    }

    public static CronetEngineFactory getInstance() {

        if (instance == null) {
            synchronized (CronetEngineFactory.class) {
                if (instance == null) {
                    instance = new CronetEngineFactory();
                }
            }

        }

        return instance;
    }

    private CronetEngineFactory() {
        initEngines();
    }

    /**
     * All three builders enable QUIC, HTTP/2 and Brotli and get the same QUIC hints. Only the
     * experimental builder is kept unbuilt, for per-host engines.
     */
    private void initEngines() {
        ExperimentalCronetEngine.Builder experimentalBuilder = new ExperimentalCronetEngine.Builder(Core.context()).enableQuic(true).enableHttp2(true);
        this.experimentalBuilder = experimentalBuilder;
        experimentalBuilder.enableBrotli(true);
        addQuicHints(experimentalBuilder);

        CronetEngine.Builder builderDefault = new CronetEngine.Builder(Core.context())
                .enableQuic(true)
                .enableBrotli(true)
                .enableHttp2(true);
        addQuicHints(builderDefault);
        defaultEngine =new WrappedCronetEngine(builderDefault.build());

        CronetEngine.Builder builderAlternate = new CronetEngine.Builder(Core.context())
                .enableQuic(true)
                .enableBrotli(true)
                .enableHttp2(true);
        addQuicHints(builderAlternate);
        alternateEngine = new WrappedCronetEngine((builderAlternate.build()));
    }

    private static CronetEngine.Builder addQuicHints(CronetEngine.Builder builder) {
        // Each non-empty key becomes a QUIC hint on port 443 with alternate port 443. A null or
        // empty key list leaves the builder unchanged.
        List<String> quicHostMatches = FeatureBlocklist.getBlockedKeys();

        if (DataUtils.isEmpty(quicHostMatches)) {
            return builder;
        }

        String pattern = null;
        for (String quicHostMatch : quicHostMatches) {
            pattern = quicHostMatch;
            if (TextUtils.isEmpty(pattern)) {
                continue;
            }

            builder.addQuicHint(pattern, 443, 443);
        }
        return builder;
    }

    /**
     * Null or empty input gives null, and null elements are skipped. InetAddress.toString yields
     * the "name/literal" form.
     */
    private List<String> toAddressStrings(List<InetAddress> list) {
        if (DataUtils.isEmpty(list)) return null;

        List<String> strings = new ArrayList<>(list.size());
        InetAddress address;
        int len = list.size();
        for (int i = 0; i < len; i++) {
            address = list.get(i);
            if (address != null) {
                strings.add(address.toString());
            }
        }

        return strings;
    }

    private JSONObject buildHostResolverRules(String host, List<InetAddress> list) {
        if (TextUtils.isEmpty(host) || DataUtils.isEmpty(list) || !DataUtils.valid(list)) return null;

        JSONObject jsonObjectRules = null;
        StringBuilder stringBuffer = new StringBuilder();
        InetAddress address;
        int listSize = list.size();
        for (int i = 0; i < listSize; i++) {
            address = list.get(i);
            if (address != null) {
                String hostAddress = address.getHostAddress();
                if (!TextUtils.isEmpty(hostAddress)) {
                    stringBuffer.append("MAP ")
                            .append(host)
                            .append(" ")
                            .append(hostAddress)
                            .append(",");
                }
            }
        }
        try {
            jsonObjectRules = new JSONObject().put("host_resolver_rules", stringBuffer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectRules;
    }

    /**
     * Returns the cached engine only when it was built for the same first-address string. If the
     * host now resolves differently, the result is null and the caller builds a fresh engine.
     */
    private WrappedCronetEngine getCachedEngine(String host,String httpDnsIp){
        if(DataUtils.valid(engineCache) && !engineCache.isEmpty()){
            EngineCacheBean cache = engineCache.get(host);
            if(cache != null && cache.httpDnsIp != null && cache.httpDnsIp.equals(httpDnsIp)){
                return cache.engine;
            }
        }
        return null;
    }

    private void cacheEngine(String host,String httpDnsIp,WrappedCronetEngine engine){
        // Hosts starting with "b-" are never cached, so such requests build a new engine each
        // time.
        if(TextUtils.isEmpty(host) || null == engine || host.startsWith("b-")){
            return;
        }
        List<String> quicHostMatches = FeatureBlocklist.getBlockedKeys();
        // Whether the map is empty or not, the effect is the same: the entry for this host is
        // updated in place or inserted.
        if (DataUtils.valid(quicHostMatches) && quicHostMatches.contains(host)) {
            if(DataUtils.valid(engineCache)){
                if(!engineCache.isEmpty()){
                    EngineCacheBean cache = engineCache.get(host);
                    if(cache != null){
                        cache.httpDnsIp = httpDnsIp;
                        cache.engine = engine;
                    }else{
                        engineCache.put(host,new EngineCacheBean(httpDnsIp,engine));
                    }
                }else{
                    engineCache.put(host,new EngineCacheBean(httpDnsIp,engine));
                }
            }
        }
    }

    public WrappedCronetEngine getEngine(String host, Call call) {
        NTLog.d(TAG, "host:" + (TextUtils.isEmpty(host) ? "" : host));
        long start = System.currentTimeMillis();
        WrappedCronetEngine engine = null;
        List<InetAddress> addresses = null;
        boolean useHttpDns = false;
        Dns dnsResolver;
        // Resolver rules are used only in debug builds, and only when isHttpDnsEnabled() is false.
        if (DebugConfig.debugEnabled && !HttpDnsManager.getInstance().isHttpDnsEnabled()) {
            useHttpDns = true;
        }
        //处理http dns逻辑，需要先解析好域名
        dnsResolver = HttpDnsManager.getInstance().getResolver();
        if (null != dnsResolver) {
            try {
                // The lookup runs on every call, even when the shared engines end up being used,
                // so the record always gets the DNS result.
                addresses = dnsResolver.lookup(host);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
        SentryNetRecord record = NetRecordStore.getInstance().get(call);
        if (record != null) {
            record.dnsResult(toAddressStrings(addresses));
        }

        // A request whose Cache-Control says no-cache (CacheControl.FORCE_NETWORK) gets the
        // alternate engine, and on the rules path the HTTP cache is turned off (mode 0).
        boolean forceNetwork = call.request().cacheControl().noCache();
        if (useHttpDns) {
            JSONObject rules = buildHostResolverRules(host, addresses);
            if(rules != null){
                synchronized (this) {
                    // If the first address is null, the cache lookup is skipped. The new engine is
                    // then cached under an empty address string.
                    String httpDnsIp = "";
                    if(addresses != null && addresses.size() > 0 && addresses.get(0) != null){
                        httpDnsIp = addresses.get(0).toString();
                        engine = getCachedEngine(host,httpDnsIp);
                    }
                    if(null == engine){
                        try {
                            JSONObject object = new JSONObject().put("HostResolverRules", rules);
                            experimentalBuilder.setExperimentalOptions(object.toString());
                            if (forceNetwork) {
                                // Mode 0 turns the HTTP cache off; httpCacheSize is 100 * 1024 =
                                // 102400 bytes.
                                experimentalBuilder.enableHttpCache(0, httpCacheSize);
                            }
                            if (record != null) {
                                record.dnsType(DNSType.HTTPDNS);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // If JSON building threw, the engine is still built, using whatever
                        // options the builder already held.
                        engine = new WrappedCronetEngine(experimentalBuilder.build());
                        cacheEngine(host,httpDnsIp,engine);
                    }
                }
            }else{
                // Rules are null when the host is empty or no address resolved. The shared engines
                // are then used, just as on the non-debug path.
                engine = forceNetwork ? alternateEngine : defaultEngine;
                if (record != null) {
                    record.dnsType(DNSType.LOCAL);
                }
            }
            NTLog.d(TAG, "create engine cost time:" + (System.currentTimeMillis() - start));
        } else {
            engine = forceNetwork ? alternateEngine : defaultEngine;
            if (record != null) {
                record.dnsType(DNSType.LOCAL);
            }
        }
        return engine;
    }

    private static long httpCacheSize = 100 * 1024;
}
