/*
 * Holds request data as either string key–value pairs or a raw byte body. The pairs can be
 * rendered as a URL-encoded query string or as a JSON object string. Both conversions read the
 * same map and return an empty string if anything throws.
 */
package com.netease.yunxin.artemis.Network;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class RequestParams {
  public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;
  HashMap<String, String> params;
  byte[] body;
  private Charset charset;

  public RequestParams() {
    this.params = new HashMap<>();
    this.body = null;
    this.charset = DEFAULT_CHARSET;
  }

  /**
   * The caller's map is kept as is, not copied, so later changes to it show up here; with a null
   * map getParam and putParam throw, while both conversions return an empty string.
   */
  public RequestParams(final HashMap<String, String> params) {
    this();
    this.params = params;
  }

  public RequestParams(final byte[] body) {
    this();
    this.body = body;
  }

  public final String getParam(final String key) {
    return params.get(key);
  }

  public final void putParam(final String key, final String value) {
    params.put(key, value);
  }

  public final String toQueryString() {
    try {
      final StringBuilder query = new StringBuilder();
      for (final Map.Entry<String, String> entry : params.entrySet()) {
        if (query.length() > 0) {
          query.append("&");
        }
        // Key and value are each encoded, e.g. key "a b" with value "x&y" becomes a+b=x%26y;
        // HashMap iteration gives no fixed pair order, and one null value makes the whole result
        // "".
        query.append(URLEncoder.encode(entry.getKey(), charset.name()));
        query.append("=");
        query.append(URLEncoder.encode(entry.getValue(), charset.name()));
      }
      return query.toString();
    } catch (Throwable ignored) {
    }
    return "";
  }

  public final String toJson() {
    try {
      final JSONObject json = new JSONObject();
      for (final Map.Entry<String, String> entry : params.entrySet()) {
        json.put(entry.getKey(), entry.getValue());
      }
      return json.toString();
    } catch (Throwable ignored) {
    }
    return "";
  }
}
