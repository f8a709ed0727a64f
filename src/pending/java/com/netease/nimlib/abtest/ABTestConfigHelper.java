/*
 * Reads and writes feature flags and tuning values for linking, probing, DNS, uploads, downloads,
 * network tracing, remote-agent sleeps and push/UI modes, each under a fixed key in shared
 * preferences. Many numeric getters repair a missing or out-of-range value by returning a built-in
 * default. Most setters write the raw value with commit and leave checking to the getter, but the
 * network-trace and TLS-probe setters clamp first. A few values live in the NIMSDK_GLOBAL_CONFIG
 * store, read through a Context or, outside the main process, through CrossProcessSpHelper. When
 * SDKOptions are resolved, an explicitly passed object is used before cached and init-time
 * options.
 */
package com.netease.nimlib.abtest;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.nimlib.abtest.model.CustomDnsConfig;
import com.netease.nimlib.biz.upload.UploadPlugin;
import com.netease.nimlib.biz.AppPreferences;
import com.netease.nimlib.biz.CrossProcessSpHelper;
import com.netease.nimlib.ListVideoController;
import com.netease.nimlib.log.core.base.Logger2;
import com.netease.nimlib.plugin.PluginRegistry;
import com.netease.nimlib.quic.QuicClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.V2RoomLinkLbsReuseMode;

import java.util.TimeZone;

/**
 * NIMSDK_GLOBAL_CONFIG
 */
public class ABTestConfigHelper {

    /**
     * Whole seconds from the controller's interval in milliseconds; integer division truncates, so
     * 25500 ms gives 25. It is read once at class load, so later interval changes are not seen
     * here.
     */
    public static final int defaultHeartbeatSec = (int) (ListVideoController.getInstance().getIntervalMs() / 1000);

    /**
     * Five seconds above the heartbeat default. Java runs static initializers in textual order, so
     * this must stay below defaultHeartbeatSec or it would read 0.
     */
    private static final int heartbeatSecWithMargin = ABTestConfigHelper.defaultHeartbeatSec + 5;

    /**
     * Derived like defaultHeartbeatSec, by truncating the controller interval to whole seconds at
     * class load.
     */
    public static final int defaultPingIntervalSec = (int) (ListVideoController.getInstance().getIntervalMs() / 1000);

    /**
     * Default and fallback for getQuickLinkTimeout; a 25 s ping interval gives 30. It must stay
     * declared after defaultPingIntervalSec because of static initialization order.
     */
    private static final int pingIntervalSecWithMargin = ABTestConfigHelper.defaultPingIntervalSec + 5;

    /**
     * Probe defaults scale the SDK timeout once at class load. With a 10000 ms timeout this is
     * 20000 ms, the probe timeout 40000 ms, connect 10000 ms, and read and write 20000 ms each.
     */
    private static final long probeDelayMax = com.netease.nimlib.SdkContext.getTimeoutConfig().getTimeoutMs() * 2;

    private static final long probeTimeout = com.netease.nimlib.SdkContext.getTimeoutConfig().getTimeoutMs() * 4;

    private static final long probeConnectTimeout = com.netease.nimlib.SdkContext.getTimeoutConfig().getTimeoutMs();

    private static final long probeReadTimeout = com.netease.nimlib.SdkContext.getTimeoutConfig().getTimeoutMs() * 2;

    private static final long probeWriteTimeout = com.netease.nimlib.SdkContext.getTimeoutConfig().getTimeoutMs() * 2;

    /**
     * Fallback for getLinkNextConnectTimeout: the SDK timeout in milliseconds as read at class
     * load.
     */
    private static final long linkNextConnectTimeout = com.netease.nimlib.SdkContext.getTimeoutConfig().getTimeoutMs();
    /**
     * Both the upper limit and the replacement value used by clampProbeTimeoutMs.
     */
    private static final long DEFAULT_NETWORK_PROBE_TIMEOUT_MS = 60000L;


    public static boolean isQuickLinkEnabled() {
        // An absent key means enabled.
        return AppPreferences.getPreferences().getBoolean("K_QUICK_LINK_ENABLED", true);
    }

    public static int getQuickLinkTimeout() {
        // Seconds. A stored zero or negative value is replaced by the ping interval plus margin,
        // the same value an absent key gives.
        int timeout = AppPreferences.getPreferences().getInt("K_QUICK_LINK_TIMEOUT", ABTestConfigHelper.pingIntervalSecWithMargin);
        if (timeout > 0) {
            return timeout;
        }
        return ABTestConfigHelper.pingIntervalSecWithMargin;
    }

    /**
     * 快速连接Connect的超时时间(单位秒)
     */
    public static int getQuickLinkConnectTimeout() {
        // Non-positive stored values fall back to 5 seconds, the same as an absent key.
        int timeout = AppPreferences.getPreferences().getInt("K_QUICK_LINK_CONNECT_TIMEOUT", 5); // 5s
        if (timeout > 0) {
            return timeout;
        }
        return 5;
    }

    /**
     * 快速连接是否第一次是采用更长的超时时间
     */
    public static boolean isQuickLinkLongTimeoutAtFirst() {
        return AppPreferences.getPreferences().getBoolean("K_QUICK_LINK_LONG_TIMEOUT_AT_FIRST", true);
    }

    public static int getQuickLinkReuseTtl() {
        // Seconds, with an accepted range of 1 to 86400. Anything else, such as 100000, resolves
        // to 14400 (four hours) instead of being capped at the maximum.
        int ttl = AppPreferences.getPreferences().getInt("K_QUICK_LINK_REUSE_TTL", 4 * 60 * 60); // 4h
        // 最大24h
        if (ttl > 0 && ttl <= 24 * 60 * 60) {
            return ttl;
        } else {
            return 4 * 60 * 60;
        }
    }

    public static boolean isPreventAnrEnabled() {
        // The default for an absent key comes from SdkContext, so clearPreventAnrEnabled restores
        // that default rather than a fixed value.
        return AppPreferences.getPreferences().getBoolean("K_PREVENT_ANR_ENABLED", com.netease.nimlib.SdkContext.isPreventAnrDefault());
    }

    public static boolean isPreventServiceAnrEnabled() {
        // As with isPreventAnrEnabled, removing the key returns control to SdkContext's default.
        // Every read is logged.
        boolean enabled = AppPreferences.getPreferences().getBoolean("K_PREVENT_SERVICE_ANR_ENABLED", com.netease.nimlib.SdkContext.isPreventServiceAnrDefault());
        Logger2.d("ABTestConfigHelper", "isPreventServiceAnrEnabled enabled:" + enabled);
        return enabled;
    }

    public static boolean isLogoutAwaitSafePointEnabled() {
        // Enabled unless explicitly turned off.
        boolean enabled = AppPreferences.getPreferences().getBoolean("K_LOGOUT_AWAIT_SAFE_POINT_ENABLED", true);
        Logger2.d("ABTestConfigHelper", "isLogoutAwaitSafePointEnabled enabled:" + enabled);
        return enabled;
    }

