/*
 * Holds per-process SDK runtime state in a static singleton: the current login info, a count of
 * consecutive logins with it, a set of recorded string keys, an enabled flag and a session id.
 * Most static accessors go through getInstance, which creates the instance from
 * SdkContext.loginInfo and logs an error with a stack trace if initialize was not called first.
 * The login-info getters and the count methods return null or do nothing instead. startPush
 * regenerates the session id, then starts preloading, plugins, an optional LBS fetch, network
 * monitoring and the push client in that order.
 */
package com.netease.nimlib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.netease.nimlib.abtest.ABTestConfigHelper;
import com.netease.nimlib.aop.annotation.CostTime;
import com.netease.nimlib.ipc.IpcPreloader;
import com.netease.nimlib.log.core.base.Logger2;
import com.netease.nimlib.network.NetworkMonitor;
import com.netease.nimlib.plugin.PluginManager;
import com.netease.nimlib.push.PushClient;
import com.netease.nimlib.push.PushPreloader;
import com.netease.nimlib.push.net.lbs.LbsManager;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.CaptureDeviceInfoConfig;
import com.netease.nimlib.utils.DeviceInfo;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SDK运行时的一些信息
 */
public class SdkCachePush {

    private static final String TAG = "SDKCachePush";
    public static SdkCachePush instance;
    private LoginInfo loginInfo;
    private int loginCount;
    private String sessionId;
    private final Set<String> recordedKeys = new HashSet<>();
    /**
     * Starts false and is read and written atomically through isEnabled and setEnabled.
     */
    private final AtomicBoolean enabled = new AtomicBoolean(false);

    public static void initialize(LoginInfo loginInfo) {
        instance = new SdkCachePush();
        instance.loginInfo = loginInfo;
    }

    // 清空记录的key集合
    public static void clearKeys() {
        getInstance().recordedKeys.clear();
    }

    // 记录key，已存在或参数为空时返回false
    public static boolean addKey(int type, String account, String key) {
        if (DeviceInfo.isEmpty(account) || DeviceInfo.isEmpty(key)) {
            return false;
        }
        // Parts are joined with underscores, so type 1, account "a" and key "k" give "1_a_k".
        // Set.add returns false when that exact string is already present.
        String keyItem = type + "_" + account + "_" + key;
        return getInstance().recordedKeys.add(keyItem);
    }

    // 以登录帐号记录key
    public static boolean addKeyForLogin(int type, String key, LoginInfo loginInfo) {
        // An absent or invalid login returns false without touching the set.
        if (loginInfo == null || !loginInfo.valid()) {
            return false;
        }
        return addKey(type, key, loginInfo.getAccount());
    }

    // 移除记录的key
    public static void removeKey(int type, String key, String account) {
        if (DeviceInfo.isEmpty(key) || DeviceInfo.isEmpty(account)) {
            return;
        }
        // Removal matches only an identical joined string. An empty key or account makes this a
        // no-op.
        String keyItem = type + "_" + key + "_" + account;
        getInstance().recordedKeys.remove(keyItem);
    }

    // 判断key是否已记录
    public static boolean containsKey(int type, String key, String account) {
        // Unlike add and remove, there is no emptiness check here, so a null part is concatenated
        // as the text "null".
        String keyItem = type + "_" + key + "_" + account;
        return getInstance().recordedKeys.contains(keyItem);
    }

    // 获取SDKCachePush单例
    private static SdkCachePush getInstance() {
        if (instance == null) {
            Exception e = new Exception();
            Logger2.e(TAG, "SDKCachePush not initialized, call NimClient.config() first!", e);
            Log.e(TAG, "SDKCachePush not initialized, call NimClient.config() first!", e);
            // Creating the instance here starts with an empty key set, a zero count and no session
            // id, and takes its login info from SdkContext.
            initialize(SdkContext.loginInfo);
        }
        return instance;
    }

