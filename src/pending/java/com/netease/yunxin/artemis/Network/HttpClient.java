/*
 * Sends GET and POST requests with HttpURLConnection on the calling thread and reports through a
 * ResponseCallback. execute builds the URL, applies timeouts, the redirect setting and headers,
 * and writes a POST body. It then hands the connection to handleResponse, sends any exception to
 * onException and calls onFinish after disconnecting. The timeouts, redirect flag and common
 * headers live in one lazily created shared instance.
 */
package com.netease.yunxin.artemis.Network;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HttpClient {
  // singleton
  private static HttpClient instance;
  public Context context;
  // timeout
  private int connectTimeout;
  private int readTimeout;
  // followRedirects
  private boolean followRedirects;
  // headers
  private final Map<String, String> headers;

  private HttpClient() {
    connectTimeout = 20000;
    readTimeout = 20000;
    followRedirects = true;
    headers = new LinkedHashMap<>();
  }

  public static HttpClient getInstance() {
    if (instance == null) {
      instance = new HttpClient();
    }
    return instance;
  }

  private void execute(
      String url,
      final HttpRequestMethod method,
      RequestParams params,
      final ResponseCallback listener,
      final HashMap<String, String> extraHeaders) {
    // With null params a POST sends the empty JSON object {} and other methods add no query
    // string.
    if (params == null) {
      params = new RequestParams();
    }
    // parameters are appended to the url for methods other than POST and PUT
    if (method != HttpRequestMethod.POST
        && method != HttpRequestMethod.PUT
        && params.params.size() > 0) {
      url = url + "?" + params.toQueryString();
    }
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      // set connection configuration
      connection.setConnectTimeout(connectTimeout);
      connection.setReadTimeout(readTimeout);
      connection.setUseCaches(false);
      connection.setInstanceFollowRedirects(followRedirects);
      connection.setRequestMethod(method.toString());
      connection.setDoInput(true);
      // common headers
      for (final Map.Entry<String, String> header : headers.entrySet()) {
        connection.setRequestProperty(header.getKey(), header.getValue());
      }
      // onConnected runs after the common headers but before the per-call headers, so extraHeaders
      // replace any header of the same name set by either.
      listener.onConnected(connection);
      // set headers
      if (extraHeaders != null) {
        for (final Map.Entry<String, String> header : extraHeaders.entrySet()) {
          connection.setRequestProperty(header.getKey(), header.getValue());
        }
      }
      // write the request body for POST
      if (method == HttpRequestMethod.POST) {
        connection.setDoOutput(true);
        // A raw body takes precedence over the map; otherwise {a: "1"} is sent as {"a":"1"},
        // encoded with the platform default charset, and Content-Type is application/json either
        // way.
        final byte[] body = params.body == null ? params.toJson().getBytes() : params.body;
        connection.setRequestProperty("Content-Type", "application/json");
        // Fixed-length mode sends Content-Length up front and streams the body without buffering
        // it.
        connection.setFixedLengthStreamingMode(body.length);
        try (final OutputStream outputStream = connection.getOutputStream()) {
          outputStream.write(body);
        }
      }
      // read response
      listener.handleResponse(connection);
    } catch (Throwable e) {
      // Also receives exceptions rethrown from handleResponse, including those thrown by the
      // callback's own onSuccess, onError or onProgress.
      listener.onException(e);
    } finally {
      // onFinish runs only if a connection was opened; a malformed URL throws before that, so the
      // callback gets onException without onFinish.
      if (connection != null) {
        connection.disconnect();
        listener.onFinish();
      }
    }
  }

  public final void get(
      final String url,
      final RequestParams params,
      final ResponseCallback listener,
      final HashMap<String, String> headers) {
    execute(url, HttpRequestMethod.GET, params, listener, headers);
  }

  public final void post(
      final String url,
      final RequestParams params,
      final ResponseCallback listener,
      final HashMap<String, String> headers) {
    execute(url, HttpRequestMethod.POST, params, listener, headers);
  }
}
