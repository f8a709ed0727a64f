/*
 * Answers two network questions: whether the active connection is up, and whether system
 * properties name an HTTP proxy.
 */
package com.netease.cm.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;

import com.netease.cm.core.Core;

public class NetUtils {
    /**
     * 检查当前网络状态
     *
     * @return true 表示可用, false 表示不可用
     */
    public static boolean checkNetwork() {
        boolean networkAvailable = false;

        // Any exception, including a missing service, is printed and leaves the result false.
        try {
            ConnectivityManager cm = (ConnectivityManager) Core.context().getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm.getActiveNetworkInfo() != null) {
                networkAvailable = cm.getActiveNetworkInfo().isConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return networkAvailable;
    }

    public static boolean withProxy() {
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");

        // A proxy counts only when DataUtils accepts the host and reads the port as a number above
        // zero.
        return DataUtils.valid(proxyHost) && DataUtils.getInt(proxyPort) > 0;
    }
}