    @NonNull
    public static CustomDnsConfig getCustomDnsConfig() {
        // -1 marks a value that is absent or not in effect. With the flag off, all three numbers
        // are -1 whatever is stored.
        if (AppPreferences.getPreferences().getBoolean("K_CUSTOM_DNS_ENABLED", false)) {
            int features = AppPreferences.getPreferences().getInt("K_CUSTOM_DNS_FEATURES", -1);
            int timeout = AppPreferences.getPreferences().getInt("K_CUSTOM_DNS_TIMEOUT", -1);
            int chances = AppPreferences.getPreferences().getInt("K_CUSTOM_DNS_CHANCES", -1);
            return new CustomDnsConfig(true, features, timeout, chances);
        } else {
            return new CustomDnsConfig(false, -1, -1, -1);
        }
    }

    /**
     * 是否开启双栈链接竞争
     */
    public static boolean isDualStackRacingEnabled() {
        // The stored key is a fallback flag, so the result is its negation. An absent key reads
        // false, which means racing is enabled by default. setDualStackRacingEnabled writes the
        // inverse of its argument to keep this relation.
        boolean fallback = AppPreferences.getPreferences().getBoolean("K_DUAL_STACK_RACING_FALLBACK", false);
        Logger2.d("ABTestConfigHelper", "isDualStackRacingEnabled fallback: " + fallback);
        return !fallback;
    }

    /**
     * 双栈首次链接的记忆期间
     */
    public static long getDualStackRacingTtl() {
        // Non-positive values are logged as errors and replaced by 600; for example, 0 gives 600.
        long ttl = AppPreferences.getPreferences().getLong("K_DUAL_STACK_RACING_TTL", 600);
        if (ttl > 0) {
            return ttl;
        } else {
            Logger2.e("ABTestConfigHelper", "getDualStackRacingTtl: " + ttl + " -> 600");
            return 600;
        }
    }

    /**
     * 双栈监听链接延迟
     */
    public static long getDualStackRacingDelay() {
        // Delays below 100 fall back to 120 instead of being raised to 100. For example, 50 gives
        // 120 and 100 stays 100.
        long delay = AppPreferences.getPreferences().getLong("K_DUAL_STACK_RACING_DELAY", 120);
        if (delay >= 100) {
            return delay;
        }
        Logger2.e("ABTestConfigHelper", "getDualStackRacingDelay: " + delay + " -> 120");
        return 120;
    }

    /**
     * 是否需要等待所有链接完成才返回最终的链接
     */
    public static boolean isDualStackRacingWaitAllConnections() {
        // An absent key means waiting for all connections.
        boolean enabled = AppPreferences.getPreferences().getBoolean("K_DUAL_STACK_RACING_WAIT_ALL_CONNECTIONS", true);
        Logger2.d("ABTestConfigHelper", "isDualStackRacingEnabled: " + enabled);
        return enabled;
    }

    /**
     * 双栈首选协议族
     */
    public static String getDualStackRacingPreferredFamily() {
        // Empty string when unset. Passing null to setDualStackRacingPreferredFamily removes the
        // key through SharedPreferences, which also yields empty here.
        return AppPreferences.getPreferences().getString("K_DUAL_STACK_RACING_PREFERRED_FAMILY", "");
    }

    /**
     * 聊天室多链接参数配置
     */
    public static String getChatRoomMultiLinkConfig() {
        // Returned raw, empty when unset; nothing is parsed here.
        return AppPreferences.getPreferences().getString("K_CR_MULTI_LINK_CONFIG", "");
    }

    /**
     * 清理聊天室多链接配置与lbsTimeout
     */
    public static void clearChatRoomLinkConfig() {
        Logger2.d("ABTestConfigHelper", "clearChatRoomLinkConfig, clear lbsTimeout");
        // Both keys are removed in one edit so the config and its LBS timeout are cleared
        // together. Afterwards the getters return an empty string and 10000.
        AppPreferences.getPreferences().edit()
                .remove("K_CR_MULTI_LINK_CONFIG")
                .remove("K_CR_MULTI_LINK_LBS_TIMEOUT")
                .commit();
    }

    public static int getChatRoomLinkLbsTimeout() {
        // Non-positive stored values resolve to 10000. Both the raw and the resolved value are
        // logged, so a replaced value shows up in the log.
        int value = AppPreferences.getPreferences().getInt("K_CR_MULTI_LINK_LBS_TIMEOUT", 10000);
        if (value > 0) {
            Logger2.d("ABTestConfigHelper", "getChatRoomLinkLbsTimeout raw:" + value + ", resolved:" + value);
            return value;
        }
        Logger2.d("ABTestConfigHelper", "getChatRoomLinkLbsTimeout raw:" + value + ", resolved:10000");
        return 10000;
    }

    public static void clearV2RoomLinkLbsReuseMode() {
        // Removing the key, rather than writing a default, lets getV2RoomLinkLbsReuseMode fall
        // through to SDKOptions.
        AppPreferences.getPreferences().edit()
                .remove("K_V2_ROOM_LINK_LBS_REUSE_MODE")
                .commit();
    }

    /**
     * A constant; no preference is read.
     */
    public static boolean isFeatureAlwaysOn() {
        return true;
    }

    /**
     * 心跳term间隔
     */
    public static long getAosHeartBeatTermInterval() {
        // Only the main process reads its preferences directly. Other processes query the
        // NIMSDK_GLOBAL_CONFIG store through CrossProcessSpHelper, passing 0 as the default.
        if (com.netease.nimlib.ProcessState.isMainProcess()) {
            // 主进程直接读取
            return AppPreferences.readHeartBeatTermInterval();
        } else {
            // 其他进程跨进程读取
            return CrossProcessSpHelper.queryLongValue("NIMSDK_GLOBAL_CONFIG", "K_AOS_HEART_BEAT_TERM_INTERVAL", 0);
        }
    }

    public static boolean isHeartBeatTermEnabled() {
        // Same process split as getAosHeartBeatTermInterval, with false as the cross-process
        // default.
        if (com.netease.nimlib.ProcessState.isMainProcess()) {
            // 主进程直接读取
            return AppPreferences.readHeartBeatTermEnabled();
        } else {
            // 其他进程跨进程读取
            return CrossProcessSpHelper.queryBooleanValue("NIMSDK_GLOBAL_CONFIG",
                    "K_AOS_HEART_BEAT_TERM_ENABLED", false);
        }
    }

    public static boolean isTlsProbeEnabled() {
        // Same main-process split as the heartbeat getters; both paths default to false.
        if (com.netease.nimlib.ProcessState.isMainProcess()) {
            return AppPreferences.getPreferences().getBoolean("K_TLS_PROBE_ENABLED", false);
        } else {
            // 其他进程跨进程读取
            return CrossProcessSpHelper.queryBooleanValue("NIMSDK_GLOBAL_CONFIG",
                    "K_TLS_PROBE_ENABLED", false);
        }
    }

