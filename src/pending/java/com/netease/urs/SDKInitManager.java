/*
 * Gets the SDK's appId from the server once and hands it to every waiting caller. ensureInit
 * queues a callback and calls startInit. startInit answers at once if appId is already known;
 * otherwise it sends one async POST, guarded by initInProgress so that concurrent calls share a
 * single request. The response handlers store appId and key in memory and in preferences, clear
 * the flag, and drain the callback queue with either success or an error. clearAppId and setAppId
 * overwrite the same stored state.
 */
package com.netease.urs;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.servicekeeper.service.IServiceTick;
import com.netease.android.extension.servicekeeper.service.observable.IObservableService;
import com.netease.android.extension.usage.NLazy;
import com.netease.urs.constants.SpKey;
import com.netease.urs.err.URSException;
import com.netease.urs.export.URSCallback;
import com.netease.urs.ext.http.RequestBuilder2;
import com.netease.urs.utils.LogcatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SDKInitManager extends AbstractPausableTask implements AppIdProxy {

    private String appId;
    private Context context;
    /**
     * Volatile because the async result handlers clear it outside the monitor that sets it.
     */
    private volatile boolean initInProgress;
    /**
     * Callbacks waiting for the next init outcome; the list is emptied on every notify.
     */
    private final List<URSCallback<String>> callbacks;
    private final Object callbackLock;
    @Deprecated
    private final NLazy<String> onlyForCompatOldApiKeyLazy;

    public SDKInitManager(HttpConfig2 config, IServiceKeeperMaster serviceKeeper, Context context) {
        super(config, serviceKeeper);
        // The key is read from storage lazily on first get, and saveAppIdAndKey pushes new values
        // into it through update.
        onlyForCompatOldApiKeyLazy = new NLazy<>(this::loadOnlyForCompatOldApiKey);
        callbacks = Collections.synchronizedList(new ArrayList<URSCallback<String>>());
        callbackLock = new Object();
        this.context = context;
    }

    private void startInit() {
        // Unsynchronized fast path: once appId is set, queued callbacks are answered immediately
        // without a request.
        if (!TextUtils.isEmpty(this.appId)) {
            // 给所有已经注册了的 callback 回调初始化成功
            notifyCallbacks(this.appId, null);
            return;
        }
        SdkRequestInfo deviceInfo = null;
        synchronized (this) {
            // double-check
            if (!TextUtils.isEmpty(this.appId)) {
                notifyCallbacks(this.appId, null);
                return;
            }
            // A request is already running, so the callback just queued is drained when that
            // request completes.
            if (initInProgress) {
                return;
            }
            ErrorLogBuilder.create("START_INIT")
                    .setFunction2("SDKInitManager::apiInit")
                    .report(serviceKeeper);
            initInProgress = true;
            try {
                // A failure to read device info is only printed, and the request still goes out
                // without the sdv header.
                deviceInfo = ModuleAccessor.getDeviceInfoModule(serviceKeeper).getSdkRequestInfo();
            } catch (URSException e) {
                e.printStackTrace();
            }
            RequestBuilder2 reqBuilder = new RequestBuilder2()
                    .setPath("/uns/sdk/app/v1/ini");
            if (deviceInfo != null) {
                reqBuilder.addHeader("sdv", deviceInfo.getParams());
            }
            reqBuilder.usePost();
            // The handlers below run later without this monitor and reset initInProgress
            // themselves.
            config.executeAsync(reqBuilder, new ResultCallback<JsonObject2>(JsonObject2.class) {
                @Override
                public void onSuccess(int statusCode, JsonObject2 response) {
                    try {
                        // An empty appId, or any failure while parsing, ends in the catch below
                        // and is reported as 661001.
                        String appId = response.get("appId").asString();
                        if (TextUtils.isEmpty(appId)) {
                            // response 的数据结构解析错误
                            throw URSException.create(661001, "初始化appId解析为空");
                        }
                        String key = null;
                        // The key is optional; if it is absent or unreadable, it is stored as
                        // null.
                        try {
                            if (response.has("key")) {
                                key = response.get("key").asString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Saved before the flag is cleared and callbacks run, so a concurrent
                        // startInit sees appId set instead of starting a second request.
                        saveAppIdAndKey(appId, key);
                        // 标记初始化结束
                        initInProgress = false;
                        ErrorLogBuilder.create("INIT_SUCCESS").report(serviceKeeper);
                        // 给所有已经注册了的 callback 回调初始化成功
                        notifyCallbacks(appId, null);
                    } catch (Exception e) {
                        // 标记初始化结束
                        initInProgress = false;
                        URSException ne = URSException.create(661001, "初始化Response解析异常", e);
                        ErrorLogBuilder.create("INIT_FAILED")
                                .setUrsException(ne)
                                .setCause(e)
                                .report(serviceKeeper);
                        // 给所有已经注册了的 callback 回调初始化失败
                        notifyCallbacks(null, ne);
                    }
                }

                @Override
                public void onError(@NonNull URSException e) {
                    // 标记初始化结束
                    initInProgress = false;
                    ErrorLogBuilder.create("INIT_FAILED")
                            .setUrsException(e)
                            .setCause(e)
                            .report(serviceKeeper);
                    // 给所有已经注册了的 callback 回调初始化失败
                    notifyCallbacks(null, e);
                }
            });
        }
    }

    private String loadOnlyForCompatOldApiKey() {
        return SpUtils.getString3(serviceKeeper, context, SpKey.ONLY_FOR_COMPAT_OLD_API__KEY);
    }

    /**
     * Wipes appId and key from memory and storage, then sends null to the login-result service; if
     * that service is absent or not observable, the error is only logged.
     */
    @Override
    public void clearAppId() {
        saveAppIdAndKey(null, null);

        IServiceTick tick = serviceKeeper.obtainServiceOrNull(ServiceIds.loginResultId);
        try {
            ((IObservableService) tick).send(null);
        } catch (Exception e) {
            LogcatUtils.e("SDKInitManager clearAppId clear LoginResult error", e);
            e.printStackTrace();
        }
    }

    @Override
    public void ensureInit(URSCallback<String> callback) {
        // 先将回调存入缓存，在触发初始化接口调用
        addCallback(callback);
        // Queuing first means the callback is covered in every case: startInit answers it at once,
        // finds a request already running, or starts one.
        startInit();
    }

    @Override
    public void onPause() {
        // Reloads appId from storage, so isInited reflects a value that was saved earlier.
        this.appId = SpUtils.getString3(serviceKeeper, context, SpKey.APP_ID);
    }

    @Override
    public void onResume() {
        // nop
    }

    @Override
    public String getAppIdFromCache() {
        // Falls back to storage when the in-memory appId is empty, for example on the first call
        // after construction.
        if (CommonUtil.isAnyEmpty(appId)) {
            this.appId = SpUtils.getString3(serviceKeeper, context, SpKey.APP_ID);
        }
        return appId;
    }

    @Deprecated
    @Override
    public String getOnlyForCompatOldApiKey() {
        return onlyForCompatOldApiKeyLazy.get();
    }

    @Override
    public boolean isInited() {
        // Checks only the in-memory field, so it returns false until appId has been loaded by
        // onPause or getAppIdFromCache, or set by a save.
        return !TextUtils.isEmpty(this.appId);
    }

    /**
     * 设置 AppId
     * ！！！警告！！！
     * 会覆盖已被初始化为 AppId 和 Key 的值
     */
    @Deprecated
    public void setAppId(String appId) {
        // Also clears the stored key, because null is passed for it.
        saveAppIdAndKey(appId, null);
    }

    private void addCallback(URSCallback<String> callback) {
        if (callback == null) {
            return;
        }
        try {
            // Takes callbackLock in addition to the synchronized list, so an add cannot interleave
            // with the copy and clear in notifyCallbacks.
            synchronized (callbackLock) {
                callbacks.add(callback);
            }
        } catch (Exception ex) {
            // If the add fails, the caller is told directly with 660001 instead of being left
            // waiting.
            callback.onError(URSException.create(660001, "内部错误"));
        }
    }

    private void notifyCallbacks(String appId, URSException e) {
        try {
            // Callbacks are copied under the lock and invoked outside it, so a slow or
            // re-registering callback neither holds the lock nor changes the list being read.
            List<URSCallback> notifyingList = new ArrayList<>();
            synchronized (callbackLock) {
                for (URSCallback callback : callbacks) {
                    if (callback == null) {
                        continue;
                    }
                    // 此处判断 callback 是否已经为已经 finished 的 Activity
                    if (!(callback instanceof Activity) || !(((Activity) callback).isFinishing())) {
                        // 该 callback 对应关联的 Activity 未被销毁，应该回调
                        notifyingList.add(callback);
                    }
                }
                // Finishing Activities are cleared too, so they are dropped without any
                // notification, and each callback is notified at most once.
                callbacks.clear();
            }
            for (URSCallback callback : notifyingList) {
                try {
                    // The outcome depends on appId alone: a non-empty value means onSuccess with
                    // 200, otherwise onError with the given exception.
                    if (!TextUtils.isEmpty(appId)) {
                        callback.onSuccess(200, appId);
                    } else {
                        callback.onError(e);
                    }
                } catch (Exception cbEx) {
                    cbEx.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Null arguments clear both the in-memory and the stored values.
     */
    private void saveAppIdAndKey(String appId, String key) {
        this.appId = appId;
        onlyForCompatOldApiKeyLazy.update(key);
        SpUtils.putString(serviceKeeper, context, SpKey.APP_ID, appId);
        SpUtils.putString(serviceKeeper, context, SpKey.ONLY_FOR_COMPAT_OLD_API__KEY, key);
    }

}
