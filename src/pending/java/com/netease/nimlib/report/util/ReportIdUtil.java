/*
 * Builds report ids of the form name-device-time and recovers the time from the part after the
 * last dash.
 */
package com.netease.nimlib.report.util;

import android.text.TextUtils;

import com.netease.nimlib.device.DeviceInfo;

/**
 * 上报唯一标识
 */
public final class ReportIdUtil {

    /**
     * 生成唯一标识
     *
     * @param name 标识符号
     * @return id
     */
    public static String generateId(String name) {
        long currentTime = System.currentTimeMillis();
        String deviceId = DeviceInfo.getDeviceId();
        // Device ids longer than eight characters are cut to their first eight.
        if (!TextUtils.isEmpty(deviceId) && deviceId.length() > 8) {
            deviceId = deviceId.substring(0, 8);
        }
        return joinId(name, deviceId, currentTime);
    }

    /**
     * 从唯一标识中解出时间
     *
     * @param id 唯一标识
     * @return ms
     */
    public static Long parseTimestamp(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        // Only the text after the last dash is parsed, so earlier dashes do no harm: "a-b-c-12345"
        // yields 12345. An id with no dash, a trailing dash or non-numeric trailing text yields
        // null.
        int index = id.lastIndexOf('-');
        if (index >= 0 && index != id.length() - 1) {
            String timestamp = id.substring(index + 1);
            try {
                return Long.parseLong(timestamp);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public static String joinId(String name, String deviceId, long currentTime) {
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(name)) {
            // If either part is empty, the device id alone is returned, possibly empty, and no
            // timestamp is appended.
            return deviceId;
        }
        return name + "-" + deviceId + "-" + currentTime;
    }
}