    public static boolean isEnabled() {
        return getInstance().enabled.get();
    }

    public static void setEnabled(boolean enabled) {
        getInstance().enabled.set(enabled);
    }

    public static LoginInfo getLoginInfo() {
        // Does not create the instance, so callers see null before initialize.
        return instance == null ? null : instance.loginInfo;
    }

    public static void resetLoginCount() {
        if (instance == null) {
            return;
        }
        instance.loginCount = 0;
    }

    public static void updateLoginInfo(LoginInfo loginInfo, boolean offline) {
        if (instance == null) {
            return;
        }
        // Offline resets the count. Otherwise, passing the same LoginInfo object (compared by
        // reference) twice in a row gives 1 then 2, and a different object restarts the count at
        // 1.
        if (offline) {
            resetLoginCount();
        } else {
            if (instance.loginInfo == loginInfo) {
                instance.loginCount++;
            } else {
                instance.loginCount = 1;
            }
        }

        // setLoginInfo also pushes the new info into SdkContext, so both hold the same object.
        setLoginInfo(loginInfo);
    }

    public static Pair<LoginInfo, Integer> getLoginInfoAndCount() {
        if (instance == null) {
            return null;
        }
        return new Pair<>(instance.loginInfo, instance.loginCount);
    }

    public static String getAccount() {
        LoginInfo loginInfo = getLoginInfo();
        return loginInfo == null ? null : loginInfo.getAccount();
    }

    public static void setLoginInfo(LoginInfo loginInfo) {
        Logger2.d(TAG, "set login info, " + (loginInfo == null ? "null" : "account=" + loginInfo.getAccount() + ", appKey=" + loginInfo.getAppKey()));
        getInstance().loginInfo = loginInfo;
        SdkContext.updateLoginInfo(loginInfo);
    }

    public static Integer getNetworkType() {
        return getInstance().networkType;
    }

    private Integer networkType;

    public static String getSessionId() {
        // On first read this creates a random UUID; startPush replaces it with a fresh one.
        if (TextUtils.isEmpty(getInstance().sessionId)) {
            getInstance().sessionId = UUID.randomUUID().toString();
        }
        return getInstance().sessionId;
    }

    public static void setCaptureDeviceInfoConfig(CaptureDeviceInfoConfig config) {
        // A null config leaves the current options unchanged.
        if (config == null) {
            return;
        }
        SdkContext.getOptions().captureDeviceInfoConfig = config;
    }

    /**
     * *********************** 启动Push进程 ****************************
     */

    @CostTime
    static void startPush(Context context, String from) {
        getInstance().sessionId = UUID.randomUUID().toString();
        Logger2.important("********** SDK Push Process Start " + "**** sessionId:" + getSessionId() +
                " **** reduced IM:" + SdkContext.isReducedIM() + " **** from:" + from + " ************");

        // Preloading runs on its own thread; PushPreloader is skipped in debug mode.
        if (ABTestConfigHelper.shouldPreloadInBackground()) {
            // 在后台线程预加载，避免主线程卡顿
            new Thread(new Runnable() {
                @Override
                public void run() {
                    IpcPreloader.preload();
                    if (!SdkContext.isDebugMode()) {
                        PushPreloader.preload();
                    }
                }
            }, "NIM-PreventANR-Preload").start();
        }
        PluginManager.getInstance().loadPlugins(context);
        PluginManager.getInstance().startPlugins(context, true);
        LoginInfo loginInfo = getLoginInfo();
        // 未登录时预先获取LBS服务器
        if ((loginInfo == null || !loginInfo.valid()) && SdkContext.getOptions().preLoadServers) {
            Logger2.important("fetch LBS on SDK init...");
            LbsManager.getInstance().fetchLbs();
        }
        // Network monitoring starts before the push client that follows.
        NetworkMonitor.getInstance().start(context);
        // 启动推送服务
        PushClient.getInstance().start(context);
    }
}
