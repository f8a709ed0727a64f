package app.util3;

import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.AppUtils;
import com.netease.cm.core.utils.DataUtils;
import com.netease.cm.core.utils.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

public class HttpUtils {

    /**
     * Joined around the values, these give "Community/<version> Android/<release>
     * (<brand>/<model>)".
     */
    public static final String[] userAgentParts = new String[]{"Community/", " Android/", " (", "/", ")"};
    private static String userAgentCache;

    /**
     * Any header value that DataUtils.valid accepts reports cronet. Otherwise the library is
     * okhttp.
     */
    public static String getNetLibName(Response response) {
        return DataUtils.valid(response.header("X-NR-Net-Lib")) ? "cronet" : "okhttp";
    }


    public static String getProtocolName(Response response) {
        return DataUtils.valid(response.header("X-NR-Quic-Protocol")) ? "quic" : response.protocol().toString();
    }

    /**
     * The first non-empty result is cached. An empty result would be rebuilt on every call.
     */
    public static String getUserAgent() {
        if (!TextUtils.isEmpty(userAgentCache)) {
            return userAgentCache;
        }
        return userAgentCache = userAgentParts[0] +
                sanitizeHeaderValue(AppUtils.getAppVersion()) + userAgentParts[1] +
                sanitizeHeaderValue(DeviceUtils.getBuildVersionRelease()) + userAgentParts[2] +
                sanitizeHeaderValue(DeviceUtils.getBrand()) + userAgentParts[3] +
                sanitizeHeaderValue(DeviceUtils.getModel()) + userAgentParts[4];
    }

    /**
     * value must be non-null. A single disallowed character replaces the whole value with "", not
     * just that character. For example, a non-ASCII model gives "(Brand/)".
     */
    private static String sanitizeHeaderValue(String value) {
        int length = value.length();
        for (int i = 0; i < length; i++) {
            char c = value.charAt(i);
            // Reject control characters (except tab) and non-ASCII characters
            if (!(c <= '\u001f' && c != '\t' || c >= '\u007f')) {
                continue;
            }
            NTLog.i("HTTPUtils", "header value check fail!! value=" + value);
            return "";
        }
        return value;
    }

    /**
     * Strip the query parameters whose names match removeParamNames (ignoring case).
     * Preserves the original structure of the remaining parameters and key-value pairs.
     *
     * @param urlString        The full URL
     * @param removeParamNames Array of parameter names to be removed
     * @return URL with filtered query parameters in their original format,
     * or the original URL if it has no query or cannot be parsed
     */
    public static String stripQueryParams(String urlString, final String[] removeParamNames) {
        try {
            URL url = new URL(urlString);

            // Extract base URL (protocol, authority, path)
            String baseUrl = url.getProtocol() + "://" + url.getAuthority() + url.getPath();

            String query = url.getQuery();
            if (query == null || query.isEmpty()) {
                return urlString;
            }

            // Filter query parameters
            List<String> filteredParams = new ArrayList<>();
            for (String param : query.split("&")) {
                String[] parts = param.split("=", 2);
                String paramName = parts.length > 0 ? parts[0] : "";
                String paramValue = parts.length > 1 ? parts[1] : "";

                try {
                    // Decode only for comparison
                    String decodedParamName = URLDecoder.decode(paramName, "UTF-8");

                    // Check if this parameter should be removed
                    boolean shouldRemove = Arrays.stream(removeParamNames)
                            .anyMatch(name -> isSameIgnoreCase(decodedParamName, name));

                    if (!shouldRemove) {
                        // Preserve original encoding and structure
                        filteredParams.add(paramName + (paramValue.isEmpty() ? "" : "=" + paramValue));
                    }
                } catch (UnsupportedEncodingException e) {
                    // Keep parameter as-is if decoding fails
                    filteredParams.add(param);
                }
            }

            // Construct final URL
            return (filteredParams.isEmpty() ? baseUrl : baseUrl + "?" + String.join("&", filteredParams))
                    + (url.getRef() == null ? "" : "#" + url.getRef());

        } catch (Exception e) {
            // Return original URL if something goes wrong
            return urlString;
        }
    }

    private static boolean isSameIgnoreCase(String paramName, String removedName) {
        // The receiver is removedName, the name from removeParamNames, so a null entry there
        // throws. The outer catch then returns the original URL.
        return removedName.equalsIgnoreCase(paramName);
    }
}
