/*
 * Fills the inherited collector for the minimal privacy level with the same app, screen, operator,
 * emulator, version, model and id fields as the looser collector. The slots the looser level fills
 * with IMEI, MAC address and Android ID are set to the literal "private" instead of being read
 * from the device, and no location is requested.
 */
package com.netease.urs;

import android.content.Context;
import android.os.Build;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.constants.SpKey;
import com.netease.urs.model.URSConfig;

class MinimalPrivacyLevelDeviceCollector extends SdkVersionCollector {


    @Override
    public SdkRequestInfo collect(IServiceKeeperMaster serviceKeeper, Context context, URSConfig config) {
        collector.setPhone(context.getPackageName());//apk包名
        collector.setChannel(DeviceUtil.getScreenResolution(context));//屏幕分辩率
        String simOperatorName = config.getSimOperatorName();//运营商
        if (simOperatorName == null) {
            simOperatorName = DeviceUtil.getSubscriberId(context);
        }
        collector.setDeviceIdValue(simOperatorName);
        collector.setMd5(EmulatorDetector.isEmulator());//是否模拟器
        // No config, preference or device lookup happens for these values, so nothing is written
        // to preferences at this level.
        collector.setUrlPath("private");
        collector.setRequestPath("private");
        collector.setSessionToken("private");

        collector.setToken(DeviceUtil.getSdkVersion());//sdkversion
        collector.setDeviceId(DeviceUtil.getBluetoothName());//蓝牙名称
        collector.setSessionId(Build.MODEL);//设备型号类型
        collector.setAuthChannel(DeviceUtil.getAppVersionName(context));//应用版本名
        collector.setSessionToken(DeviceUtil.getAppVersionCode(context));//应用版本号

        String deviceId = SpUtils.getString3(serviceKeeper, context, SpKey.DEVICE_ID);
        collector.setUserName(deviceId);//DeviceIdValue



        String uniqueId = config.getpUniqueId();
        if (uniqueId == null) {
            uniqueId = DeviceUtil.getDeviceId(context, config.getPrivacyLevel());
        }
        collector.setErrorCode(uniqueId);
        return collector;
    }

}
