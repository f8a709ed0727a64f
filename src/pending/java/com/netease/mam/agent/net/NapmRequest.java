/*
 * Builds one HTTP request, sends it and returns its status and body as an HttpResponse.
 * getResponseWithInterceptor runs UrlInterceptor, ConfigHeaderInterceptor and any custom request
 * interceptors before sending. After sending it parses the response and runs
 * ConfigUpdateInterceptor. getResponse sends the request unchanged, so url and method must already
 * be set. The request goes through OkHttpExecutor when the agent config supplies a user HTTP
 * client, and through HttpURLConnection otherwise. getCommonHeaders and getCommonContent build the
 * device, user and version fields shared by uploads.
 */
package com.netease.mam.agent.net;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.net.interceptor.ConfigHeaderInterceptor;
import com.netease.mam.agent.net.interceptor.ConfigUpdateInterceptor;
import com.netease.mam.agent.net.interceptor.Interceptor;
import com.netease.mam.agent.net.interceptor.InterceptorChain;
import com.netease.mam.agent.net.interceptor.UrlInterceptor;
import com.netease.mam.agent.util.AgentLogger;
import com.netease.mam.agent.util.AgentUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper for an HTTP request.
 */
public class NapmRequest {

    private static final String TAG = "b";

    public static final String ANR_TYPE = "anr";
    public static final String DATA_TYPE = "data";
    public static final String LOG_PATH = "api/v1/log";
    public static final String CONFIG_PATH = "api/v1/getconfig";
    public static final String CDN_GOVERN_PATH = "cdn/govern";
    public static final String DIAGNOSE_PATH = "diagnose";
    public static final String NSTOOL_INFO_URL = "https://tools.example/info.js";
    public static final String WEBVIEW_TYPE = "webview";
    public static final String ANR_START_USER_PATH = "anr/startUser";
    public static final String USER_INDEX_PATH = "open/api/user/index/value";

    public static final String MAM_BASE_URL = "https://collector.example/";
    public static final String MAM6_BASE_URL = "https://collector6.example/";

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    // request types
    public static final int REQUEST_TYPE_0 = 0;
    public static final int REQUEST_TYPE_1 = 1;
    public static final int REQUEST_TYPE_2 = 2;
    public static final int REQUEST_TYPE_3 = 3;
    public static final int REQUEST_TYPE_4 = 4;
    public static final int REQUEST_TYPE_5 = 5;
    public static final int REQUEST_TYPE_6 = 6;
    public static final int REQUEST_TYPE_7 = 7;
    public static final int REQUEST_TYPE_8 = 8;
    public static final int REQUEST_TYPE_9 = 9;
    public static final int REQUEST_TYPE_10 = 10;

    /**
     * Used only by the HttpURLConnection path: 5 s to connect and 30 s to read.
     */
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int READ_TIMEOUT_MS = 30000;
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String CONTENT_TYPE_JSON = "application/json; charset=utf-8";
    /**
     * Starts as this request's own map, but setHeaders replaces it with the caller's map.
     */
    private Map<String, String> requestHeaders = new HashMap<>();
    private String method;
    private int requestType;
    private byte[] content;
    private String url;
    private final List<Interceptor<NapmRequest>> requestInterceptors = new ArrayList<>();
    private final List<Interceptor<HttpResponse>> responseInterceptors = new ArrayList<>();

    /**
     * The given headers are copied, so later changes to the caller's map do not reach this
     * request.
     */
    public NapmRequest(int requestType, Map<String, String> requestHeaders, byte[] content) {
        this.requestType = requestType;
        if (requestHeaders != null && requestHeaders.size() > 0) {
            this.requestHeaders.putAll(requestHeaders);
        }
        this.content = content;
    }

