/*
 * Mutable settings for one request, read by HttpRequestImpl: the URL, raw body bytes, form fields
 * used when there is no body, the gzip flag, GET versus POST, and a timeout in milliseconds.
 */
package network;

import java.util.Map;

public class RequestParams {

    private String url;
    private Map<String, String> headers;
    private boolean gzip = false;
    private byte[] body;
    private boolean get = false;
    /**
     * Zero or less keeps the shared client's 15,000 ms timeouts; a positive value replaces all
     * three.
     */
    private int timeout;

    public RequestParams() {
    }

    public byte[] getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getUrl() {
        return url;
    }

    public boolean isGzip() {
        return gzip;
    }


    public boolean isGet() {
        return get;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setGzip(boolean gzip) {
        this.gzip = gzip;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
