/*
 * Holds the links parsed from the "tlslink" array inside a response's "common" object and hands
 * the head link out for probing. updateLinks replaces the list and bumps a version counter.
 * reserveCurrentLink removes the head and records its host and port. onProbeFinished releases that
 * key and, only when the version still matches, marks the config as probed successfully, after
 * which no link is returned until the next update. When persistent, the raw response is stored per
 * account and read back lazily the first time an empty list is asked for. All public methods
 * synchronize on the instance.
 */
package com.netease.nimlib.push.tls;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.nimlib.SdkCore;
import com.netease.nimlib.biz.BizStorage;
import com.netease.nimlib.log.core.base.Logger2;
import com.netease.nimlib.push.net.lbs.LbsManager;
import com.netease.nimlib.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 内存中缓存 TLS link 列表。
 */
public class TlsLinkCache {

    private static final String TAG = "TlsLinkCache";

    private static TlsLinkCache instance;
    private final List<TlsLink> links = new ArrayList<>();
    /**
     * Host and port pairs handed out by reserveCurrentLink and not yet released by
     * onProbeFinished. A second probe of the same endpoint is refused while its pair is here.
     */
    private final Set<Pair<String, Integer>> reservedLinks = new HashSet<>();
    /**
     * While true, getCurrentLink returns null and hasAvailableLink returns false; only updateLinks
     * clears it.
     */
    private boolean probeSucceeded = false;
    /**
     * Set once a response is applied or a stored load was attempted, so storage is read at most
     * once and an empty list afterwards means "no links" rather than "not loaded yet".
     */
    private boolean lbsLoaded = false;
    /**
     * Increases on each successful update. Reservations carry the value they were taken under, so
     * results for an older list are ignored.
     */
    private long version = 0L;
    private final boolean persistent;

    public static synchronized TlsLinkCache getInstance() {
        if (instance == null) {
            instance = new TlsLinkCache();
        }
        return instance;
    }

    private TlsLinkCache() {
        this(true, true);
    }

    /**
     * The package-private form lets callers skip listener registration and storage. A registration
     * failure is only logged, so construction still completes.
     */
    TlsLinkCache(boolean registerLbsListener, boolean persistent) {
        this.persistent = persistent;
        if (registerLbsListener) {
            try {
                LbsManager.getInstance().registerResponseListener(this::onLbsResponse);
            } catch (Throwable tr) {
                Logger2.e(TAG, "register lbs response failed", tr);
            }
        }
    }

    private void onLbsResponse(int code, String response) {
        Logger2.d(TAG, "onGetLbsResponse: " + code + " " + response);
        // Any code other than 200 leaves the current list untouched.
        if (code != 200) {
            return;
        }
        updateLinks(response);
    }