    public static long clampProbeTimeoutMs(long value) {
        // Accepts 1000 to 60000 ms inclusive. Values outside the range are replaced by the
        // maximum, not the nearest bound, so both 500 and 70000 become 60000.
        if (value < 1000 || value > DEFAULT_NETWORK_PROBE_TIMEOUT_MS) {
            return DEFAULT_NETWORK_PROBE_TIMEOUT_MS;
        }
        return value;
    }

    public static void setPreventAnrEnabled(boolean enabled) {
        // commit writes synchronously, so the value is persisted before the setter returns; most
        // setters here follow the same pattern.
        AppPreferences.getPreferences().edit()
                .putBoolean("K_PREVENT_ANR_ENABLED", enabled)
                .commit();
    }

    public static void setPreventServiceAnrEnabled(boolean enabled) {
        Logger2.d("ABTestConfigHelper", "setPreventServiceAnrEnabled enabled:" + enabled);
        AppPreferences.getPreferences().edit()
                .putBoolean("K_PREVENT_SERVICE_ANR_ENABLED", enabled)
                .commit();
    }

    public static void setLogoutAwaitSafePointEnabled(boolean enabled) {
        Logger2.d("ABTestConfigHelper", "setLogoutAwaitSafePointEnabled enabled:" + enabled);
        AppPreferences.getPreferences().edit()
                .putBoolean("K_LOGOUT_AWAIT_SAFE_POINT_ENABLED", enabled)
                .commit();
    }

    /**
     * Removing the key makes isPreventAnrEnabled fall back to SdkContext's default again.
     */
    public static void clearPreventAnrEnabled() {
        AppPreferences.getPreferences().edit()
                .remove("K_PREVENT_ANR_ENABLED")
                .commit();
    }

    public static void clearPreventServiceAnrEnabled() {
        Logger2.d("ABTestConfigHelper", "clearPreventServiceAnrEnabled");
        AppPreferences.getPreferences().edit()
                .remove("K_PREVENT_SERVICE_ANR_ENABLED")
                .commit();
    }

    public static void setQuickLinkEnabled(boolean enabled) {
        AppPreferences.getPreferences().edit()
                .putBoolean("K_QUICK_LINK_ENABLED", enabled)
                .commit();
    }

    public static void setQuickLinkTimeout(int timeout) {
        // Stored unchecked; getQuickLinkTimeout treats zero or negative as unset.
        AppPreferences.getPreferences().edit()
                .putInt("K_QUICK_LINK_TIMEOUT", timeout)
                .commit();
    }

    public static void setQuickLinkConnectTimeout(int timeout) {
        AppPreferences.getPreferences().edit()
                .putInt("K_QUICK_LINK_CONNECT_TIMEOUT", timeout)
                .commit();
    }

    public static void setQuickLinkLongTimeoutAtFirst(boolean enabled) {
        AppPreferences.getPreferences().edit()
                .putBoolean("K_QUICK_LINK_LONG_TIMEOUT_AT_FIRST", enabled)
                .commit();
    }

    public static void setQuickLinkReuseTtl(int timeout) {
        // Stored unchecked; getQuickLinkReuseTtl replaces values outside 1 to 86400 seconds with
        // four hours.
        AppPreferences.getPreferences().edit()
                .putInt("K_QUICK_LINK_REUSE_TTL", timeout)
                .commit();
    }

    public static void setCustomDnsEnabled(boolean enabled) {
        AppPreferences.getPreferences().edit()
                .putBoolean("K_CUSTOM_DNS_ENABLED", enabled)
                .commit();
    }

    public static void setCustomDnsFeatures(int features) {
        AppPreferences.getPreferences().edit()
                .putInt("K_CUSTOM_DNS_FEATURES", features)
                .commit();
    }

    public static void setCustomDnsTimeout(int timeout) {
        AppPreferences.getPreferences().edit()
                .putInt("K_CUSTOM_DNS_TIMEOUT", timeout)
                .commit();
    }

    public static void setCustomDnsChances(int chances) {
        AppPreferences.getPreferences().edit()
                .putInt("K_CUSTOM_DNS_CHANCES", chances)
                .commit();
    }

    /**
     * Storing true has no effect while isWebSocketLinkEnabled is true, because the getter checks
     * that first.
     */
    public static void setWebSocketProbeAndroidEnabled(boolean enabled) {
        AppPreferences.getPreferences().edit()
                .putBoolean("K_LINK_WEBSOCKET_PROBE_ANDROID_ENABLED", enabled)
                .commit();
    }

    public static void setTlsProbeEnabled(boolean enabled) {
        // isTlsProbeEnabled reads this key through AppPreferences only in the main process.
        AppPreferences.getPreferences().edit()
                .putBoolean("K_TLS_PROBE_ENABLED", enabled)
                .commit();
    }

    public static void setTlsProbeConnectTimeout(long timeout) {
        // Clamped before storing, so an out-of-range argument is persisted as 60000 ms.
        AppPreferences.getPreferences().edit()
                .putLong("K_TLS_PROBE_CONNECT_TIMEOUT", clampProbeTimeoutMs(timeout))
                .commit();
    }

    public static void setTlsProbeReceiveTimeout(long timeout) {
        // Same clamping as the connect timeout: 1000 to 60000 ms are kept, anything else becomes
        // 60000.
        AppPreferences.getPreferences().edit()
                .putLong("K_TLS_PROBE_RECEIVE_TIMEOUT", clampProbeTimeoutMs(timeout))
                .commit();
    }

    public static boolean isWebSocketProbeAndroidEnabled() {
        // Probing reports off whenever the WebSocket link is in use, and that in turn depends on
        // the QUIC state. The stored flag only matters when isWebSocketLinkEnabled is false.
        if (isWebSocketLinkEnabled()) {
            return false;
        }
        return AppPreferences.getPreferences().getBoolean("K_LINK_WEBSOCKET_PROBE_ANDROID_ENABLED", false);
    }

    /**
     * 通过LinkProbe模块请求链接时最大延迟时长
     *
     * @return 单位：ms
     */
    public static long getWebSocketProbeDelayMax() {
        // Milliseconds. The default is twice the SDK timeout as read at class load. There is no
        // range check, so a stored value is returned as is.
        return AppPreferences.getPreferences().getLong("K_LINK_WEBSOCKET_PROBE_ANDROID_DELAY_MAX", probeDelayMax);
    }

    public static void setWebSocketProbeDelayMax(long delay) {
        AppPreferences.getPreferences().edit()
                .putLong("K_LINK_WEBSOCKET_PROBE_ANDROID_DELAY_MAX", delay)
                .commit();
    }

    /**
     * 通过LinkProbe模块请求链接时的超时时长
     *
     * @return 单位：ms
     */
    public static long getWebSocketProbeProbeTimeout() {
        // The default is four times the SDK timeout captured at class load; there is no range
        // check.
        return AppPreferences.getPreferences().getLong("K_LINK_WEBSOCKET_PROBE_ANDROID_PROBE_TIMEOUT", probeTimeout);
    }

    public static void setWebSocketProbeProbeTimeout(long timeout) {
        AppPreferences.getPreferences().edit()
                .putLong("K_LINK_WEBSOCKET_PROBE_ANDROID_PROBE_TIMEOUT", timeout)
                .commit();
    }

