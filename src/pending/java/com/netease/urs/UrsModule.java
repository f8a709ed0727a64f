/*
 * SDK module contract configured by URSConfig that also provides device ids, plus reset, a
 * device-id setter and storage access.
 */
package com.netease.urs;

import com.netease.android.extension.modular.SDKModule;
import com.netease.urs.model.URSConfig;

public interface UrsModule extends SDKModule<URSConfig>, DeviceIdProvider {

    void reset();

    void setDeviceId(String deviceId);

    DeviceInfoSource getStorage();
}
