/*
 * Reports whether an active network is available. It answers false for a null context, a missing
 * connectivity service, no active network, or any error, which is logged.
 */
package net.calnovan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil2 {

    //region [ methods ]
    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;

        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();

                if (ni != null) {
                    connected = ni.isAvailable();
                }

            } catch (Throwable error) {
                // Catching Throwable keeps the method from throwing; in that case the result stays
                // false.
                ServiceConstants.logger.e("[NetworkUtil]isNetworkConnected, error: ", error);
            }
        }

        return connected;
    }
    //endregion
}
