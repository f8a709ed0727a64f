/*
 * Static lookups over an IServiceKeeperMaster. Each one fetches a service proxy by its ServiceKeys
 * id and then returns it, returns null, or throws a URSException with a code of 669000 plus a
 * small offset. The config and the HTTP executor are reached through a zero-argument supplier
 * proxy whose result is checked as well. The ensureInit helpers run an action only when the init
 * module reports success, and withLoginModule passes the login module to a caller's function; all
 * three report a missing module to the callback instead of throwing.
 */
package com.netease.urs;

import androidx.annotation.NonNull;

import com.netease.android.extension.func.NFunc0;
import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.func.NFunc1;
import com.netease.android.extension.func.NFunc2;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.err.URSException;
import com.netease.urs.export.URSCallback;
import com.netease.urs.ext.http.RequestExecutor;
import com.netease.urs.model.URSConfig;
import com.netease.urs.modules.networkstatus.NetWorkStatus;

public class ModuleAccessor {
    @NonNull
    public static URSConfig getConfig(IServiceKeeperMaster master) throws URSException {
        // A missing supplier and a supplier that returns null both end in the same 669012 error,
        // so a return from this method is never null.
        NFunc0R<URSConfig> nFunc0R = master.obtainProxyOrNull(ServiceKeys.configurationGetterId);
        if (nFunc0R != null) {
            URSConfig config = nFunc0R.call();
            if (config != null) return config;
        }
        throw URSException.create(669000 + 12, "config is null");
    }

    public static DeviceInfoModule getDeviceInfoModule(IServiceKeeperMaster master) throws URSException {
        DeviceInfoModule deviceInfoModule = master.obtainProxyOrNull(ServiceKeys.deviceId);
        // No registered device module gives 669015.
        if (deviceInfoModule == null)
            throw URSException.create(669000 + 15, "DeviceInfoModule is null");
        return deviceInfoModule;
    }

    public static RequestExecutor getThreadPool(IServiceKeeperMaster master) throws URSException {
        // The executor also comes from a supplier proxy; if either the supplier or its result is
        // missing, the call fails with 669017.
        NFunc0R<RequestExecutor> nFunc0R = master.obtainProxyOrNull(ServiceKeys.httpExecutorId);
        if (nFunc0R != null) {
            RequestExecutor executor = nFunc0R.call();
            if (executor != null) return executor;
        }
        throw URSException.create(669000 + 17, "线程池获取失败");
    }

    /**
     * Unlike the throwing getters, this returns null when the module is missing, so callers must
     * check for null.
     */
    public static NetWorkStatus getNetworkStatus(IServiceKeeperMaster master) {
        NetworkStatusModule module = master.obtainProxyOrNull(ServiceKeys.networkStatusId);
        return module == null ? null : module.getNetworkStatus();
    }

    @NonNull
    public static SecurityModule2 getSecurityModule(IServiceKeeperMaster master) throws URSException {
        SecurityModule2 securityModule = master.obtainProxyOrNull(ServiceKeys.securityId);
        // No registered security module gives 669014.
        if (securityModule == null) throw URSException.create(669000 + 14, "SecurityModule is null");
        return securityModule;
    }

    /**
     * Returns null when no instance is registered; nothing is thrown.
     */
    public static URSInstance getInstance(IServiceKeeperMaster master) {
        return master.obtainProxyOrNull(ServiceKeys.basicInstanceId);
    }

    public static UrsModule2 getInitModule(IServiceKeeperMaster master) throws URSException {
        UrsModule2 module = master.obtainProxyOrNull(ServiceKeys.urisInitId);
        // No registered init module gives 669013, the same code that ensureInit reports.
        if (module == null)
            throw URSException.create(669000 + 13, "UrsInitModule is null");
        return module;
    }

    public static boolean isSdkNotStarted(IServiceKeeperMaster master) {
        return !isSdkStarted(master);
    }

    public static boolean isSdkStarted(IServiceKeeperMaster master) {
        // An unregistered instance counts as not started.
        URSInstance instance = master.obtainProxyOrNull(ServiceKeys.basicInstanceId);
        return instance != null && instance.isSDKStarted();
    }

    /**
     * action runs only from InitCallback.onSuccess, which is the only method overridden here. If
     * there is no init module and callback is null, the call is dropped without any report.
     */
    public static void ensureInit(IServiceKeeperMaster master, ResultCallback<?> callback, final NFunc0 action) {
        UrsModule2 module = master.obtainProxyOrNull(ServiceKeys.urisInitId);
        if (module != null)
            module.ensureInit(new InitCallback(callback) {
                @Override
                public void onSuccess(int code, String traceId) {
                    action.call();
                }
            });
        else if (callback != null)
            callback.handleError(URSException.create(669000 + 13, "InitModule is null"));
    }

    /**
     * Same as the NFunc0 version, except the traceId from init success is passed to the action.
     */
    public static void ensureInit(IServiceKeeperMaster master, ResultCallback<?> callback, final NFunc1<String> action) {
        UrsModule2 module = master.obtainProxyOrNull(ServiceKeys.urisInitId);
        if (module != null)
            module.ensureInit(new InitCallback(callback) {
                @Override
                public void onSuccess(int code, String traceId) {
                    action.call(traceId);
                }
            });
        else if (callback != null)
            callback.handleError(URSException.create(669000 + 13, "InitModule is null"));
    }

    /**
     * Here a missing module is reported through URSCallback.onError with 669016, not
     * ResultCallback.handleError.
     */
    public static <T> void withLoginModule(IServiceKeeperMaster master, URSCallback<T> callback, NFunc2<LoginModule, URSCallback<T>> func) {
        LoginModule module = master.obtainProxyOrNull(ServiceKeys.loginId);
        if (module != null)
            func.call(module, callback);
        else if (callback != null)
            callback.onError(URSException.create(669000 + 16, "LoginModule is null"));
    }
}
