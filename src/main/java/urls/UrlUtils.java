package urls;

import android.text.TextUtils;

import com.netease.newsreader.support.request.core.MethodType;
import com.netease.sdk.request.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import http.Header;
import http.NameValuePair;
import request2.Request2;
import request2.RequestBuilder2;

/**
 * Url checks and the request that a web page's request task becomes.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * True when url matches pattern, or the pattern that the server config adds (extraPattern),
     * when it gives one. A pattern that does not compile matches nothing.
     */
    public static boolean matches(String url, String pattern, String extraPattern) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return matchesPattern(url, pattern) || (!TextUtils.isEmpty(extraPattern) && matchesPattern(url, extraPattern));
    }

    private static boolean matchesPattern(String url, String pattern) {
        try {
            return !TextUtils.isEmpty(pattern) && Pattern.compile(pattern).matcher(url).matches();
        } catch (PatternSyntaxException e) {
            return false;
        }
    }

    /**
     * The task's method (GET when it names none or an unknown one), url, headers and params; GET
     * sends the params in the url, other methods as a form.
     */
    public static Request2 createRequest(RequestTask task) {
        MethodType method = MethodType.GET;
        if (!TextUtils.isEmpty(task.getMethod())) {
            try {
                method = MethodType.valueOf(task.getMethod().toUpperCase());
            } catch (IllegalArgumentException ignored) {
            }
        }
        List<Header> headers = new ArrayList<>();
        if (task.getHeaders() != null) {
            for (Object o : task.getHeaders().entrySet()) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
                headers.add(new Header(String.valueOf(e.getKey()), String.valueOf(e.getValue())));
            }
        }
        List<NameValuePair> params = new ArrayList<>();
        if (task.getParams() != null) {
            for (Object o : task.getParams().entrySet()) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
                params.add(new NameValuePair(String.valueOf(e.getKey()), String.valueOf(e.getValue())));
            }
        }
        return new RequestBuilder2(method).setUrl(task.getUrl()).setHeaders(headers).setFormParams(params).build();
    }
}
