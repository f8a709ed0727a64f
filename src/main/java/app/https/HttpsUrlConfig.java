/*
 * Upgrades http URLs to https when their host appears in the list from getHttpsHosts, for both
 * plain strings and OkHttp HttpUrl values; anything else is returned as given.
 */
package app.https;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class HttpsUrlConfig {
    public static String switchToHttps(String url) {
        // Empty strings and URLs that already use https pass through unchanged, and a parse error
        // is logged and the input returned.
        if (!TextUtils.isEmpty(url) && !URLUtil.isHttpsUrl(url)) {
            try {
                Uri uri = Uri.parse(url);
                if (isHttpsHost(uri.getHost())) {
                    return url.replace("http", "https");
                }
            } catch (Throwable t) {
                NTLog.e("HttpsSwitchConfig", t);
            }
        }

        return url;
    }

    public static HttpUrl switchRequestToHttps(HttpUrl request) {
        if (!URLUtil.isHttpsUrl(request.toString())
                && isHttpsHost(request.host())) {
            HttpUrl.Builder builder = request.newBuilder();
            // Only the scheme is replaced; the builder carries over the host, path and query from
            // the original.
            builder.scheme("https");
            return builder.build();
        }

        return request;
    }


    private static List<String> getHttpsHosts() {
        // 要替换成 https 的地址。
        List<String> httpsHosts = new ArrayList<>();

        return httpsHosts;
    }

    private static boolean isHttpsHost(String host) {
        return DataUtils.contains(getHttpsHosts(), host);
    }
}
