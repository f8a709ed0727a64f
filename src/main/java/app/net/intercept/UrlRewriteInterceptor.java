/*
 * Rewrites each outgoing OkHttp request URL before passing it down the chain. The URL is first
 * upgraded by HttpsUrlConfig.switchRequestToHttps, then run through rewriteUrl, and the request is
 * rebuilt on the result. rewriteUrl can swap the host from an exact-match map or a regex rule, and
 * when DebugConfig.debugEnabled is set it forces the scheme.
 */
package app.net.intercept;

import android.text.TextUtils;

import com.netease.cm.core.utils.DataUtils;
import android.util.Pair;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Pattern;

import app.https.HttpsUrlConfig;
import debug.DebugConfig;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UrlRewriteInterceptor implements Interceptor {

    public static String REGEX_KEY = "regex";

    public static String VALUE_KEY = "value";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        url = HttpsUrlConfig.switchRequestToHttps(url);

        // rewriteUrl gets a null pair here, so neither host map applies and only the debug scheme
        // step can change the URL.
        Request newRequest = request.newBuilder().url(rewriteUrl(url, null).toString()).build();

        return chain.proceed(newRequest);
    }

    /**
     * An exact host entry in pair.first takes precedence. pair.second is used only when that
     * misses, and it needs a REGEX_KEY pattern that matches the whole host. An empty replacement
     * value leaves the host unchanged.
     */
    private HttpUrl rewriteUrl(HttpUrl url, Pair<Map<String, String>, Map<String, String>> pair) {
        if (url == null) return null;
        HttpUrl.Builder builder = url.newBuilder();
        String origin = url.host();
        if (pair != null) {
            Map<String, String> hostColMap = pair.first;
            Map<String, String> regexColMap = pair.second;
            if (hostColMap != null && hostColMap.size() > 0 && hostColMap.containsKey(origin)) {
                String value = hostColMap.get(origin);
                if (!TextUtils.isEmpty(value)) builder.host(value);
            } else if (regexColMap != null && regexColMap.size() > 0 && regexColMap.containsKey(REGEX_KEY)) {
                String regex = regexColMap.get(REGEX_KEY);
                String value = regexColMap.get(VALUE_KEY);
                if (matchesPattern(origin, regex) && !TextUtils.isEmpty(value)) {
                    builder.host(value);
                }
            }
        }
        if (DebugConfig.debugEnabled) builder.scheme(DebugConfig.isUseHttp() ? "http" : "https");
        return builder.build();
    }

    private boolean matchesPattern(String charSequence, String pattern) {
        if (DataUtils.valid(charSequence) && DataUtils.valid(pattern)) {
            // Compiled on every call. matches() needs a full match, so pattern "a" does not match
            // host "a.b"; an invalid pattern throws PatternSyntaxException.
            Pattern p = Pattern.compile(pattern);
            return p.matcher(charSequence).matches();
        }
        return false;
    }
}
