/*
 * Two static checks on the device's current network through ConnectivityManager. One asks whether
 * an active network is reported available, and the other whether the active network has any IPv6
 * address. Both return false, rather than failing, when an object they need is null.
 */
package com.netease.urs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.urs.utils.LogcatUtils;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.List;

/**
 * 网络状态工具类
 */

public class NetworkUtil2 {

    /**
     * 判断是否有默认的网络
     */
    public static boolean isNetworkAvailable() {
        // Uses the SDK's static application context, so the result is false while that field is
        // null.
        Context context = AbstractSDKInstance.APPLICATION_CONTEXT;
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Relies on NetworkInfo.isAvailable for the active network. No active network gives false.
        if (info == null || !info.isAvailable()) {
            return false;
        }
        return true;
    }

    /**
     * Walks from the active network to its capabilities, its link properties and their addresses,
     * and returns true at the first Inet6Address. A null at any step gives false, as does any
     * Throwable, including the one a null context causes.
     */
    public static boolean isIPv6Available(Context context) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                Network network = connectivityManager.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                    if (capabilities != null) {
                        LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                        if (linkProperties != null) {
                            List<LinkAddress> linkAddresses = linkProperties.getLinkAddresses();
                            LogcatUtils.i("[isIPv6Available]LinkAddresses: " + linkAddresses);
                            for (LinkAddress address : linkAddresses) {
                                InetAddress inetAddress = address.getAddress();
                                if (inetAddress == null) continue;
                                // Any IPv6 address assigned to the link counts, with no check of
                                // its scope.
                                if (inetAddress instanceof Inet6Address) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

}