    /**
     * 通过LinkProbe模块请求链接的单个链接连接时间
     *
     * @return 单位：ms
     */
    public static long getWebSocketProbeConnectTimeout() {
        // The default is the SDK timeout itself, captured at class load.
        return AppPreferences.getPreferences().getLong("K_LINK_WEBSOCKET_PROBE_ANDROID_CONNECT_TIMEOUT", probeConnectTimeout);
    }

    public static void setWebSocketProbeConnectTimeout(long timeout) {
        AppPreferences.getPreferences().edit()
                .putLong("K_LINK_WEBSOCKET_PROBE_ANDROID_CONNECT_TIMEOUT", timeout)
                .commit();
    }

    /**
     * 通过LinkProbe模块请求链接的单个链接读时间
     *
     * @return 单位：ms
     */
    public static long getWebSocketProbeReadTimeout() {
        return AppPreferences.getPreferences().getLong("K_LINK_WEBSOCKET_PROBE_ANDROID_READ_TIMEOUT", probeReadTimeout);
    }

    public static void setWebSocketProbeReadTimeout(long timeout) {
        AppPreferences.getPreferences().edit()
                .putLong("K_LINK_WEBSOCKET_PROBE_ANDROID_READ_TIMEOUT", timeout)
                .commit();
    }

    /**
     * 通过LinkProbe模块请求链接的单个链接写时间
     *
     * @return 单位：ms
     */
    public static long getWebSocketProbeWriteTimeout() {
        return AppPreferences.getPreferences().getLong("K_LINK_WEBSOCKET_PROBE_ANDROID_WRITE_TIMEOUT", probeWriteTimeout);
    }

    public static void setWebSocketProbeWriteTimeout(long timeout) {
        AppPreferences.getPreferences().edit()
                .putLong("K_LINK_WEBSOCKET_PROBE_ANDROID_WRITE_TIMEOUT", timeout)
                .commit();
    }

    /**
     * 通过LinkProbe模块请求链接的单个链接呼叫时间
     *
     * @return 单位：ms
     */
    public static long getWebSocketProbeCallTimeout() {
        // Unset means Long.MAX_VALUE. Unlike the other probe timeouts, this default is not derived
        // from the SDK timeout.
        return AppPreferences.getPreferences().getLong("K_LINK_WEBSOCKET_PROBE_ANDROID_CALL_TIMEOUT", Long.MAX_VALUE);
    }

    public static void setWebSocketProbeCallTimeout(long timeout) {
        AppPreferences.getPreferences().edit()
                .putLong("K_LINK_WEBSOCKET_PROBE_ANDROID_CALL_TIMEOUT", timeout)
                .commit();
    }

    /**
     * 是否启用WebSocketClient的WebSocket链接形式
     */
    public static boolean isWebSocketLinkEnabled() {
        // QUIC takes precedence. If QUIC is on, WebSocket reports off even when bit 0 is set.
        if (isQuicLinkEnabled()) {
            Logger2.d("ABTestConfigHelper", "isWebSocketLinkEnabled false as isQuicLinkEnabled true");
            return false;
        }
        // Bit 0 selects WebSocket, and an absent key reads 1. For example, stored 3 with the QUIC
        // library loaded gives QUIC only; without the library loaded it gives WebSocket.
        int linkNextType = AppPreferences.getPreferences().getInt("K_LINK_NEXT_ANDROID_ENABLED", 1); // 默认开启WebSocket
        Logger2.d("ABTestConfigHelper", "isWebSocketLinkEnabled linkNextType: " + linkNextType);
        return (linkNextType & 0x01) == 0x01;
    }

    /**
     * 是否启用WebSocketClient的QUIC链接形式
     */
    public static boolean isQuicLinkEnabled() {
        // Without the QUIC library loaded, bit 1 is ignored and QUIC stays off.
        if (!QuicClient.isLibraryLoaded()) {
            Logger2.d("ABTestConfigHelper", "isQuicLinkEnabled false as isLibraryLoaded false");
            return false;
        }
        int linkNextType = AppPreferences.getPreferences().getInt("K_LINK_NEXT_ANDROID_ENABLED", 1); // 默认开启WebSocket
        Logger2.d("ABTestConfigHelper", "isQuicLinkEnabled linkNextType: " + linkNextType);
        // Stored 2 or 3 sets bit 1; the default of 1 leaves QUIC off.
        return (linkNextType & 0x02) == 0x02;
    }

    /**
     * 启用WebSocketClient时连接指定次数失败后，跳过该连接模式
     */
    public static int getLinkNextOnFailedCount() {
        // Non-positive counts resolve to 1.
        int value = AppPreferences.getPreferences().getInt("K_LINK_NEXT_ANDROID_ON_FAILED_COUNT", 1);
        if (value > 0) {
            return value;
        } else {
            return 1;
        }
    }

    /**
     * Stored unchecked; zero or negative reads back as 1.
     */
    public static void setLinkNextOnFailedCount(int number) {
        AppPreferences.getPreferences().edit()
                .putInt("K_LINK_NEXT_ANDROID_ON_FAILED_COUNT", number)
                .commit();
    }

    /**
     * 设置WebSocketClient的链接形式（按位：1 WebSocket，2 QUIC）
     */
    public static void setLinkNextEnabled(int enabled) {
        // A bitmask, stored unchecked. 0 turns both link forms off, so neither getter returns
        // true.
        AppPreferences.getPreferences().edit()
                .putInt("K_LINK_NEXT_ANDROID_ENABLED", enabled)
                .commit();
    }

    /**
     * 启用WebSocketClient时单次连接下连接失败出错后继续下一流程
     */
    public static boolean isLinkNextSkipOnError() {
        // An absent key means skip. Every read is logged.
        boolean skip = AppPreferences.getPreferences().getBoolean("K_LINK_NEXT_ANDROID_SKIP_ON_ERROR", true);
        Logger2.d("ABTestConfigHelper", "isSkipOnError: " + skip);
        return skip;
    }

    /**
     * 启用WebSocketClient时单次连接下连接失败出错后继续下一流程
     */
    public static void setLinkNextSkipOnError(boolean enabled) {
        Logger2.d("ABTestConfigHelper", "setSkipOnError: " + enabled);
        AppPreferences.getPreferences().edit()
                .putBoolean("K_LINK_NEXT_ANDROID_SKIP_ON_ERROR", enabled)
                .commit();
    }

    /**
     * 是否启用WebSocketClient手动重试
     */
    public static boolean isLinkNextManualRetry() {
        return AppPreferences.getPreferences().getBoolean("K_LINK_NEXT_ANDROID_MANUAL_RETRY", false);
    }

    /**
     * 启用WebSocketClient手动重试
     */
    public static void setLinkNextManualRetry(boolean enabled) {
        AppPreferences.getPreferences().edit()
                .putBoolean("K_LINK_NEXT_ANDROID_MANUAL_RETRY", enabled)
                .commit();
    }

