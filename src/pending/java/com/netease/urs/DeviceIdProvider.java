package com.netease.urs;

import com.netease.urs.export.URSCallback;

/**
 * Device id comes either asynchronously through a callback or synchronously from the cache.
 */
public interface DeviceIdProvider {

    /**
     * 获取deviceId
     *
     * @param callback the callback
     */
    void getDeviceId(URSCallback<String> callback);

    /**
     * 获取deviceId, 读取缓存
     *
     * @return deviceId
     */
    String getDeviceIdFromCache();
}
