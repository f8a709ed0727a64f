/*
 * Interceptor that, for every request whose path differs from the one literal it checks, resets
 * the device module if the service keeper has it, then passes the request on.
 */
package com.netease.urs;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;

public class DeviceCheckInterceptor extends MasterHolder {

    public DeviceCheckInterceptor(IServiceKeeperMaster master) {
        super(master);
    }

    @Override
    public HttpResponse2 intercept(InterceptorChain chain) throws Exception {
        if (!"/uns/dv/v1/dq".equals(chain.getRequest().getPath())) {
            // obtainProxyOrNull yields null when no device module is registered, and the reset is
            // then skipped.
            UrsModule device = getMaster().obtainProxyOrNull(ServiceIds.deviceId);
            if (device != null) {
                device.reset();
            }
        }
        return chain.proceed2(chain.getRequest());
    }
}