    /**
     * 启用WebSocketClient的Connect超时时长
     */
    public static long getLinkNextConnectTimeout() {
        // Milliseconds. Non-positive stored values fall back to the SDK timeout captured at class
        // load.
        long value = AppPreferences.getPreferences().getLong("K_LINK_NEXT_ANDROID_CONNECT_TIMEOUT", linkNextConnectTimeout);
        if (value > 0) {
            return value;
        } else {
            return linkNextConnectTimeout;
        }
    }

    /**
     * 启用WebSocketClient的Connect超时时长
     */
    public static void setLinkNextConnectTimeout(long timeout) {
        // Stored unchecked; non-positive values read back as the SDK timeout.
        AppPreferences.getPreferences().edit()
                .putLong("K_LINK_NEXT_ANDROID_CONNECT_TIMEOUT", timeout)
                .commit();
    }

    /**
     * 启用WebSocketClient的QUIC链接的空闲超时
     */
    public static long getLinkNextQuicIdleTimeoutMs() {
        // Non-positive values fall back to 60000 ms, the same as an absent key.
        long value = AppPreferences.getPreferences().getLong("K_LINK_NEXT_ANDROID_QUIC_IDLE_TIMEOUT", 60000); // 60s
        if (value > 0) {
            return value;
        } else {
            return 60 * 1000;
        }
    }

    /**
     * 启用WebSocketClient的QUIC链接的空闲超时
     */
    public static void setLinkNextQuicIdleTimeout(long timeout) {
        // Stored unchecked; non-positive values read back as 60000.
        AppPreferences.getPreferences().edit()
                .putLong("K_LINK_NEXT_ANDROID_QUIC_IDLE_TIMEOUT", timeout)
                .commit();
    }

    /**
     * 启用WebSocketClient的QUIC链接的拥塞模式
     */
    public static int getLinkNextQuicCongestionMode() {
        // A raw mode number with default 2, not validated here.
        return AppPreferences.getPreferences().getInt("K_LINK_NEXT_ANDROID_QUIC_CONGESTION_MODE", 2);
    }

    /**
     * 启用WebSocketClient的QUIC链接的拥塞模式
     */
    public static void setLinkNextQuicCongestionMode(int mode) {
        AppPreferences.getPreferences().edit()
                .putInt("K_LINK_NEXT_ANDROID_QUIC_CONGESTION_MODE", mode)
                .commit();
    }

    /**
     * 启用WebSocketClient的QUIC的最小冗余包数
     */
    public static int getLinkNextQuicMinRedundantPackets() {
        // Defaults to 2 and is returned without a range check.
        return AppPreferences.getPreferences().getInt("K_LINK_NEXT_ANDROID_QUIC_MIN_REDUNDANT_PACKETS", 2);
    }

    /**
     * 启用WebSocketClient的QUIC的最小冗余包数
     */
    public static void setLinkNextQuicMinRedundantPackets(int num) {
        AppPreferences.getPreferences().edit()
                .putInt("K_LINK_NEXT_ANDROID_QUIC_MIN_REDUNDANT_PACKETS", num)
                .commit();
    }

    /**
     * 大文件上传是否采用FCS分片版（需上传插件可用）
     */
    public static boolean isFcsNextEnabled() {
        // Both the stored flag and a registered upload plugin are required. With the flag on but
        // no plugin, the result is false.
        boolean enabled = AppPreferences.getPreferences().getBoolean("K_FCS_NEXT_ENABLED", false);
        UploadPlugin uploadPlugin = PluginRegistry.getInstance().getUploadPlugin();
        return enabled && uploadPlugin != null;
    }

    /**
     * 大文件上传是否采用FCS分片版
     */
    public static void setFcsNextEnabled(boolean enabled) {
        AppPreferences.getPreferences().edit()
                .putBoolean("K_FCS_NEXT_ENABLED", enabled)
                .commit();
    }

    /**
     * 采用FCS分片版时多大文件开启分片上传
     */
    public static int getFcsMultipartUploadThresholdInMB() {
        // Megabytes, with the default taken from SdkContext. Values below 5 resolve to 5; for
        // example, 3 gives 5.
        int value = AppPreferences.getPreferences().getInt("K_FCS_NEXT_MULTIPART_UPLOAD_THRESHOLD_IN_MB",
                com.netease.nimlib.SdkContext.getDefaultMultipartThresholdInMB());
        if (value < 5) {
            Logger2.d("ABTestConfigHelper", "getFcsMultipartUploadThresholdInMB " + value + " < 5 -> 5");
            return 5; // 5MB
        } else if (value > 5 * 1024) {
            Logger2.d("ABTestConfigHelper", "getFcsMultipartUploadThresholdInMB " + value + " > 5 * 1024 -> 5");
            return 5;
        }
        return value;
    }

    /**
     * 采用FCS分片版时多大文件开启分片上传
     */
    public static void setFcsMultipartUploadThresholdInMB(int threshold) {
        // Stored unchecked; the getter raises values under 5 to 5.
        AppPreferences.getPreferences().edit()
                .putInt("K_FCS_NEXT_MULTIPART_UPLOAD_THRESHOLD_IN_MB", threshold)
                .commit();
    }

    /**
     * 下载惩罚是否开启
     */
    public static boolean isDownloadPenaltyEnabled() {
        return AppPreferences.getPreferences().getBoolean("K_DOWNLOAD_PENALTY_ENABLED", false);
    }

    /**
     * 下载惩罚是否开启
     */
    public static void setDownloadPenaltyEnabled(boolean enabled) {
        AppPreferences.getPreferences().edit()
                .putBoolean("K_DOWNLOAD_PENALTY_ENABLED", enabled)
                .commit();
    }

    /**
     * 下载惩罚 最小延迟
     */
    public static int getDownloadPenaltyDelayMinMs() {
        // Non-positive minimum delays resolve to 500 ms.
        int value = AppPreferences.getPreferences().getInt("K_DOWNLOAD_PENALTY_DELAY_MIN", 500);
        if (value > 0) {
            return value;
        }
        return 500;
    }

    /**
     * 下载惩罚 最小延迟
     */
    public static void setDownloadPenaltyDelayMin(int around) {
        // Stored unchecked; non-positive values read back as 500.
        AppPreferences.getPreferences().edit()
                .putInt("K_DOWNLOAD_PENALTY_DELAY_MIN", around)
                .commit();
    }

    /**
     * 下载惩罚 最大延迟
     */
    public static int getDownloadPenaltyDelayMaxMs() {
        // The accepted range is 1 to 15000 ms. Anything else, such as 20000, resolves to 1000.
        int value = AppPreferences.getPreferences().getInt("K_DOWNLOAD_PENALTY_DELAY_MAX", 1000);
        if (value > 0 && value <= 15000) {
            return value;
        }
        return 1000;
    }

    /**
     * 下载惩罚 最大延迟
     */
    public static void setDownloadPenaltyDelayMax(int around) {
        // Stored unchecked; values outside 1 to 15000 read back as 1000.
        AppPreferences.getPreferences().edit()
                .putInt("K_DOWNLOAD_PENALTY_DELAY_MAX", around)
                .commit();
    }

