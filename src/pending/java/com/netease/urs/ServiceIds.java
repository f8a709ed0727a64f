/*
 * Central set of typed keys under which modules and values are registered with and looked up from
 * the service keeper. The type argument fixes what a lookup returns, as with deviceId in
 * DeviceCheckInterceptor and securityId in SecurityModule. Interface fields are implicitly public,
 * static and final.
 */
package com.netease.urs;

import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.servicekeeper.service.observable.ObservableServiceUniqueId;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyServiceUniqueId;
import com.netease.urs.ext.http.RequestExecutor;
import com.netease.urs.model.LoginResult;
import com.netease.urs.model.URSConfig;

/**
 * 存放 ServiceUniqueId
 */
public interface ServiceIds {

    ProxyServiceUniqueId<URSInstance> basicInstanceId = new ProxyServiceUniqueId<>("URS_SUID_BASIC_SDK_INSTANCE");
    ProxyServiceUniqueId<Object> configurationId = new ProxyServiceUniqueId<>("MODULE_CONFIGURATION");
    /**
     * This id and httpExecutorId hold NFunc0R getters that return the config or executor, rather
     * than the objects themselves.
     */
    ProxyServiceUniqueId<NFunc0R<URSConfig>> configurationGetterId = new ProxyServiceUniqueId<>("GET_CONFIGURATION");
    ProxyServiceUniqueId<NFunc0R<RequestExecutor>> httpExecutorId = new ProxyServiceUniqueId<>("GET_HTTP_EXECUTOR");
    ProxyServiceUniqueId<SecurityModule2> securityId = new ProxyServiceUniqueId<>("MODULE_SECURITY");
    ProxyServiceUniqueId<NetworkStatusModule> networkStatusId = new ProxyServiceUniqueId<>("MODULE_NETWORK_STATUS");
    ProxyServiceUniqueId<UrsModule> deviceId = new ProxyServiceUniqueId<>("MODULE_DEVICE");
    ProxyServiceUniqueId<LoginModule> loginId = new ProxyServiceUniqueId<>("MODULE_LOGIN");
    /**
     * The only observable id here; all the others are proxy ids.
     */
    ObservableServiceUniqueId<LoginResult> loginResultId = new ObservableServiceUniqueId<>("OBSERVABLE_LOGIN_RESULT");
    ProxyServiceUniqueId<SdkLogUploader> sdkLogId = new ProxyServiceUniqueId<>("MODULE_SDK_LOG");
    ProxyServiceUniqueId<UrsModule2> urisInitId = new ProxyServiceUniqueId<>("MODULE_URS_INIT");
    ProxyServiceUniqueId<VerifyCallback> calculationVerificationId = new ProxyServiceUniqueId<>("MODULE_CALCULATION_VERIFICATION");
}
