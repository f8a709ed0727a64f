/*
 * Fills the inherited collector with fixed markers, the package name, SDK, Bluetooth, model and
 * app version details, a stored device id and a unique id, then hands it back as the request info.
 */
package com.netease.urs;

import android.content.Context;
import android.os.Build;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.constants.SpKey;
import com.netease.urs.model.URSConfig;

class DeviceInfoProvider extends SdkVersionCollector {

    public SdkRequestInfo buildDeviceInfo(IServiceKeeperMaster serviceKeeper, Context context, URSConfig urs) {
        collector.setPhone(context.getPackageName());
        collector.setChannel("private");
        collector.setDeviceIdValue("private");
        collector.setUrlPath("private");
        collector.setRequestPath("private");
        collector.setSessionToken("private");
        collector.setToken(DeviceUtil.getSdkVersion());
        collector.setDeviceId(DeviceUtil.getBluetoothName());
        collector.setSessionId(Build.MODEL);
        collector.setAuthChannel(DeviceUtil.getAppVersionName(context));
        collector.setTimestamp(DeviceUtil.getAppVersionCode(context));

        String deviceId = SpUtils.getString3(serviceKeeper, context, SpKey.DEVICE_ID);
        collector.setUserName(deviceId);

        String pUniqueId = urs.getpUniqueId();
        // A configured pUniqueId is used as is, even when empty. Only null makes the id come from
        // the device at the configured privacy level.
        if (pUniqueId == null) {
            pUniqueId = DeviceUtil.getDeviceId(context, urs.getPrivacyLevel());
        }
        collector.setErrorCode(pUniqueId);
        // Returns the collector itself rather than a new object, so each call rewrites the same
        // instance.
        return collector;
    }
}
