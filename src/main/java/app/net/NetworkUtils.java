/*
 * Static helpers that answer network questions from NetStatusReceiver's current NetType: whether
 * any network is up and whether it is Wi-Fi. They also give a carrier proxy host for listed APNs,
 * the mobile subtype name, and a coarse quality label gated by the privacy SDK flag. A debug
 * switch can make isWifiConnected, and through it getProxyHost and getNetworkQuality, treat the
 * device as off Wi-Fi.
 */
package app.net;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.ASMPrivacyUtil;
import com.netease.cm.core.Core;
import com.netease.community.utils.net.NetStatusReceiver;
import com.netease.community.utils.net.NetType;

import debug.DebugConfig;

public class NetworkUtils {

    private static int cachedNetType = -1;


    private static boolean isPrivacyAllowed() {
        return isPrivacyAccepted();
    }

    private static boolean isPrivacyAccepted() {
        return ASMPrivacyUtil.isSdkEnabled();
    }

    /**
     * True for every NetType except BAD; hasNetwork returns the same answer.
     */
    public static boolean isNetworkAvailable() {
        return NetStatusReceiver.INSTANCE.getNetType() != NetType.BAD;
    }

    /**
     * 获取代理IP地址
     */
    public static String getProxyHost() {

        // Only mobile connections are checked; on Wi-Fi the result is null.
        if (isWifiConnected()) {
            return null;
        }

        String proxyHost = null;

        try {
            ConnectivityManager cm = (ConnectivityManager) Core.context().getSystemService(Context.CONNECTIVITY_SERVICE);

            if (null == cm) {
                return proxyHost;
            }
            // Type 0 is ConnectivityManager.TYPE_MOBILE. Its extra info holds the APN name, which
            // is lowercased before the comparisons below.
            NetworkInfo ni = cm.getNetworkInfo(0);
            if (null == ni) {
                return proxyHost;
            }

            String apn = ni.getExtraInfo();
            if (null == apn) {
                return proxyHost;
            }
            apn = apn.toLowerCase();
            if ("cmwap".equals(apn) || "3gwap".equals(apn)) {
                proxyHost = "10.0.0.172";
            } else if ("uniwap".equals(apn)) {
                proxyHost = "10.0.0.172";
            } else {
                // For any other APN, the preferred-APN row from the telephony provider is read and
                // its user column checked for a ctwap prefix. The cursor is closed in finally.
                Uri uri = Uri.parse("content://telephony/carriers/preferapn");
                Cursor mCursor = Core.context().getContentResolver().query(uri, null, null, null, null);
                if (mCursor != null) {
                    try {
                        mCursor.moveToFirst();
                        String user = mCursor.getString(mCursor.getColumnIndex("user"));
                        if (!TextUtils.isEmpty(user)) {
                            if (user.toLowerCase().startsWith("ctwap")) {
                                proxyHost = "10.0.0.200";
                            }
                        }
                    } finally {
                        mCursor.close();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception along the way yields null instead of propagating.
            proxyHost = null;
        }
        return proxyHost;
    }

    public static int getCachedNetType() {
        return cachedNetType;
    }

    public static String getNetworkTypeName() {

        try {
            Context context = Core.context();

            // Without ACCESS_NETWORK_STATE granted, the method goes straight to "unknown".
            if (context.getPackageManager().checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                NetType type = NetStatusReceiver.INSTANCE.getNetType();

                if (type == NetType.WIFI) {
                    return "WIFI";
                } else if (type == NetType.MOBILE) {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (cm == null) {
                        return "unknown";
                    }

                    // The subtype name is returned only while the mobile network is connected; a
                    // disconnected mobile network falls through to "unknown", as does any
                    // exception.
                    NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return info.getSubtypeName();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "unknown";
    }

    public static String getNetworkQuality() {
        if (!isPrivacyAllowed()) {
            return "bad";
        }

        // Once privacy is allowed, anything that is not Wi-Fi, including no connection at all, is
        // labelled "4g".
        if (isWifiConnected()) {
            return "wifi";
        } else {
            return "4g";
        }

    }

    public static boolean isWifiConnected() {

        // Debug switch that makes this check report no Wi-Fi whatever the real state.
        if (DebugConfig.isNetNoWifi()) {
            return false;
        }

        return NetStatusReceiver.INSTANCE.getNetType() == NetType.WIFI;
    }

    public static boolean hasNetwork() {
        return NetStatusReceiver.INSTANCE.getNetType() != NetType.BAD;
    }

}