    public HttpResponse getResponseWithInterceptor() throws Exception {

        List<Interceptor<NapmRequest>> reqInterceptors = new ArrayList<>();
        reqInterceptors.add(new UrlInterceptor());
        reqInterceptors.add(new ConfigHeaderInterceptor());
        reqInterceptors.addAll(requestInterceptors);//combine with custom request interceptor
        // Request interceptors run in list order starting at index 0. This happens before the
        // transport is chosen, so whatever they change on this request is what gets sent.
        new InterceptorChain<NapmRequest>(this, reqInterceptors, 0).proceed(this);

        HttpResponse napmResponse;
        // The transport is chosen on each call from the current agent config; if MamAgent.get()
        // returns null, HttpURLConnection is used.
        if (MamAgent.get() != null && MamAgent.get().getConfig().getUserHttpClient() != null) {
            napmResponse = requestWithOkHttp();
        } else {
            napmResponse = requestWithConnection();
        }
        if (napmResponse == null) {
            AgentLogger.debug("[" + TAG + "]" + " getResponseWithInterceptor, napmResponse parse is null");
            return null;
        }
        // parse runs before the response interceptors, so they see the parsed result.
        napmResponse.parse();
        List<Interceptor<HttpResponse>> respInterceptors = new ArrayList<>();
        respInterceptors.add(new ConfigUpdateInterceptor());
        respInterceptors.addAll(responseInterceptors);
        new InterceptorChain<HttpResponse>(napmResponse, respInterceptors, 0).proceed(napmResponse);

        return napmResponse;
    }

    /**
     * No interceptors and no parse step run on this path.
     */
    public HttpResponse getResponse() throws Exception {
        if (MamAgent.get() != null && MamAgent.get().getConfig().getUserHttpClient() != null) {
            return requestWithOkHttp();
        } else {
            return requestWithConnection();
        }
    }

