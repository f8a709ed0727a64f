/*
 * Looks for the service's class name among the running services reported by ActivityManager, and
 * returns false on null input or on any exception.
 */
package utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * Service helpers.
 */
public class ServiceUtils {

    /**
     * Whether a service of this class name is running in the app.
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        if (context == null || TextUtils.isEmpty(serviceName)) {
            return false;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE asks for no cap on the list.
            List<ActivityManager.RunningServiceInfo> infos = am.getRunningServices(Integer.MAX_VALUE);
            if (infos != null) {
                for (ActivityManager.RunningServiceInfo info : infos) {
                    // Only the class name is compared; the component's package is not.
                    if (info != null && info.service != null
                            && serviceName.equals(info.service.getClassName())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