    /**
     * 是否启用唤醒后协商
     * <p>
     * 默认关闭
     */
    public static boolean isForegroundReconnectStrategyEnabled() {
        return AppPreferences.getPreferences().getBoolean("K_FOREGROUND_RECONNECT_STRATEGY_ENABLED", false);
    }

    public static void setForegroundReconnectStrategyEnabled(boolean enabled) {
        AppPreferences.getPreferences().edit()
                .putBoolean("K_FOREGROUND_RECONNECT_STRATEGY_ENABLED", enabled)
                .commit();
    }

    /**
     * 是否启用积极Ping
     * <p>
     * 默认关闭
     */
    public static boolean isAggressivePingEnabled() {
        return AppPreferences.getPreferences().getBoolean("K_AGGRESSIVE_PING_ENABLED", false);
    }

    public static void setAggressivePingEnabled(boolean enabled) {
        AppPreferences.getPreferences().edit()
                .putBoolean("K_AGGRESSIVE_PING_ENABLED", enabled)
                .commit();
    }

    // ping
    public static int getNetworkTracePingCount() {
        // Accepted from 1 to 3; any other stored value resolves to 1.
        int value = AppPreferences.getPreferences().getInt("K_NETWORK_TRACE_PING_COUNT", 1);
        return clampNetworkTraceValue(value, 1, 3, 1);
    }

    public static void setNetworkTracePingCount(int count) {
        // Clamped before writing, so an out-of-range argument stores the default; for example, 5
        // stores 1.
        count = clampNetworkTraceValue(count, 1, 3, 1);
        AppPreferences.getPreferences().edit()
                .putInt("K_NETWORK_TRACE_PING_COUNT", count)
                .commit();
    }

    public static int getDefaultNetworkTracePingCount() {
        return 1;
    }

    public static int getNetworkTracePingTimeout() {
        // Accepted from 1 to 30; outside that range the result is 5.
        int value = AppPreferences.getPreferences().getInt("K_NETWORK_TRACE_PING_TIMEOUT", 5);
        return clampNetworkTraceValue(value, 1, 30, 5);
    }

    public static void setNetworkTracePingTimeout(int timeout) {
        // Clamped before writing; for example, 0 stores 5.
        timeout = clampNetworkTraceValue(timeout, 1, 30, 5);
        AppPreferences.getPreferences().edit()
                .putInt("K_NETWORK_TRACE_PING_TIMEOUT", timeout)
                .commit();
    }

    public static int getDefaultNetworkTracePingTimeout() {
        return 5;
    }

    // tracert
    public static int getNetworkTraceMaxHop() {
        // Accepted from 1 to 255 hops; for example, 300 resolves to 30.
        int value = AppPreferences.getPreferences().getInt("K_NETWORK_TRACE_MAX_HOP", 30);
        return clampNetworkTraceValue(value, 1, 255, 30);
    }

    public static void setNetworkTraceMaxHop(int maxHop) {
        // Clamped before writing, so 0 or 256 stores 30.
        maxHop = clampNetworkTraceValue(maxHop, 1, 255, 30);
        AppPreferences.getPreferences().edit()
                .putInt("K_NETWORK_TRACE_MAX_HOP", maxHop)
                .commit();
    }

    public static int getDefaultNetworkTraceMaxHop() {
        return 30;
    }

    public static int getNetworkTraceChancePerHop() {
        // Accepted from 1 to 10; otherwise the result is 1.
        int value = AppPreferences.getPreferences().getInt("K_NETWORK_TRACE_CHANCE_PER_HOP", 1);
        return clampNetworkTraceValue(value, 1, 10, 1);
    }

    public static void setNetworkTraceChancePerHop(int chance) {
        chance = clampNetworkTraceValue(chance, 1, 10, 1);
        AppPreferences.getPreferences().edit()
                .putInt("K_NETWORK_TRACE_CHANCE_PER_HOP", chance)
                .commit();
    }

    public static int getDefaultNetworkTraceChancePerHop() {
        return 1;
    }

    public static String getNetworkTracePingIp() {
        // The default is also getString's fallback, and the empty check covers a stored empty
        // string. So an unset key and a blank value both resolve to the timezone-based default.
        String pingIp = AppPreferences.getPreferences().getString("K_NETWORK_TRACE_PING_IP",
                getDefaultNetworkTracePingIp());
        if (TextUtils.isEmpty(pingIp)) {
            return getDefaultNetworkTracePingIp();
        }
        return pingIp;
    }

    public static void setNetworkTracePingIp(String pingIp) {
        // A null or empty argument stores the default computed now, which fixes it to the current
        // timezone. An unset key, by contrast, is resolved again on each read.
        if (!TextUtils.isEmpty(pingIp)) {
            AppPreferences.getPreferences().edit()
                    .putString("K_NETWORK_TRACE_PING_IP", pingIp)
                    .commit();
        } else {
            // reset
            AppPreferences.getPreferences().edit()
                    .putString("K_NETWORK_TRACE_PING_IP", getDefaultNetworkTracePingIp())
                    .commit();
        }
    }

    public static String getDefaultNetworkTracePingIp() {
        // The ping target is chosen by the device timezone, not by locale or network.
        if (isMainlandChinaTimezone()) {
            return "223.5.5.5";
        }
        return "8.8.8.8";
    }

    public static int getNetworkTraceTracerouteTimeout() {
        // Accepted from 1 to 5, with 1 as both the absent-key default and the replacement.
        int value = AppPreferences.getPreferences().getInt("K_NETWORK_TRACE_TRACEROUTE_TIMEOUT",
                getDefaultNetworkTracerouteTimeout());
        return clampNetworkTraceValue(value, 1, 5, getDefaultNetworkTracerouteTimeout());
    }

    public static void setNetworkTraceTracerouteTimeout(int interval) {
        interval = clampNetworkTraceValue(interval, 1, 5, getDefaultNetworkTracerouteTimeout());
        AppPreferences.getPreferences().edit()
                .putInt("K_NETWORK_TRACE_TRACEROUTE_TIMEOUT", interval)
                .commit();
    }

    public static int getDefaultNetworkTracerouteTimeout() {
        return 1;
    }

    public static int getDefaultNetworkTracePacketSize() {
        return 64;
    }

    public static void setNetworkTracePacketSize(int size) {
        // Accepted from 1 to 1024; any other value stores 64.
        size = clampNetworkTraceValue(size, 1, 1024, getDefaultNetworkTracePacketSize());
        AppPreferences.getPreferences().edit()
                .putInt("K_NETWORK_TRACE_PACKET_SIZE", size)
                .commit();
    }

    public static boolean isRemoteAgentSleepEnabled() {
        // An absent key means enabled.
        return AppPreferences.getPreferences().getBoolean("K_REMOTE_AGENT_SLEEP_ENABLED", true);
    }

    public static void setRemoteAgentSleepEnabled(boolean enabled) {
        AppPreferences.getPreferences().edit()
                .putBoolean("K_REMOTE_AGENT_SLEEP_ENABLED", enabled)
                .commit();
    }

