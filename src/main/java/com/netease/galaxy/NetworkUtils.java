/*
 * Network helpers for the uploader: a connectivity check, a guess at the network type, the upload
 * URL, request building, and a test of whether the server host is a literal IPv4 or IPv6 address.
 * getServerUrl caches its result in the public static serverUrl. buildRequest and isIpHost both
 * read that value through it.
 */
package com.netease.galaxy;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.text.TextUtils;
import android.webkit.URLUtil;

import network.RequestParams;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 网络请求相关工具类
 */
public class NetworkUtils {

    /**
     * Base url 地址
     */
    final static String baseUrl = (GalaxyCore.isUseHttps() ? "https" : "http") + "://stats.example/";

    /**
     * baseUrl is fixed when this class is first loaded, so its scheme follows isUseHttps at that
     * moment; it is http if GalaxyCore is not yet initialized.
     */
    public final static String newsUrl = baseUrl + "news/c";
    final static String feedbackUrl = baseUrl + "fb/feedback";
    final static String replyUrl = baseUrl + "fb/reply";
    final static String receiveUrl = baseUrl + "fb/receive";
    /**
     * Cached upload URL. getServerUrl returns any non-empty value here as it is, including one
     * assigned from outside.
     */
    public static String serverUrl;

    /**
     * Is network connected boolean.
     * 判断网络是否连接
     *
     * @param context the context 上下文
     * @return the boolean
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        boolean result = false;
        // Any exception while querying the connectivity service yields false.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getActiveNetworkInfo() != null) {
                result = cm.getActiveNetworkInfo().isConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Is ip host boolean.
     * 判断当前主机是否是Ip地址
     *
     * @return the boolean
     */
    public static boolean isIpHost() {
        String urlString = getServerUrl();
        if (!TextUtils.isEmpty(urlString)) {
            try {
                URL url = new URL(urlString);
                String host = url.getHost();
                Pattern p = Pattern.compile(
                        "^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");

                Matcher m = p.matcher(host);
                if (m.matches()) {
                    return true;
                } else if (host.startsWith("[") && host.endsWith("]")) { // Check IPv6
                    String address = host.substring(1, host.lastIndexOf("]"));
                    if (isIpAddress(address)) {
                        return true;
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Gets server url.
     * 获取服务端url地址
     *
     * @return the server url 服务端地址
     */
    public static String getServerUrl() {
        // Only a call that finds the cache empty computes the URL.
        if (!TextUtils.isEmpty(serverUrl)) {
            return serverUrl;
        }

        serverUrl = NetworkUtils.newsUrl;

        // The default is newsUrl; it is replaced when the string from getAppVersion is a valid URL
        // according to URLUtil.
        String url = GalaxyCore.getAppVersion();
        if (URLUtil.isValidUrl(url)) {
            serverUrl = url;
        }

        return serverUrl;
    }

    /**
     * Build request params.
     * 建立请求对象
     *
     * @param requestBody the request body 请求BODY
     * @param needGzip    the need gzip 是否需要GZIP压缩
     * @return the request params 建立的请求对象
     */
    public static RequestParams buildRequest(String requestBody, boolean needGzip) {
        // Gives null for an empty body or when there is no context. Otherwise the request targets
        // getServerUrl, with a 30 000 ms timeout and the body encoded as UTF-8 bytes.
        if (TextUtils.isEmpty(requestBody)) {
            return null;
        }
        Context context = GalaxyApi.getContext();
        if (context == null) {
            return null;
        }
        RequestParams request = new RequestParams();
        request.setUrl(getServerUrl());
        request.setTimeout(30000);
        request.setGzip(needGzip);
        request.setBody(requestBody.getBytes(Charset.forName("UTF-8")));
        return request;
    }

    /**
     * Gets network type.
     * 获取网络类型
     *
     * @return the network type
     */
    public static String getNetworkType() {
        try {
            Context context = GalaxyApi.getContext();
            if (context == null) {
                return "unknown";
            }

            // Without ACCESS_NETWORK_STATE the answer is "unknown", and no query is made that
            // could throw.
            if (context.getPackageManager().checkPermission(
                    "android.permission.ACCESS_NETWORK_STATE",
                    context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return "unknown";
            }

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return "unknown";
            }

            // A connected Wi-Fi network wins; otherwise a connected mobile network gives its
            // subtype name. An exception, including a null NetworkInfo on a device without that
            // radio, ends in "unknown".
            State state = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (state == State.CONNECTED) {
                return "WIFI";
            }

            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            state = info.getState();

            if (state == State.CONNECTED) {
                return info.getSubtypeName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "unknown";
    }

    /**
     * Is ip address boolean.
     * 判断是否为IPv6地址
     *
     * @param ipAddress the ip address IP地址
     * @return the boolean
     */
    public static boolean isIpAddress(String ipAddress) {
        // True for a full eight-group address, or for one compressed with "::" such as
        // "2001:db8::1", which passes the second test.
        return isIpv6(ipAddress) || isIpv6Compressed(ipAddress);
    }

    /**
     * Is ipv 6 compressed boolean.
     *
     * @param ipAddress the ip address
     * @return the boolean
     */
    public static boolean isIpv6Compressed(String ipAddress) {
        // Each side of the single "::" is an optional list of colon-separated hex groups of 1 to 4
        // digits, so "::" and "::1" match; the total group count is not checked.
        String regex = "^((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)::((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)"
                + "?)$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(ipAddress);
        return m.matches();
    }

    /**
     * Is ipv 6 boolean.
     *
     * @param ipAddress the ip address
     * @return the boolean
     */
    public static boolean isIpv6(String ipAddress) {
        // Requires exactly eight groups of 1 to 4 hex digits, for example 2001:0db8:0:0:0:0:0:1.
        String regex = "^(?:[0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(ipAddress);
        return m.matches();
    }

}
