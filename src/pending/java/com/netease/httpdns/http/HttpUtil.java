/*
 * Sends HTTP requests for the DNS service and returns the response body wrapped in NAHttpEntity.
 * httpRequestWithGet uses an IHttpRequest from DnsOptions when one is set, and otherwise the
 * built-in HttpURLConnection path in httpRequest. That path builds the URL, sets headers, writes a
 * JSON body for POST, applies the DnsOptions timeout and reads the whole body on status 200. Any
 * other status or an exception is reported to the RequestStatusListener and gives null.
 * getIpAddressString separately finds the device's first non-loopback IPv4 address.
 */
package com.netease.httpdns.http;

import android.text.TextUtils;

import com.netease.httpdns.HttpDnsService;
import com.netease.httpdns.configuration.DnsOptions;
import com.netease.httpdns.listener.RequestStatusListener;
import com.netease.httpdns.log.DNSLog;
import com.netease.httpdns.module.NAHttpEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * 网络封装类
 */
public class HttpUtil {

    /**
     * The only status that counts as success, on both the built-in and the custom-client path.
     */
    private static final int REQUEST_SUCCESS = 200;
    /**
     * Passed to requestFailed when an exception, not an HTTP status, ended the request.
     */
    private static final int ERROR_CODE = -1;

    private static final String GET = "GET";
    private static final String POST = "POST";
    private static final String HEADER_CONTENT_TYPE = "Content-Type";
    private static final String JSON_HEADER = "application/json";
    public static final String HOST = "Host";
    /**
     * Passed to TrustHostnameVerifier and SDKSNISocketFactory for every HTTPS connection, so it
     * stays the same whatever host the request URL names.
     */
    public static final String HOST_ADDRESS = "dns.provider.example";

    /**
     * 获取ip地址
     */
    public static String getIpAddressString() {
        // Walks interfaces and their addresses in enumeration order and returns the first IPv4
        // address that is not loopback; IPv6 addresses are skipped. The result is "" if none is
        // found or a SocketException occurs.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }

        return "";
    }

    private static String getUrl(String url, Map<String, String> map) {
        StringBuilder urlSb = new StringBuilder(url);
        urlSb.append("?");
        for (String str : map.keySet()) {
            String queryValue = map.get(str);
            if (TextUtils.isEmpty(str) || TextUtils.isEmpty(queryValue)) {
                continue;
            }
            urlSb.append(str);
            urlSb.append("=");
            urlSb.append(map.get(str));
            urlSb.append("&");
        }
        String urlStr = urlSb.toString();
        urlStr = urlStr.substring(0, urlStr.length() - 1);
        return urlStr;
    }

