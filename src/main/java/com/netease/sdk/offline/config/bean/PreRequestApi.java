/*
 * Describes an API call to fire ahead of time for an offline page, with a url template, method,
 * headers and a body of any type. Both the template and the body may hold placeholders written as
 * [[SEARCH:name]]. generatePreRequestTask fills each placeholder with the query parameter of that
 * name from the page url. It then builds a PreRequestTask with a callback and an engine request
 * handle attached.
 */
package com.netease.sdk.offline.config.bean;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.offline.pretask.PreRequestTask;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import callback.PreRequestCallback;

import app.webcore.WebCore;

public class PreRequestApi<T> implements IPatchBean, IGsonBean {
    /**
     * Matches placeholders such as "[[SEARCH:docid]]"; the lazy group stops each match at the
     * first closing brackets.
     */
    public static final String MATCH_SEARCH_KEY = "\\[\\[SEARCH:(.*?)+\\]\\]";
    private static final long serialVersionUID = 2697362453160447176L;
    private T data;
    private Map headers;
    private String method;
    private String url;

    private String matchSearchKey(String result, String url) {
        return matchSearchKey(result, url, false);
    }

    /**
     * Fills every placeholder in result from the query string of url, optionally encoding the
     * inserted values. Example: a template "/api?id=[[SEARCH:docid]]" with a page url carrying
     * docid=42 gives "/api?id=42".
     */
    private String matchSearchKey(String result, String url, boolean encode) {
        Uri uri = Uri.parse(url);

        Pattern p = Pattern.compile(MATCH_SEARCH_KEY);
        Matcher m = p.matcher(result);
        while (m.find()) {
            String key = m.group();
            // Strips the two brackets at each end and then the SEARCH: prefix, so
            // "[[SEARCH:docid]]" yields the name "docid".
            String search = m.group().substring(2, m.group().length() - 2).replace("SEARCH:", "");

            String value = "";
            // Opaque URIs have no query to read, so their placeholders become empty.
            if (!uri.isHierarchical()) {
                value = "";
            } else {
                value = uri.getQueryParameter(search);
            }
            // A parameter that is missing (null) or empty becomes "", which removes the
            // placeholder. When encode is true, a value "a b" is inserted as "a%20b".
            value = TextUtils.isEmpty(value) ? "" : (encode ? Uri.encode(value) : value);
            // String.replace swaps every copy of this placeholder at once, so a repeated
            // placeholder is filled on its first match.
            result = result.replace(key, value);
        }
        return result;
    }

    /**
     * Returns null when this api has no url template; the page url passed here supplies every
     * placeholder value.
     */
    public PreRequestTask generatePreRequestTask(String url) {
        if (TextUtils.isEmpty(this.url)) {
            return null;
        }
        PreRequestTask task = new PreRequestTask();

        // Any method other than get, ignoring case and including null, is sent as post.
        if (!"get".equalsIgnoreCase(method)) {
            task.setMethod("post");
        } else {
            task.setMethod("get");
        }

        // Only the url is filled with encoding; a String body is filled as is, and any other body
        // type is passed through unchanged.
        task.setUrl(matchSearchKey(this.url, url, true));
        if (this.data instanceof String) {
            task.setData(matchSearchKey((String) this.data, url));
        } else {
            task.setData(this.data);
        }

        task.setHeaders(this.headers);

        // A Map body stays untouched as data, while a filled copy of it becomes the task's params,
        // which RequestTask.match compares for non-get requests.
        if (this.data instanceof Map) {
            task.setParams(matchSearchKey((Map) this.data, url));
        }

        task.setCallback(new PreRequestCallback(task));

        // The engine request is built from the task after its url, data, headers, params and
        // callback have all been set.
        task.setRequest(WebCore.newEngineRequest(task));

        return task;
    }

    public T getData() {
        return data;
    }

    public Map getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Builds a new map instead of editing obj. String values get their placeholders filled without
     * encoding, other values are copied as they are, and an obj that DataUtils.valid rejects
     * yields an empty map.
     */
    private Map matchSearchKey(Map obj, String url) {
        Uri uri = Uri.parse(url);

        Pattern pattern = Pattern.compile(MATCH_SEARCH_KEY);
        Map result = new HashMap();

        if (DataUtils.valid(obj)) {

            for (Object key : obj.keySet()) {
                Object value = obj.get(key);
                if (value instanceof String) {
                    String temp = (String) value;
                    Matcher m = pattern.matcher(temp);
                    while (m.find()) {
                        String k = m.group();
                        String search = m.group().substring(2, m.group().length() - 2).replace("SEARCH:", "");

                        String v = "";
                        if (!uri.isHierarchical()) {
                            v = "";
                        } else {
                            v = uri.getQueryParameter(search);
                        }
                        v = TextUtils.isEmpty(v) ? "" : v;
                        temp = temp.replace(k, v);
                    }
                    result.put(key, temp);
                } else {
                    result.put(key, value);
                }
            }
        }

        return result;
    }
}