    /**
     * 与远程代理通信时的长sleep时长
     * <p>
     * 毫秒
     */
    public static long getRemoteAgentSleepLongMs() {
        long value = AppPreferences.getPreferences().getLong("K_REMOTE_AGENT_SLEEP_LONG_MS", 1000L);
        // Non-positive values resolve to 1000 ms.
        return value > 0 ? value : 1000L;
    }

    /**
     * 与远程代理通信时的长sleep时长
     * <p>
     * 毫秒
     */
    public static void setRemoteAgentSleepLongMs(long sleepMs) {
        // Non-positive values are stored as given but read back as 1000.
        AppPreferences.getPreferences().edit()
                .putLong("K_REMOTE_AGENT_SLEEP_LONG_MS", sleepMs)
                .commit();
    }

    /**
     * 与远程代理通信时的短sleep时长
     * <p>
     * 毫秒
     */
    public static long getRemoteAgentSleepShortMs() {
        long value = AppPreferences.getPreferences().getLong("K_REMOTE_AGENT_SLEEP_SHORT_MS", 200L);
        // Non-positive values resolve to 200 ms.
        return value > 0 ? value : 200L;
    }

    /**
     * 与远程代理通信时的短sleep时长
     * <p>
     * 毫秒
     */
    public static void setRemoteAgentSleepShortMs(long sleepMs) {
        // Non-positive values are stored as given but read back as 200.
        AppPreferences.getPreferences().edit()
                .putLong("K_REMOTE_AGENT_SLEEP_SHORT_MS", sleepMs)
                .commit();
    }

    public static void setBizBoolean(boolean enabled) {
        AppPreferences.putBizFlag(enabled);
    }

    public static void setBizLong(long value) {
        AppPreferences.putBizValue(value);
    }

    public static boolean isRemoteAgentResponseCompat() {
        return AppPreferences.getPreferences().getBoolean("K_REMOTE_AGENT_RESPONSE_COMPAT", false);
    }

    public static void setRemoteAgentResponseCompat(boolean enabled) {
        AppPreferences.getPreferences().edit()
                .putBoolean("K_REMOTE_AGENT_RESPONSE_COMPAT", enabled)
                .commit();
    }

    public static void setChatRoomLinkLbsTimeout(int timeout) {
        // The raw value is logged and stored unchecked; getChatRoomLinkLbsTimeout replaces
        // non-positive values with 10000.
        Logger2.d("ABTestConfigHelper", "setChatRoomLinkLbsTimeout raw:" + timeout);
        AppPreferences.getPreferences().edit()
                .putInt("K_CR_MULTI_LINK_LBS_TIMEOUT", timeout)
                .commit();
    }

    public static void setChatRoomMultiLinkConfig(String cfg) {
        // A null cfg removes the key through SharedPreferences, so the getter then returns empty.
        AppPreferences.getPreferences().edit()
                .putString("K_CR_MULTI_LINK_CONFIG", cfg)
                .commit();
    }

    @NonNull
    public static V2RoomLinkLbsReuseMode getV2RoomLinkLbsReuseMode(@Nullable SDKOptions options) {
        // 控台指定最优先
        if (AppPreferences.getPreferences().contains("K_V2_ROOM_LINK_LBS_REUSE_MODE")) {
            // contains is checked first because getInt alone cannot tell an unset key from one set
            // to the default value. fromValue converts the stored int back to the enum.
            int mode = AppPreferences.getPreferences().getInt("K_V2_ROOM_LINK_LBS_REUSE_MODE",
                    V2RoomLinkLbsReuseMode.DEFAULT.getValue());
            return V2RoomLinkLbsReuseMode.fromValue(mode);
        }
        // 初始化时指定次优先
        SDKOptions resolvedOptions = resolveSdkOptions(options);
        // resolveSdkOptions may return null when nothing was passed or cached. A null field on the
        // options also falls through to DEFAULT.
        if (resolvedOptions != null && resolvedOptions.v2RoomLinkLbsReuseMode != null) {
            return resolvedOptions.v2RoomLinkLbsReuseMode;
        }
        // 最后默认值
        return V2RoomLinkLbsReuseMode.DEFAULT;
    }

    public static void setV2RoomLinkLbsReuseMode(@Nullable Integer mode) {
        // Null, or an int that V2RoomLinkLbsReuseMode rejects, clears the key instead of being
        // stored, so the getter falls through to SDKOptions.
        if (mode == null || !V2RoomLinkLbsReuseMode.isValidValue(mode)) {
            clearV2RoomLinkLbsReuseMode();
            return;
        }
        AppPreferences.getPreferences().edit()
                .putInt("K_V2_ROOM_LINK_LBS_REUSE_MODE", mode)
                .commit();
    }

    public static boolean isDisableV1SingleProcess() {
        // Read through AppPreferences. isDisableV1SingleProcessGlobal reads the same key name from
        // the NIMSDK_GLOBAL_CONFIG store through a Context.
        return AppPreferences.getPreferences().getBoolean("K_DISABLE_V1_SINGLE_PROCESS", false);
    }

    public static void setDisableV1SingleProcess(boolean disable) {
        AppPreferences.getPreferences().edit()
                .putBoolean("K_DISABLE_V1_SINGLE_PROCESS", disable)
                .commit();
    }

    public static boolean isDisableV1SingleProcessGlobal(@Nullable Context context) {
        // Without a Context the store cannot be opened, so the answer is false.
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences("NIMSDK_GLOBAL_CONFIG", 0x0004)
                .getBoolean("K_DISABLE_V1_SINGLE_PROCESS", false);
    }

    public static int getPushConfigMode(@Nullable Context context, @Nullable SDKOptions options) {
        // A non-null mode from the resolved SDKOptions overrides anything stored.
        Integer optionMode = getSingleProcessPushConfigMode(options);
        if (optionMode != null) {
            return optionMode;
        }
        // Falls back to the SDK's context. With neither context available, 1 is returned, the same
        // as an absent key.
        Context resolvedContext = context != null ? context : com.netease.nimlib.SdkContext.getContext();
        if (resolvedContext == null) {
            return 1;
        }
        return resolvedContext.getSharedPreferences("NIMSDK_GLOBAL_CONFIG", 0x0004)
                .getInt("K_PUSH_CONFIG_MODE", 1);
    }

    public static void setPushConfigModeDefault(int mode) {
        // Passing null makes setPushConfigMode use SdkContext's context; if that is also null,
        // nothing is written.
        setPushConfigMode(null, mode);
    }

    public static void setPushConfigMode(@Nullable Context context, int mode) {
        // Without any Context the write is skipped and nothing is reported.
        Context resolvedContext = context != null ? context : com.netease.nimlib.SdkContext.getContext();
        if (resolvedContext == null) {
            return;
        }
        resolvedContext.getSharedPreferences("NIMSDK_GLOBAL_CONFIG", 0x0004)
                .edit()
                .putInt("K_PUSH_CONFIG_MODE", mode)
                .commit();
    }

    public static void clearPushConfigModeForDefaultContext() {
        clearPushConfigMode(null);
    }