    private static NAHttpEntity httpRequest(String url, String requestMethod, JSONObject postParams,
                                            Map<String, String> getRequestParams, Map<String, String> heads,
                                            RequestStatusListener callback) {
        // An empty URL returns null without calling the callback.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        NAHttpEntity httpEntity = null;

        HttpURLConnection connection = null;
        InputStream is = null;
        BufferedReader br = null;
        OutputStream out = null;
        try {
            String temUrl = url;
            // Query parameters are added only for GET (case ignored) and only when the map is
            // non-empty.
            if (isNeedUrlAppendParams(requestMethod)) {
                if (isGetRequestParamLegal(getRequestParams)) {
                    temUrl = getUrl(url, getRequestParams);
                }
            }

            URL requestUrl = new URL(temUrl);

            DNSLog.i("httpRequest : " + requestUrl);

            connection = (HttpURLConnection) requestUrl.openConnection();

            connection.setRequestMethod(requestMethod);

            // Headers must be set before getOutputStream or getResponseCode connects, because
            // request properties cannot be changed after that.
            if (heads != null) {
                Set<Map.Entry<String, String>> headsSet = heads.entrySet();
                Iterator<Map.Entry<String, String>> iterator = headsSet.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // 设置请求参数
            if (isNeedRequestParams(requestMethod)) {
                // The body is sent only for exactly "POST" with a non-empty JSON object.
                // getBytes() uses the platform default charset, and Content-Type is set before the
                // stream is opened.
                if (isPostRequestParamLegal(postParams)) {
                    byte[] postParamBytes = postParams.toString().getBytes();
                    connection.addRequestProperty(HEADER_CONTENT_TYPE, JSON_HEADER);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    out = connection.getOutputStream();
                    out.write(postParamBytes);
                    out.close();
                }
            }

            HttpDnsService dnsService = HttpDnsService.getInstance();
            DnsOptions options = dnsService.getOptions();
            // Timeout in milliseconds from the options, or 12000 when there are none; the same
            // value is used for the connect and the read limit.
            int timeOut = 0;
            if (options == null) {
                timeOut = 12000;
            } else {
                timeOut = options.getHttpTimeOut();
            }
            connection.setConnectTimeout(timeOut);
            connection.setReadTimeout(timeOut);
            connection.setUseCaches(false);

            //设置hostname verifier
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setHostnameVerifier(new TrustHostnameVerifier
                        (HOST_ADDRESS));
                ((HttpsURLConnection) connection).setSSLSocketFactory(new SDKSNISocketFactory(HOST_ADDRESS));
            }

            // Sends the request if it has not been sent yet, so every setting above must come
            // before this call.
            int responseCode = connection.getResponseCode();
            if (responseCode == REQUEST_SUCCESS) {
                is = connection.getInputStream();
                // readLine drops line breaks, so a body of several lines comes back joined without
                // newlines. The reader uses the platform default charset.
                br = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                String response = sb.toString();
                // The entity records the caller's url, not the URL with the query string added.
                httpEntity = new NAHttpEntity(url, response, responseCode);
            } else {
                if (callback != null) {
                    // For a status other than 200, the listener gets the status and a null
                    // message, and the method returns null.
                    callback.requestFailed(url, responseCode, null);
                }
            }
        } catch (Exception e) {
            DNSLog.e("HttpRequestError : " + e.toString());

            if (callback != null) {
                // Malformed URLs, timeouts and I/O errors all end here: the listener gets
                // ERROR_CODE with the exception text, and the method returns null.
                callback.requestFailed(url, ERROR_CODE, e.toString());
            }
        } finally {
            // The connection is disconnected whether the request succeeded or failed.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    DNSLog.e("http connection close failed!");
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    DNSLog.e("http input stream close failed!");
                }
            }
        }
        return httpEntity;
    }

    /**
     * GET请求
     */
    public static NAHttpEntity httpRequestWithGet(String url, Map<String, String> heads, RequestStatusListener
            callback) {

        IHttpRequest httpRequest = HttpDnsService.getInstance().getOptions().getHttpRequest();

        NAHttpEntity httpEntity = null;

        // With a custom client, success needs both a non-empty response and code 200. Otherwise
        // the listener gets the entity's code with a null message. A null entity from the client
        // returns null with no callback.
        if (httpRequest != null) {
            httpEntity = httpRequest.doHttpWithGet(url, heads);

            if (httpEntity != null) {
                String result = httpEntity.getResponse();

                if (!TextUtils.isEmpty(result) && REQUEST_SUCCESS == httpEntity.getResponseCode()) {

                    return httpEntity;
                } else {
                    if (callback != null) {
                        callback.requestFailed(url, httpEntity.getResponseCode(), null);
                    }
                }
            }
            return null;
        } else {
            // With no custom client, this runs the built-in GET with no query map, so url must
            // already carry any parameters.
            return httpRequest(url, GET, null, null, heads, callback);
        }

    }

    private static boolean isGetRequestParamLegal(Map<String, String> getRequestParams) {
        return getRequestParams != null && getRequestParams.size() != 0;
    }

    private static boolean isNeedRequestParams(String requestMethod) {
        // Matches "POST" case-sensitively, while the GET check below ignores case: "post" sends no
        // body, but "get" still gets query parameters.
        return POST.equals(requestMethod);
    }

    private static boolean isNeedUrlAppendParams(String requestMethod) {
        return GET.equalsIgnoreCase(requestMethod);
    }

    private static boolean isPostRequestParamLegal(JSONObject postParams) {
        return postParams != null && postParams.length() != 0;
    }
}