    /**
     * A null url or method, or null content on POST, fails inside the try. Like any error here, it
     * is rethrown as a new Exception that carries only the message. The connection is disconnected
     * in every case.
     */
    private HttpResponse requestWithConnection() throws Exception {
        HttpResponse rtn = new HttpResponse();
        HttpURLConnection connection = null;
        try {
            URL httpUrl = new URL(url);
            connection = (HttpURLConnection) httpUrl.openConnection();
            connection.setRequestMethod(method);
            // add headers
            if (requestHeaders != null && requestHeaders.size() > 0) {
                for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                    // Headers with null values are skipped, so the common headers may hold nulls.
                    if (entry.getValue() != null) {
                        connection.addRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);

            // Only POST sends a body, and it is always labelled JSON.
            if (method.equals(METHOD_POST)) {
                connection.setDoOutput(true);
                connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
                connection.setReadTimeout(READ_TIMEOUT_MS);
                connection.addRequestProperty(CONTENT_TYPE, CONTENT_TYPE_JSON);
                OutputStream out = connection.getOutputStream();
                out.write(content);
                out.close();
            }
            int httpResponseCode = connection.getResponseCode();
            rtn.setCode(httpResponseCode);
            // Any other code, including other 2xx codes, leaves only the status set, and the body
            // is not read.
            if (httpResponseCode == 200) {
                InputStream inputStream = connection.getInputStream();
                rtn.setBody(readStream(inputStream));
            }
        } catch (Exception e) {
            AgentLogger.info("getResponseWithURLConnection Exception : " + e.getMessage());
            throw new Exception("ResponseWithURLConnection Exception: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return rtn;
    }

    /**
     * Needs MamAgent.get() to be non-null and to carry a user client, which both callers check
     * first; executor errors propagate unwrapped.
     */
    private HttpResponse requestWithOkHttp() throws HttpClientException, IOException {
        AgentConfig config = MamAgent.get().getConfig();
        Object client = config.getUserHttpClient().getHttpClient();
        OkHttpExecutor executor = new OkHttpExecutor(client, this);
        return executor.execute();
    }

    /**
     * MamAgent.get() must be non-null. ProductDeviceId is added only when set, while the other
     * entries are put even when null and are dropped later by the send paths. ClientTime is the
     * time of this call in milliseconds.
     */
    public static Map<String, String> getCommonHeaders() {
        AgentConfig config = MamAgent.get().getConfig();
        Map<String, String> headers = new HashMap<>();
        headers.put("X-MAM-ProductKey", config.getProductKey());
        headers.put("X-MAM-DeviceId", config.getDeviceId());
        headers.put("X-MAM-ChannelInfo", config.getChannel());
        if (config.getProductDeviceId() != null) {
            headers.put("X-MAM-ProductDeviceId", config.getProductDeviceId());
        }
        headers.put("X-MAM-ProductUserId", config.getUserId());
        headers.put("X-NAPM-SDKVersion", AgentConfig.getSdkVersion());
        headers.put("X-NAPM-DeviceVersion", AgentUtil.getDeviceVersion());
        headers.put("X-NAPM-AppVersion", AgentUtil.getAppVersion(MamAgent.get().getAgentContext()));
        headers.put("X-NAPM-Platform", AgentUtil.getPlatform());
        headers.put("X-NAPM-DeviceName", AgentUtil.getModel());
        headers.put("X-MAM-ClientTime", String.valueOf(System.currentTimeMillis()));
        AgentLogger.debug("getCommonHeader : " + headers.toString());
        return headers;
    }

    /**
     * Builds {key, dataType, header}, where header holds app, device, SDK and user fields plus
     * dataUploadTime in milliseconds. org.json removes a key whose value is null, so a missing id
     * is left out. A JSONException is logged and the partly filled object is returned.
     */
    public static JSONObject getCommonContent(String mamType) {
        AgentConfig config = MamAgent.get().getConfig();
        JSONObject rtn = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            header.put("appVersion", AgentUtil.getAppVersion(MamAgent.get().getAgentContext()));
            header.put("dataUploadTime", String.valueOf(System.currentTimeMillis()));
            header.put("deviceId", config.getDeviceId());
            header.put("deviceNameVersion", AgentUtil.getModel() + " " + AgentUtil.getDeviceVersion());
            if (config.getProductDeviceId() != null) {
                header.put("productDeviceId", config.getProductDeviceId());
            }
            header.put("sdkVersion", AgentConfig.getSdkVersion());
            header.put("userId", config.getUserId());
            if (config.getAppUserId() != null){
                header.put("appUserId", config.getAppUserId());
            }

            rtn.put("key", config.getProductKey());
            rtn.put("dataType", mamType);
            rtn.put("header", header);
        } catch (JSONException e) {
            AgentLogger.error(TAG, e.getMessage());
        }
        AgentLogger.debug("getCommonContent : " + rtn.toString());
        return rtn;
    }

    /**
     * Package-private so that OkHttpExecutor decodes bodies the same way. REQUEST_TYPE_4 bodies
     * are read as GB2312 line by line with \n appended, so CRLF becomes LF and a final newline is
     * always added. Other types are copied in 1024-byte chunks and decoded with the platform
     * default charset.
     */
    String readStream(InputStream inputStream) throws IOException {
        if (requestType == REQUEST_TYPE_4) {
            StringBuilder result = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "GB2312"));
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
                result.append("\n");
            }
            inputStream.close();
            reader.close();
            return result.toString();
        } else {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            inputStream.close();
            String outString = outputStream.toString();
            outputStream.close();
            return outString;
        }
    }

    /**
     * Does nothing while the map is null, which only setHeaders(null) can cause.
     */
    public void addHeader(String key, String value) {
        if (this.requestHeaders != null) {
            this.requestHeaders.put(key, value);
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Keeps the caller's map itself, so later addHeader calls write into it.
     */
    public void setHeaders(Map<String, String> headers){
        this.requestHeaders = headers;
    }

    public void setRequestType(int requestType){
        this.requestType = requestType;
    }

    public int getRequestType() {
        return requestType;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, String> getHeaders() {
        return requestHeaders;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }
}