    public static void clearPushConfigMode(@Nullable Context context) {
        // Removing the key makes getPushConfigMode return 1 unless SDKOptions supply a mode.
        Context resolvedContext = context != null ? context : com.netease.nimlib.SdkContext.getContext();
        if (resolvedContext == null) {
            return;
        }
        resolvedContext.getSharedPreferences("NIMSDK_GLOBAL_CONFIG", 0x0004)
                .edit()
                .remove("K_PUSH_CONFIG_MODE")
                .commit();
    }

    public static int getUiConfigMode(@Nullable Context context, @Nullable SDKOptions options) {
        // Same order as getPushConfigMode, but the default for an absent key or missing Context is
        // 0.
        Integer optionMode = getSingleProcessUiConfigMode(options);
        if (optionMode != null) {
            return optionMode;
        }
        Context resolvedContext = context != null ? context : com.netease.nimlib.SdkContext.getContext();
        if (resolvedContext == null) {
            return 0;
        }
        return resolvedContext.getSharedPreferences("NIMSDK_GLOBAL_CONFIG", 0x0004)
                .getInt("K_UI_CONFIG_MODE", 0);
    }

    public static void setUiConfigModeDefault(int mode) {
        setUiConfigMode(null, mode);
    }

    public static void setUiConfigMode(@Nullable Context context, int mode) {
        // Skipped when no Context is available.
        Context resolvedContext = context != null ? context : com.netease.nimlib.SdkContext.getContext();
        if (resolvedContext == null) {
            return;
        }
        resolvedContext.getSharedPreferences("NIMSDK_GLOBAL_CONFIG", 0x0004)
                .edit()
                .putInt("K_UI_CONFIG_MODE", mode)
                .commit();
    }

    public static void clearUiConfigModeForDefaultContext() {
        clearUiConfigMode(null);
    }

    public static void clearUiConfigMode(@Nullable Context context) {
        // Afterwards getUiConfigMode returns 0 unless SDKOptions supply a mode.
        Context resolvedContext = context != null ? context : com.netease.nimlib.SdkContext.getContext();
        if (resolvedContext == null) {
            return;
        }
        resolvedContext.getSharedPreferences("NIMSDK_GLOBAL_CONFIG", 0x0004)
                .edit()
                .remove("K_UI_CONFIG_MODE")
                .commit();
    }

    public static void setDualStackRacingEnabled(boolean canFallback) {
        // The argument is stored negated under the fallback key, so isDualStackRacingEnabled then
        // returns the value passed here.
        Logger2.d("ABTestConfigHelper", "setDualStackRacingEnabled: " + canFallback);
        AppPreferences.getPreferences().edit()
                .putBoolean("K_DUAL_STACK_RACING_FALLBACK", !canFallback)
                .commit();
    }

    public static void setDualStackRacingFallback(Boolean canFallback) {
        // Writes the fallback key directly, without negation; true here makes
        // isDualStackRacingEnabled return false.
        AppPreferences.getPreferences().edit()
                .putBoolean("K_DUAL_STACK_RACING_FALLBACK", canFallback)
                .commit();
    }

    public static void setDualStackRacingTtl(long ttl) {
        // Stored unchecked; non-positive values read back as 600.
        AppPreferences.getPreferences().edit()
                .putLong("K_DUAL_STACK_RACING_TTL", ttl)
                .commit();
    }

    public static void setDualStackRacingDelay(long delay) {
        // Stored unchecked; values below 100 read back as 120.
        AppPreferences.getPreferences().edit()
                .putLong("K_DUAL_STACK_RACING_DELAY", delay)
                .commit();
    }

    public static void setDualStackRacingWaitAllConnections(boolean enabled) {
        Logger2.d("ABTestConfigHelper", "setDualStackRacingWaitAllConnections: " + enabled);
        AppPreferences.getPreferences().edit()
                .putBoolean("K_DUAL_STACK_RACING_WAIT_ALL_CONNECTIONS", enabled)
                .commit();
    }

    public static void setDualStackRacingPreferredFamily(@Nullable String family) {
        // Null removes the key through SharedPreferences, so the getter returns empty.
        AppPreferences.getPreferences().edit()
                .putString("K_DUAL_STACK_RACING_PREFERRED_FAMILY", family)
                .commit();
    }

    private static Integer getSingleProcessPushConfigMode(@Nullable SDKOptions options) {
        // Returns null when no options resolve, so getPushConfigMode falls back to the stored
        // value.
        SDKOptions resolvedOptions = resolveSdkOptions(options);
        return resolvedOptions == null ? null : resolvedOptions.singleProcessPushConfigMode;
    }

    private static Integer getSingleProcessUiConfigMode(@Nullable SDKOptions options) {
        // Returns null when no options resolve, so getUiConfigMode falls back to the stored value.
        SDKOptions resolvedOptions = resolveSdkOptions(options);
        return resolvedOptions == null ? null : resolvedOptions.singleProcessUiConfigMode;
    }

    private static SDKOptions resolveSdkOptions(@Nullable SDKOptions options) {
        // An explicitly passed argument always wins.
        if (options != null) {
            return options;
        }
        SDKOptions cachedOptions = com.netease.nimlib.SdkContext.getOptions();
        // This is an identity comparison with DEFAULT. Cached options that are the DEFAULT
        // instance are passed over in favor of the init-time options.
        if (cachedOptions != null && cachedOptions != SDKOptions.DEFAULT) {
            return cachedOptions;
        }
        SDKOptions initArgs = com.netease.nimlib.SdkContext.initOptions;
        // If there are no init-time options, the cached value is returned even when it is DEFAULT
        // or null.
        return initArgs != null ? initArgs : cachedOptions;
    }

    private static int clampNetworkTraceValue(int value, int min, int max, int defaultValue) {
        // The bounds are inclusive. An out-of-range value is logged as an error and replaced by
        // the default, not by the nearer bound. For example, (0, 1, 3, 1) gives 1 and (300, 1,
        // 255, 30) gives 30.
        if (value < min || value > max) {
            Logger2.e("ABTestConfigHelper", "clampNetworkTraceValue: " + value + " -> " + defaultValue + " (min=" + min + ", max=" + max + ")");
            return defaultValue;
        }
        return value;
    }

    private static boolean isMainlandChinaTimezone() {
        try {
            // Any Throwable from the timezone lookup yields false, so the caller picks the other
            // ping target.
            TimeZone tz = TimeZone.getDefault();
            if (tz == null) {
                return false;
            }
            String id = tz.getID();
            if (TextUtils.isEmpty(id)) {
                return false;
            }
            // Trimmed and lowercased, so case or surrounding spaces in the ID do not affect the
            // match against the fixed list of zone IDs.
            String lower = id.trim().toLowerCase();
            return "asia/shanghai".equals(lower)
                    || "asia/beijing".equals(lower)
                    || "asia/chongqing".equals(lower)
                    || "asia/urumqi".equals(lower)
                    || "asia/kashgar".equals(lower)
                    || "asia/harbin".equals(lower);
        } catch (Throwable e) {
            Logger2.d("ABTestConfigHelper", "isMainlandChinaTimezone error", e);
            return false;
        }
    }
}
