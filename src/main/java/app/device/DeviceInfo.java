/*
 * Builds a device label of the form manufacturer/model from the platform build fields. Any slash
 * inside either part is removed, so the output has exactly one separator.
 */
package app.device;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 提取设备信息
 */
public class DeviceInfo {
    /**
     * Quoted so that replaceAll treats the slash as literal text, not as regex syntax.
     */
    private static final String separatorPattern = Pattern.quote("/");

    public static String getDeviceInfo() {
        return formatDeviceInfo(Build.MANUFACTURER, Build.MODEL);
    }

    /**
     * For example, manufacturer "Foo/Bar" and model "M1" give "FooBar/M1". A null manufacturer
     * gives "/M1".
     */
    public static String formatDeviceInfo(String manufacturer, String model) {
        return String.format(Locale.US, "%s/%s", sanitize(manufacturer), sanitize(model));
    }


    /**
     * Null and empty input both become "", so the format call never prints the word null.
     */
    private static String sanitize(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        return input.replaceAll(separatorPattern, "");
    }

}