    /**
     * A missing "common" object or "tlslink" array counts as an empty list, which still clears the
     * links and bumps the version. Entries failing isValid or with a port of zero or less are
     * dropped. If anything throws, for example when the response is not JSON, links, flags,
     * version and stored value all stay as they were, because the swap happens only after the
     * whole array parses.
     */
    public synchronized void updateLinks(String response) {
        Logger2.d(TAG, "onGetLbsResponse:" + response);
        Logger2.d(TAG, "onGetLbsResponse before update:" + CollectionUtils.toLogString(links));
        try {
            JSONObject json = new JSONObject(response);
            JSONObject common = json.optJSONObject("common");
            JSONArray array = common == null ? null : common.optJSONArray("tlslink");
            if (array == null) {
                Logger2.e(TAG, "onGetLbsResponse tlslink is null, update as empty config");
                array = new JSONArray();
            }
            Logger2.d(TAG, "onGetLbsResponse tlslink count:" + array.length());
            List<TlsLink> parseLinks = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                TlsLink current = new TlsLink(array.getString(i));
                if (!current.isValid() || current.port <= 0) {
                    Logger2.e(TAG, "skip invalid tlslink: " + array.optString(i));
                    continue;
                }
                Logger2.d(TAG, "parse tlslink success: " + current.describe());
                parseLinks.add(current);
            }
            // Installing a new list resets probeSucceeded so the fresh config can be probed again.
            // The version bump makes reservations from the old list stale.
            links.clear();
            links.addAll(parseLinks);
            lbsLoaded = true;
            probeSucceeded = false;
            version++;
            if (persistent) {
                // The raw response is stored, not the filtered list, so a later load reparses and
                // refilters it; commit() writes synchronously while the lock is held.
                BizStorage.getSharedPreferences().edit().putString(getCacheKey(), response).commit();
            }
        } catch (Throwable tr) {
            Logger2.e(TAG, "onGetLbsResponse:" + response, tr);
        }
        Logger2.d(TAG, "onGetLbsResponse after update:" + CollectionUtils.toLogString(links) + ", version=" + version);
    }

    /**
     * Returns the head without removing it, after resetting its probing flag and timeout on the
     * cached object itself. An empty list triggers the one-time load, which may re-enter
     * updateLinks; Java monitors are reentrant, so the lock allows this.
     */
    public synchronized TlsLink getCurrentLink() {
        if (probeSucceeded) {
            Logger2.d(TAG, "getCurrentLink null as current tlslink config already probe succeed");
            return null;
        }
        if (CollectionUtils.isEmpty(links)) {
            loadCachedLbsResponse();
        }
        if (!CollectionUtils.isEmpty(links)) {
            TlsLink current = links.get(0);
            current.setProbing(false);
            current.setTimeout(SdkCore.getConfig().getTimeout());
            Logger2.d(TAG, "getCurrentLink: " + current.describe() + ", version=" + version);
            return current;
        }
        Logger2.d(TAG, "getCurrentLink null");
        return null;
    }

    /**
     * Stays true before anything was loaded, even with an empty list, because the lazy load only
     * happens when a task reserves a link. It is false after a success on this version, or once
     * loading left no links.
     */
    public synchronized boolean hasAvailableLink() {
        return !probeSucceeded && (!lbsLoaded || !CollectionUtils.isEmpty(links));
    }

    /**
     * Has three outcomes. With no link it returns empty. If the head's host and port are already
     * reserved, it returns skipDuplicate and the head stays in the list. Otherwise it removes the
     * head and returns reserve. For example, with list [a:443, b:443] the first call reserves a
     * and leaves [b].
     */
    public synchronized LinkReservation reserveCurrentLink() {
        TlsLink current = getCurrentLink();
        if (current == null) {
            return LinkReservation.empty(version);
        }
        Pair<String, Integer> key = createLinkKey(current.host, current.port);
        if (reservedLinks.contains(key)) {
            Logger2.d(TAG, "reserveCurrentLink skip duplicate probing link: " + current.describe());
            return LinkReservation.skipDuplicate(current, version);
        }
        reservedLinks.add(key);
        // Each link is handed out at most once per list; a failed probe does not put it back, so
        // the next reservation moves on to the following link.
        links.remove(0);
        Logger2.d(TAG, "remove reserved tlslink: " + current.describe());
        Logger2.d(TAG, "reserveCurrentLink success: " + current.describe() + ", version=" + version);
        return LinkReservation.reserve(current, version);
    }

    /**
     * The key is released before the version check, so a reservation from an old list still frees
     * its host and port. A failure changes nothing else, since the link was already removed.
     */
    public synchronized void onProbeFinished(LinkReservation reservation, boolean success) {
        if (reservation == null || reservation.link == null) {
            return;
        }
        Pair<String, Integer> key = createLinkKey(reservation.link.host, reservation.link.port);
        reservedLinks.remove(key);
        if (reservation.version != version) {
            Logger2.d(TAG, "ignore old tls probe finish, reservationVersion=" + reservation.version + ", currentVersion=" + version);
            return;
        }
        if (success) {
            // 探活成功后，当前配置不再返回可用的 link
            probeSucceeded = true;
        }
        Logger2.d(TAG, "onTlsLinkProbeFinished: success=" + success
                + ", address=" + reservation.link.describe()
                + ", remain=" + CollectionUtils.toLogString(links)
                + ", version=" + version);
    }

    /**
     * Result of reserveCurrentLink: the link (null when empty), the version at reservation time,
     * and whether the caller owns the probe (reserved) or was refused as a duplicate.
     */
    public static class LinkReservation {
        private final TlsLink link;
        private final long version;
        private final boolean reserved;
        private final boolean duplicate;

        private LinkReservation(@Nullable TlsLink link, long version, boolean reserved, boolean duplicate) {
            this.link = link;
            this.version = version;
            this.reserved = reserved;
            this.duplicate = duplicate;
        }

        static LinkReservation reserve(TlsLink link, long version) {
            return new LinkReservation(link, version, true, false);
        }

        static LinkReservation skipDuplicate(TlsLink link, long version) {
            return new LinkReservation(link, version, false, true);
        }

        static LinkReservation empty(long version) {
            return new LinkReservation(null, version, false, false);
        }

        @Nullable
        public TlsLink getLink() {
            return link;
        }

        public boolean isReserved() {
            return reserved;
        }
    }

    /**
     * Android's Pair compares both members with equals, so the same host string and port form one
     * key whatever the ip.
     */
    private static Pair<String, Integer> createLinkKey(String host, int port) {
        return new Pair<>(host, port);
    }

    /**
     * Marks the load as done before reading, so it runs once even when both sources are empty.
     * When nothing is stored, it falls back to LbsManager's last response.
     */
    private void loadCachedLbsResponse() {
        if (!persistent || lbsLoaded) {
            return;
        }
        lbsLoaded = true;
        String lbsResponse = BizStorage.getSharedPreferences().getString(getCacheKey(), "");
        Logger2.d(TAG, "onGetLbsResponse from tls cache:" + lbsResponse);
        if (TextUtils.isEmpty(lbsResponse)) {
            lbsResponse = LbsManager.getInstance().getLastResponse();
            Logger2.d(TAG, "onGetLbsResponse from last lbs response:" + lbsResponse);
        }
        if (!TextUtils.isEmpty(lbsResponse)) {
            updateLinks(lbsResponse);
        }
    }

    @NonNull
    private static String getCacheKey() {
        // Appending the current account gives each account its own stored response.
        return "TLS_CachedLbsResponse_" + SdkCore.getAccount();
    }

}
