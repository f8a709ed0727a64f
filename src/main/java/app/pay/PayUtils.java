/*
 * Small helpers for payment code: they substitute defaults for invalid strings and test whether an
 * app package is installed.
 */
package app.pay;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;

public class PayUtils {

    public static String getValidOrEmpty(String value) {
        return getValidOr(value, "");
    }

    /**
     * Returns defaultValue whenever DataUtils.valid rejects value. For example,
     * getValidOrEmpty(null) gives "".
     */
    public static String getValidOr(String value, String defaultValue) {
        return !DataUtils.valid(value) ? defaultValue : value;
    }

    /**
     * A package the package manager does not know raises NameNotFoundException, which is caught
     * and reported as false.
     */
    public static boolean isAppInstalled(String uri) {
        try {
            PackageInfo info = Core.context().getPackageManager().getPackageInfo(uri, 0);
            if (info != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }
}
