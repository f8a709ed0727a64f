/*
 * Collects the settings for one HTTP request: method, query params, JSON body, headers, retry
 * error codes, host type and path. The target Uri is derived from host type and path through
 * XUrl.createUrl. It is rebuilt only by setPath and by setUseIpv6Backup, so setHostType must come
 * before setPath to take effect. Setters return this for chaining, and getters hand out the live
 * collections.
 */
package com.netease.urs.ext.http;

import android.net.Uri;

import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.urs.NetworkUtil2;
import com.netease.urs.HttpConfig2;
import com.netease.urs.modules.calculationverification.PuzzleResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder2 {

    /**
     * Starts at the default host, and RequestExecutor reads it back when the request runs.
     */
    private XUrl.HostType hostType = XUrl.HostType.DEFAULT_HOST_TYPE;

    private String method = "POST";

    private final Map<String, Object> params = new HashMap<>();

    private final JSONObject jsonBody = new JSONObject();

    private final Map<String, Object> headers = new HashMap<>();

    /**
     * Starts with three codes. addErrorCodes only appends, so these can't be removed.
     */
    private int[] errorCodes = new int[]{12010, 12020, 12040};

    private String path;

    private Uri uri;

    private PuzzleResult puzzleResult;

    /***
     * 标识是否使用过ipv6备份域名
     */
    private boolean useIpv6Backup;

    /**
     * 接口返回值是否允许为空
     */
    private boolean allowNullResult = true;

    //http config
    private HttpConfig2 client;

    /**
     * Combines the current hostType and path into an https Uri, replacing any Uri given through
     * setUri.
     */
    private void buildUri() {
        this.uri = XUrl.createUrl(this.hostType.host, this.path);
    }

    public void setPuzzleResult(PuzzleResult result) {
        this.puzzleResult = result;
    }

    /**
     * The flag is always stored, but the host switches to the IPv6 backup, and the Uri is rebuilt,
     * only when the flag is true and the device reports IPv6 available. Otherwise the host and Uri
     * stay as they were.
     */
    public void setUseIpv6Backup(boolean useIpv6Backup) {
        this.useIpv6Backup = useIpv6Backup;
        if (useIpv6Backup && NetworkUtil2.isIPv6Available(AbstractSDKInstance.APPLICATION_CONTEXT)) {
            this.hostType = XUrl.HostType.BACKUP_IPV6_HOST_TYPE;
            buildUri();
        }
    }

    /**
     * Returns the live map, so changes made through it show up in the request.
     */
    public Map<String, Object> getParams() {
        return params;
    }

    public XUrl.HostType getHostType() {
        return hostType;
    }

    public HttpConfig2 getClient() {
        return client;
    }

    public String getMethod() {
        return method;
    }

    public JSONObject getJsonBody() {
        return jsonBody;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public String getPath() {
        return path;
    }

    public PuzzleResult getPuzzleResult() {
        return puzzleResult;
    }

    public Uri getUri() {
        return uri;
    }

    public String getUriPath() {
        if (uri == null) {
            return null;
        }
        return uri.getPath();
    }

    public boolean getAllowNullResult() {
        return allowNullResult;
    }

    public boolean isGet() {
        return "GET".equals(method);
    }

    public boolean isPost() {
        return "POST".equals(method);
    }

    public RequestBuilder2 usePost() {
        method = "POST";
        return this;
    }

    public RequestBuilder2 setAllowNullResult(boolean allowNullResult) {
        this.allowNullResult = allowNullResult;
        return this;
    }

    public RequestBuilder2 addHeader(String key, Object value) {
        headers.put(key, value);
        return this;
    }

    /**
     * Set directly, and replaced by the next setPath or an IPv6 switch.
     */
    public RequestBuilder2 setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    /**
     * The Uri is rebuilt here from the current hostType, so the host type must be set before this
     * call.
     */
    public RequestBuilder2 setPath(String path) {
        this.path = path;
        buildUri();
        return this;
    }

    /**
     * org.json throws for a null key or a non-finite number; that field is then skipped with only
     * a printed stack trace.
     */
    public RequestBuilder2 addJsonField(String key, Object value) {
        try {
            jsonBody.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Does not rebuild the Uri. The change reaches the Uri only through a later setPath.
     */
    public void setHostType(XUrl.HostType hostType) {
        this.hostType = hostType;
    }


    public RequestBuilder2 useGet() {
        method = "GET";
        return this;
    }


    public int[] getErrorCodes() {
        return errorCodes;
    }

    public RequestBuilder2 addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /**
     * Chosen over the Object overload for String values. Both overloads write into the same map,
     * so a repeated key replaces the earlier value.
     */
    public RequestBuilder2 addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    /**
     * Builds a longer copy, keeping order and duplicates. From the three defaults,
     * addErrorCodes(1, 2) gives five entries. Null leaves the array unchanged.
     */
    public RequestBuilder2 addErrorCodes(int... args) {
        if (args != null) {
            int[] codes = new int[errorCodes.length + args.length];
            System.arraycopy(errorCodes, 0, codes, 0, errorCodes.length);
            System.arraycopy(args, 0, codes, errorCodes.length, args.length);
            errorCodes = codes;
        }
        return this;
    }

    public void setClient(HttpConfig2 client) {
        this.client = client;
    }
}
