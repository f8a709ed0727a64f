/*
 * Keeps one process-wide rotating list of web link addresses parsed from LBS responses, and
 * persists the last good raw response per app key so the list survives restarts. The constructor
 * replays that cached response and registers for new ones. Each successful parse replaces the list
 * and resets the rotation index. getCurrentLink returns the entry at the index, skipping blocked
 * addresses. onLinkConnectFailed advances the index only when the failed address is the current
 * entry, so the next caller gets the following address. Every method that reads or changes the
 * list or index synchronizes on the instance.
 */
package com.netease.nimlib.push.websocket;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.netease.nim.highavailable.HighAvailableLBSService;
import com.netease.nim.highavailable.NativeHighAvailableGetLbsResponseCallback;
import com.netease.nimlib.SdkContext;
import com.netease.nimlib.biz.AppPreferences;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.util.ClockUtil;
import com.netease.nimlib.util.CollectionUtils;
import com.netease.nimlib.push.net.lbs.IpPreference;
import com.netease.nimlib.push.net.lbs.LbsManager;
import com.netease.nimlib.push.net.lbs.LinkAddress2;
import com.netease.nimlib.v2.common.net.IpAddressUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebSocketLinkCache {

    private static WebSocketLinkCache instance;

    private final List<LinkAddress2> links = new ArrayList<LinkAddress2>();
    /**
     * Grows without a bound and is reduced modulo the list size on each read, so with three links
     * an index of 7 selects entry 1.
     */
    private int index = 0;
    /**
     * Holds the address and the millisecond time of the last reported success; (null, 0) means
     * there has been none since the last list update.
     */
    private Pair<Pair<String, Integer>, Long> connectedLink = new Pair<Pair<String, Integer>, Long>(null, 0L);
    private final Set<Pair<String, Integer>> knownLinks = new HashSet<Pair<String, Integer>>();
    private final Set<Pair<String, Integer>> blockedLinks = new HashSet<Pair<String, Integer>>();

    public synchronized static WebSocketLinkCache getInstance() {
        if (instance == null) {
            instance = new WebSocketLinkCache();
        }
        return instance;
    }

    @NonNull
    private static String cacheKey() {
        return "CachedLbsResponse_" + SdkContext.getAppKey();
    }

    private WebSocketLinkCache() {
        // 读取上次lbs缓存的数据
        String lastResponse = AppPreferences.getSharedPreferences().getString(cacheKey(), "");
        Logger2.d("WebSocketLinkCache", "onGetLbsResponse from cache:" + lastResponse);
        if (!TextUtils.isEmpty(lastResponse)) {
            // The cached response goes through the same parser as a live one, so a malformed cache
            // entry is only logged and leaves the list empty.
            onLbsResponse(lastResponse);
        }
        LbsManager.getInstance().setLbsResponseCallback(new NativeHighAvailableGetLbsResponseCallback() {
            @Override
            public void onGetLbsResponse(int code, String response) {
                Logger2.d("WebSocketLinkCache", "onGetLbsResponse: " + code + " " + response);
                // Any code other than 200 leaves the current list, index and cache untouched.
                if (code != 200)
                    return;
                WebSocketLinkCache.this.onLbsResponse(response);
            }
        });
    }

    public synchronized LinkAddress2 getCurrentLink() {
        while (!CollectionUtils.isEmpty(links)) {
            LinkAddress2 link = links.get(index % links.size());
            // The loop ends only by returning a usable link or when the list is empty. Each
            // unusable entry bumps the index so the next pass tries the following one. Passing
            // false here means only the blocked-set check applies.
            if (isLinkUsable(link, toPair(link.host, link.port), false) == true) {
                link.setFromCache(false);
                link.setProtocolVersion(SdkContext.getServerConfig().getProtocolVersion());
                Logger2.d("WebSocketLinkCache", "getCurrentLink: " + link);
                return link;
            } else {
                // 下次给一个新的地址
                ++index;
            }
        }
        Logger2.d("WebSocketLinkCache", "getCurrentLink null");
        return null;
    }

    /**
     * 根据最新获得的Lbs列表进行全量的更新，并重置index
     */
    public synchronized void onLbsResponse(String response) {
        Logger2.d("WebSocketLinkCache", "onGetLbsResponse:" + response);
        Logger2.d("WebSocketLinkCache", "onGetLbsResponse before update:" + CollectionUtils.toLogString(links));

        try {
            JSONObject jsonObject = new JSONObject(response);

            JSONObject common = jsonObject.optJSONObject("common");
            if (common == null)
                return;

            // A missing common object or weblink array returns before anything changes, so the
            // previous list, index and cache stay in place.
            JSONArray webLinks = common.optJSONArray("weblink");
            if (webLinks == null)
                return;

            ArrayList<LinkAddress2> weblinkResult = new ArrayList<LinkAddress2>();
            for (int i = 0; i < webLinks.length(); i++) {
                weblinkResult.add(new LinkAddress2(webLinks.getString(i)));
            }

            // The list is swapped only after every entry has parsed, so a throw from getString or
            // from the LinkAddress2 constructor leaves the old list intact.
            index = 0;
            links.clear();
            links.addAll(weblinkResult);

            // The raw response, not the parsed list, is stored so the constructor can replay it.
            // commit writes it synchronously while the lock is held.
            AppPreferences.getSharedPreferences().edit().putString(cacheKey(), response).commit();

            connectedLink = new Pair<Pair<String, Integer>, Long>(null, 0L);
        } catch (Throwable e) {
            Logger2.e("WebSocketLinkCache", "onGetLbsResponse:" + response, e);
        }

        Logger2.d("WebSocketLinkCache", "onGetLbsResponse after update:" + CollectionUtils.toLogString(links));
    }

    /**
     * 将同一个ip和端口标记为已连接(可多次调用)
     */
    public synchronized void onLinkConnectSucceed(String ip, int port) {
        Logger2.d("WebSocketLinkCache", "onWebLinkConnectSucceed: " + ip + " " + port);
        Pair<String, Integer> pair = toPair(ip, port);
        long currentTime = ClockUtil.currentTimeMillis();
        // Repeated success reports for the same address keep the first timestamp, so the stored
        // time marks the first success since the address changed.
        if (pair.equals(connectedLink.first)) {
            Logger2.d("WebSocketLinkCache", "onWebLinkConnectSucceed: " + pair + " " + connectedLink.second + " -> " + currentTime);
        } else {
            connectedLink = new Pair<Pair<String, Integer>, Long>(pair, currentTime);
        }
    }

    public synchronized void onLinkConnectFailed(LinkAddress2 link) {
        Logger2.d("WebSocketLinkCache", "onWebLinkConnectFailed:" + link);

        if (!CollectionUtils.isEmpty(links)) {
            LinkAddress2 linkAddress2 = links.get(index % links.size());
            // A report for any other address, for example one handed out before a refresh reset
            // the index, is only logged and does not move the rotation.
            if (linkAddress2.isSameAddress(link)) {
                ++index;
                return;
            }
        }

        Logger2.e("WebSocketLinkCache", "failedLink mismatch: " + LinkAddress2.describe(link) + " " + CollectionUtils.toLogString(links));
    }

    private static Pair<String, Integer> toPair(String ip, int port) {
        return new Pair<String, Integer>(ip, port);
    }

    private synchronized boolean isLinkUsable(LinkAddress2 link, Pair<String, Integer> pair, boolean isConnectedLink) {
        if (blockedLinks.contains(pair)) {
            Logger2.e("WebSocketLinkCache", "getCurrentLink skip: " + link);
            return false;
        }

        if (isConnectedLink) {
            String ip = pair.first;

            HighAvailableLBSService.AddressFamily ipPreference = IpPreference.getCurrent().toAddressFamily();
            // The address-family check runs only for a connected link. Under an IPv4 preference a
            // non-IPv4 literal is rejected, and under an IPv6 preference a non-IPv6 literal is
            // rejected.
            if (ipPreference == HighAvailableLBSService.AddressFamily.kIPV4 && !IpAddressUtil.isIpv4(ip)) {
                return false;
            } else if (ipPreference == HighAvailableLBSService.AddressFamily.kIPV6 && !IpAddressUtil.isIpv6(ip)) {
                return false;
            }
        }

        return true;
    }

}
