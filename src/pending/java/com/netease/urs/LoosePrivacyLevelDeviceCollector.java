/*
 * Fills the inherited collector with device and app details for the looser privacy level, from
 * package name and screen resolution through hardware identifiers to app version and a unique id.
 * IMEI, MAC address and Android ID each follow the same order: the config value, then the stored
 * preference, then a fresh read from the device that is written back to preferences. When location
 * is enabled in the config, a location request is posted to the main thread and its result is
 * written into the same collector later. The returned object may therefore gain coordinates after
 * collect has returned.
 */
package com.netease.urs;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.constants.SpKey;
import com.netease.urs.model.URSConfig;
import com.netease.urs.utils.LogcatUtils;

class LoosePrivacyLevelDeviceCollector extends SdkVersionCollector {


    @Override
    public SdkRequestInfo collect(IServiceKeeperMaster serviceKeeper, Context context, URSConfig config) {
        collector.setPhone(context.getPackageName());//apk包名
        collector.setChannel(DeviceUtil.getScreenResolution(context));//屏幕分辩率
        // A non-null config value wins even when empty; only null falls back to
        // DeviceUtil.getSubscriberId.
        String simOperatorName = config.getSimOperatorName();//运营商
        if (simOperatorName == null) {
            simOperatorName = DeviceUtil.getSubscriberId(context);
        }
        collector.setDeviceIdValue(simOperatorName);
        collector.setMd5(EmulatorDetector.isEmulator());//是否模拟器

        String imei = config.getImei();
        // Null falls back to the stored preference. If the value is then null or empty, the device
        // is read and the result stored, so later calls skip the device read. An empty config
        // value also reaches the device read, because isEmpty covers it.
        if (imei == null) {
            imei = SpUtils.getString3(serviceKeeper, context, SpKey.IMEI);
        }
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceUtil.getImei(context);
            SpUtils.putString(serviceKeeper, context, SpKey.IMEI, imei);
        }
        collector.setUrlPath(imei);//imei



        // Same config, then preference, then device order as for the IMEI above.
        String macAddress = config.getMacAddress();
        if (macAddress == null) {
            macAddress = SpUtils.getString3(serviceKeeper, context, SpKey.MAC_ADDRESS);
        }
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = DeviceUtil.getMacAddress(context);
            SpUtils.putString(serviceKeeper, context, SpKey.MAC_ADDRESS, macAddress);
        }
        collector.setRequestPath(macAddress);//mac


        String androidId = config.getAndroidId();
        if (androidId == null) {
            androidId = SpUtils.getString3(serviceKeeper, context, SpKey.ANDROID_ID);
        }
        if (TextUtils.isEmpty(androidId)) {
            androidId = DeviceUtil.getAndroidId(context);
            SpUtils.putString(serviceKeeper, context, SpKey.ANDROID_ID, androidId);
        }
        collector.setSessionToken(androidId);//androidId
        collector.setToken(DeviceUtil.getSdkVersion());//sdkversion
        collector.setDeviceId(DeviceUtil.getBluetoothName());//蓝牙名称
        collector.setSessionId(Build.MODEL);//设备型号类型
        collector.setAuthChannel(DeviceUtil.getAppVersionName(context));//应用版本名
        collector.setSessionToken(DeviceUtil.getAppVersionCode(context));//应用版本号

        // Read from preferences only, with no device fallback, so whatever is stored is passed on
        // as it is.
        String deviceId = SpUtils.getString3(serviceKeeper, context, SpKey.DEVICE_ID);
        collector.setUserName(deviceId);//DeviceIdValue



        // The config's unique id wins when non-null; otherwise DeviceUtil derives one from the
        // context and the configured privacy level.
        String uniqueId = config.getpUniqueId();
        if (uniqueId == null) {
            uniqueId = DeviceUtil.getDeviceId(context, config.getPrivacyLevel());
        }
        collector.setErrorCode(uniqueId);

        if (config.isEnableLocation()) {
            // Posted to the main looper so requestLocation starts on that thread. It uses
            // AbstractSDKInstance.APPLICATION_CONTEXT rather than the context passed to collect.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    DeviceUtil.requestLocation(AbstractSDKInstance.APPLICATION_CONTEXT, new DeviceUtil.LocationCallback() {

                        @Override
                        public void onLocationResult(Location location) {
                            LogcatUtils.i("LoosePrivacyLevelDeviceCollector : onLocationChanged");
                            // Exceptions from the setters are swallowed so a failed location
                            // update never reaches anyone. A null location leaves any earlier
                            // coordinates untouched.
                            try {
                                if (location != null) {

                                    collector.setLongitude(location.getLatitude());
                                    collector.setLatitude(location.getLongitude());
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            });
        }
        // Returned before any location arrives; coordinates, if any, are set on this same object
        // afterwards.
        return collector;
    }



}
