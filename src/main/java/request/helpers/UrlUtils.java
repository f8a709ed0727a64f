/*
 * String and map helpers for request building. They append query parameters to URLs, merge headers
 * into maps, turn parameter lists into maps, map HTTP methods to integer codes, and URL-encode
 * form bodies. resolveUrl ties these together for GET requests by folding form params into the
 * URL. All methods are static and keep no state.
 */
package request.helpers;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.support.request.core.MethodType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import http.Header;
import http.NameValuePair;
import request2.Request2;

public class UrlUtils {



    /**
     * append request parameters to url.
     */
    public static String appendParams(String url, List<NameValuePair> parameters) {
        return appendParamsTo(url, parameters, true);
    }

    public static String appendParamsTo(String url, List<NameValuePair> parameters, boolean append) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if (null != parameters && !parameters.isEmpty()) {
            StringBuilder sb = new StringBuilder(url);
            // Decides only the first separator; once a pair is written, hasQuery becomes true and
            // every later pair gets "&". Names and values are appended as-is, without encoding.
            boolean hasQuery = hasQuery(url);
            for (NameValuePair p : parameters) {
                if (null != p && !TextUtils.isEmpty(p.getName())) {
                    if (!append && TextUtils.isEmpty(p.getValue())) {
                        continue;
                    }
                    if (!hasQuery) {
                        sb.append("?");
                    } else {
                        sb.append("&");
                    }
                    sb.append(p.getName());
                    sb.append("=");
                    sb.append(p.getValue());
                    hasQuery = true;
                }
            }

            url = sb.toString();
        }

        return url;
    }


    private static boolean hasQuery(String url) {
        Uri uri = Uri.parse(url);

        // The query is detected from parsed parameter names, so a URL whose query contains no
        // names is treated as having none.
        return !DataUtils.isEmpty(uri.getQueryParameterNames());
    }

    /**
     * When preHeaders is non-null it is modified in place and returned. Later headers with the
     * same name overwrite earlier values. A null or empty header list returns preHeaders
     * unchanged, possibly null.
     */
    public static Map<String, String> mergeHeaders(List<Header> headers, Map<String, String> preHeaders) {
        if (null == headers || headers.isEmpty()) {
            return preHeaders;
        }

        Map<String, String> hs = preHeaders;
        if (null == hs) {
            hs = new HashMap<>(16);
        }

        for (Header h : headers) {
            if (null != h) {
                hs.put(h.getName(), h.getValue());
            }
        }

        return hs;
    }

    /**
     * GET and any method not listed here, including null, map to 0.
     */
    public static int methodCode(MethodType methodType) {
        if (methodType == MethodType.DELETE) {
            return 3;
        }

        if (methodType == MethodType.HEAD) {
            return 4;
        }

        if (methodType == MethodType.OPTIONS) {
            return 5;
        }

        if (methodType == MethodType.PATCH) {
            return 7;
        }

        if (methodType == MethodType.POST) {
            return 1;
        }

        if (methodType == MethodType.PUT) {
            return 2;
        }

        if (methodType == MethodType.TRACE) {
            return 6;
        }

        return 0;
    }

    /**
     * Returns null for an empty or null list. With duplicate names the last value wins, and the
     * HashMap does not keep list order.
     */
    public static Map<String, String> toParamMap(List<NameValuePair> params) {
        if (null == params || params.isEmpty()) {
            return null;
        }

        Map<String, String> ret = new HashMap<>(16);
        for (NameValuePair p : params) {
            if (null != p && !TextUtils.isEmpty(p.getName())) {
                ret.put(p.getName(), p.getValue());
            }
        }
        return ret;
    }

    /**
     * Only GET moves form params into the URL; every other method returns the bare URL.
     */
    public static String resolveUrl(Request2 req) {
        if (req.getMethod() == MethodType.GET) {
            return appendParams(req.getUrl(), req.getFormParams());
        }

        return req.getUrl();
    }

    /**
     * Each pair is encoded and followed by '&', so the output keeps a trailing separator. For
     * example, {a: "x y"} in UTF-8 gives "a=x+y&". An unsupported charset surfaces as an unchecked
     * RuntimeException.
     */
    public static byte[] encodeForm(Map<String, String> formParams, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : formParams.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException(paramsEncoding + "Encoding not supported: " + paramsEncoding);
        }
    }
}
