/*
 * Works out a network type string from the active connection and tells registered listeners when
 * it changes. syncNetworkType reads ConnectivityManager and yields an empty string when offline,
 * wifi_ plus the SSID, wifi_unknown, mobile_ plus the SIM operator, or mobile_cellphone.
 * updateNetworkType drops repeats of the current value and hands each change to a single-thread
 * executor that calls every listener. When the SSID cannot be read, a second read is posted to the
 * main looper after 500 ms. The static networkType field is shared by all instances.
 */
package network.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import net.calnovan.ServiceConstants;

import com.netease.ASMPrivacyUtil;
import com.netease.android.extension.func.NFunc1R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetInformationManager {

    private static final Random random = new Random();

    /**
     * Written by syncNetworkType and by the delayed Wi-Fi retry on the main thread; volatile makes
     * each write visible to other threads.
     */
    private static volatile String networkType = "";

    private Context context;

    /**
     * Receives the previous current type on every accepted change.
     */
    private String lastNetworkType = "";

    private String currentNetworkType = "";

    /**
     * One worker thread delivers notifications in the order changes were accepted, off the
     * caller's thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private List<NetworkTypeListener> listeners = new ArrayList<>();

    /**
     * Each Runnable keeps the type it was created with, so a later write to the shared field
     * cannot alter what an earlier notification reports.
     */
    private NFunc1R<String, Runnable> notifier = new NFunc1R<String, Runnable>() {
        @Override
        public Runnable call(final String networkType) {
            return new Runnable() {
                @Override
                public void run() {
                    for (NetworkTypeListener listener : listeners) {
                        listener.onNetworkTypeChanged(networkType);
                    }
                }
            };
        }
    };

    public NetInformationManager(Context context) {
        this.context = context;
    }

    private static String getSimInfo(TelephonyManager manager) {
        return readSimInfo(manager);
    }

    private static String getWifiSsid(WifiInfo wifiInfo) {
        return readWifiSsid(wifiInfo);
    }

    private static WifiInfo getWifiInfo(WifiManager wifiManager) {
        return readWifiInfo(wifiManager);
    }

    /**
     * The helpers below ignore their manager or info argument and read through ASMPrivacyUtil
     * instead.
     */
    private static String readSimInfo(TelephonyManager manager) {
        return ASMPrivacyUtil.getSimOperator2();
    }

    private static String readWifiSsid(WifiInfo wifiInfo) {
        return ASMPrivacyUtil.getWifiSsid();
    }

    private static WifiInfo readWifiInfo(WifiManager wifiManager) {
        return ASMPrivacyUtil.getConnectionInfo2();
    }

    private void updateNetworkType(final String networkType) {
        // Repeats of the current type are dropped, so going from wifi_home to wifi_home reports
        // nothing to listeners.
        if (networkType != null && networkType.equals(currentNetworkType)) {
            return;
        }

        if (ServiceConstants.logger.showLog()) {
            ServiceConstants.logger.i("[NetInformationManager]networkType : " + networkType + "  preNetworkType : " + currentNetworkType);
        }
        lastNetworkType = currentNetworkType;
        currentNetworkType = networkType;

        executor.execute(notifier.call(networkType));
    }

    private String getWifiName() {
        if (context == null) {
            return null;
        }
        String ssid = null;

        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        // An exception while reading connection info leaves wifiInfo null, so the method returns
        // null instead of throwing.
        WifiInfo wifiInfo = null;
        if (wifiManager != null) {
            try {
                wifiInfo = getWifiInfo(wifiManager);
            } catch (Exception e) {
                // just ignore it.
            }
        }
        if (wifiInfo != null) {
            ssid = getWifiSsid(wifiInfo);
        }
        return ssid;
    }

    public void addListener(NetworkTypeListener listener) {
        listeners.add(listener);
    }

    public String getCellularInfo() {
        if (context == null) {
            return null;
        }
        // Returns null without a context, and empty text both when there is no telephony service
        // and when the SIM read yields null.
        String msg = "";
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(
                        Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            String simInfo = getSimInfo(telephonyManager);
            if (simInfo == null) {
                return "";
            } else {
                msg = simInfo;
            }
        }
        return msg;
    }

    public void syncNetworkType() {
        try {
            // Every path that finishes without throwing replaces this random value before
            // updateNetworkType runs.
            networkType = String.valueOf(random.nextInt());
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo;
            if (cm != null) {
                activeNetInfo = cm.getActiveNetworkInfo();
            } else {
                activeNetInfo = null;
            }

            // Only an available and connected network gets a type; anything else, including no
            // active network, becomes the empty string.
            if (activeNetInfo != null && activeNetInfo.isAvailable() &&
                    activeNetInfo.isConnected()) {
                String type = "";
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    String ssid = getWifiName();
                    if (TextUtils.isEmpty(ssid)) {
                        type = "wifi_unknown";

                        // The retry 500 ms later rewrites the shared value and, unless the type has
                        // changed meanwhile, passes it to updateNetworkType, so listeners are told
                        // the later name.
                        new Handler(Looper.getMainLooper()).postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        String name = getWifiName();
                                        // A null name gives wifi_unknown, but an empty non-null
                                        // name gives just wifi_.
                                        if (name != null) {
                                            networkType = "wifi_" + name;
                                        } else {
                                            networkType = "wifi_unknown";
                                        }
                                        if ("wifi_unknown".equals(currentNetworkType)) {
                                            updateNetworkType(networkType);
                                        }
                                    }
                                }, 500
                        );

                    } else {
                        type = "wifi_" + ssid;
                    }
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    type = "mobile_cellphone";
                    String mobile = getCellularInfo();
                    if (!TextUtils.isEmpty(mobile)) {
                        type = "mobile_" + mobile;
                    }
                }
                // A connected network that is neither Wi-Fi nor mobile keeps the empty type, the
                // same as being offline.
                networkType = type;
            } else {
                networkType = "";
            }
            updateNetworkType(networkType);
        } catch (Throwable e) {
            ServiceConstants.logger.e(
                    "[NetInformationManager]syncNetworkType error: " + e.getMessage());
        }
    }

}
