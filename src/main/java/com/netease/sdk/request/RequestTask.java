/*
 * Holds one HTTP request: its url, method, headers, params, a body of any type, and a callback for
 * the result or error. The static match decides whether two tasks describe the same request, using
 * paramEquals to compare values. The header and param helpers create their maps on first use.
 */
package com.netease.sdk.request;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RequestTask<T> implements IGsonBean, IPatchBean {
    private RequestCallback callback;
    private T data;
    private Map<String, String> headers;
    private String method;
    private Map params;
    private String url;

    /**
     * Returns false when either task is null or when first has an empty url, even if second is
     * identical.
     */
    public static boolean match(RequestTask first, RequestTask second) {
        if (first == null || second == null) {
            return false;
        }
        if (TextUtils.isEmpty(first.getUrl())) {
            return false;
        }
        //如果url不同，则肯定不是同一个请求
        if (!TextUtils.equals(first.getUrl(), second.getUrl())) {
            return false;
        }
        //如果method为空，则不匹配
        if (TextUtils.isEmpty(first.getMethod()) || TextUtils.isEmpty(second.getMethod())) {
            return false;
        }
        //如果method不同，则肯定不是同一个请求
        else {
            if (!first.getMethod().equalsIgnoreCase(second.getMethod())) {
                return false;
            }
        }
        //如果请求是get请求，则仅匹配url即可
        if ("get".equalsIgnoreCase(first.getMethod())) {
            return true;
        }
        //获取params
        else {
            //如果是非get请求，具有data参数，则直接对比
            if (first.getData() instanceof String || second.getData() instanceof String) {
                if (paramEquals(first.getData(), second.getData())) {
                    return true;
                }
                return false;
            }
            //如果请求是非get请求，使用data参数
            else {
                Map firstParams = first.getParams();
                Map secondParams = second.getParams();

                // Both param maps null or empty counts as a match, whatever the data hold.
                if ((firstParams == null || firstParams.size() == 0) && (secondParams == null || secondParams.size() == 0)) {
                    return true;
                }

                // With equal sizes, checking firstParams's keys is enough, except for one case: a
                // key absent from secondParams yields null, and that still equals a null value in
                // firstParams.
                if (firstParams == null || firstParams.size() <= 0 || secondParams == null || secondParams.size() <= 0 || secondParams.size() != firstParams.size()) {
                    return false;
                }

                // Example: {"id": 1} against {"id": "1"} compares "1" with "1" through
                // paramEquals, so the tasks match.
                Iterator iterator = firstParams.keySet().iterator();

                while (iterator.hasNext()) {
                    Object key = iterator.next();
                    Object v1 = firstParams.get(key);
                    Object v2 = secondParams.get(key);

                    if (!paramEquals(v1, v2)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * The same reference, or equal String.valueOf text, counts as equal, so 1 equals "1" and null
     * equals the string "null".
     */
    public static boolean paramEquals(Object v1, Object v2) {
        if (v1 == v2) {
            return true;
        }
        String str1 = String.valueOf(v1);
        String str2 = String.valueOf(v2);
        if (TextUtils.equals(str1, str2)) {
            return true;
        }
        return false;
    }

    /**
     * Entries are added with putAll, and a null argument still leaves a non-null header map.
     */
    public void addAllHeaders(Map<String, String> headers) {
        if (this.headers == null) {
            this.headers = new HashMap<String, String>();
        }
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    /**
     * When no params exist yet, the passed map itself is adopted rather than copied, so later
     * addParam calls write into the caller's map. A null argument then leaves params null.
     */
    public void addAllParams(Map params) {
        if (this.params == null) {
            this.params = params;
            return;
        }
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public void addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put(key, value);
    }

    public void addParam(String key, String value) {
        if (params == null) {
            params = new HashMap();
        }
        params.put(key, value);
    }

    public RequestCallback getCallback() {
        return callback;
    }

    public T getData() {
        return data;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }

    public Map getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("requestUrl:")
              .append(url)
              .append(" params:")
              .append(params)
              .append(" requstType:")
              .append(method);

        return buffer.toString();
    }

    /**
     * onResult delivers the raw response text together with a ResponseProcessor that can transform
     * it.
     */
    public interface RequestCallback {
        void onError(String error);

        void onResult(String result, ResponseProcessor responseProcessor);
    }

    public interface ResponseProcessor {
        String process(String data);
    }
}
