/*
 * Adapts a Volley Request so subclasses override small hooks instead of Volley internals.
 * parseNetworkResponse records the X-NR-Trace-Id header, and parseBody decodes the body,
 * optionally decrypts it and parses it with the Parser2 set on the request. The optional
 * ResponseTransformer is then applied, and a null result fails the request. Results and errors
 * reach the ResponseListener with the caller's requestId, and cancel drops the parser, listener
 * and transformer and notifies the CancelCallback.
 */
package app.net.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.netease.cm.core.log.NTLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import parser.Parser2;
import text.escape.DecryptUtils;

/**
 * 用于volley的适配器类
 * 便于子类重写
 *
 */
public class BaseRequest<T> extends Request<T> {

    protected String logTag = getClass().getSimpleName();

    private ResponseListener<T> listener;
    private Parser2<T> parser;
    private Map<String, String> extraHeaders;

    private Priority priority = Priority.NORMAL;

    private ResponseTransformer<T> transformer;

    /**
     * Fixed value with no setter, read only through getAppPackage.
     */
    private String appPackage = "com.netease.newsreader.main";

    /**
     * On by default; setDecryptEnabled(false) makes parseBody hand the decoded text to parseString
     * unchanged.
     */
    private boolean decryptEnabled = true;

    public BaseRequest(int method, String url) {
        // No Volley error listener is passed because failures go to the ResponseListener through
        // the deliverError override. Caching starts off.
        super(method, url, null);
        setShouldCache(false);
    }

    /**
     * 获取缓存相关header的解释器
     */
    protected Cache.Entry parseCacheHeaders(NetworkResponse response) {
        return HttpHeaderParser.parseCacheHeaders(response);
    }

    /**
     * 获取需要更添加的自定义header
     */
    protected Map<String, String> getExtraHeaders() {
        return null;
    }

    public String getAppPackage() {
        return appPackage;
    }

    @Override
    public void cancel() {
        NTLog.d(logTag, "cancel request:" + getUrl());

        // Once these are cleared, a response parsed after cancel has no parser, so parseString
        // yields null and nothing reaches the old listener.
        parser = null;
        listener = null;
        transformer = null;
        setTag(null);

        if (cancelCallback != null) {
            cancelCallback.onCancel(requestId);
        }
        // Cleared after notifying, so a second cancel does not call onCancel again.
        cancelCallback = null;
        super.cancel();
    }

    @Override
    public void deliverError(VolleyError error) {
        // The status code part is empty when the error or its network response is null.
        NTLog.e(logTag, "deliverError:" + getUrl()
                + " ;Error:" + error + ";StatusCode:"
                + (error != null && error.networkResponse != null ? error.networkResponse.statusCode :
                ""));

        if (listener != null) {
            listener.onErrorResponse(requestId, error);
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(requestId, response);
        }
    }

    public int getRequestId() {
        return requestId;
    }

    public ResponseListener<T> getListener() {
        return listener;
    }

    private String traceId;

    public String getTraceId() {
        return traceId;
    }

    /**
     * 禁止子类重写，若要添加自定义的header，可重写 {@link BaseRequest#getExtraHeaders()}
     */
    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        // Built once and cached, so shouldGzip and getExtraHeaders are read only on the first
        // call, and later changes to them are not seen.
        if (extraHeaders == null) {
            extraHeaders = new HashMap<>(16);

            if (shouldGzip()) {
                extraHeaders.put("Content-Encoding", "gzip");// 请求内容是否压缩
            }

            Map<String, String> headers = getExtraHeaders();
            if (headers != null && !headers.isEmpty()) {
                extraHeaders.putAll(headers);
            }
        }

        return extraHeaders;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    public boolean shouldGzip() {
        return false;
    }

    protected T parseBody(NetworkResponse response) throws UnsupportedEncodingException {
        // The charset comes from the Content-Type header, falling back to UTF-8. An unknown
        // charset throws and ends as a ParseError.
        String charset = HttpHeaderParser.parseCharset(response.headers,
                "UTF-8");
        String string = new String(response.data, charset);

        if (decryptEnabled)
            string = DecryptUtils.decrypt(string);

        return parseString(string);
    }

    public BaseRequest<T> setParser(Parser2<T> parser) {
        this.parser = parser;
        return this;
    }

    /**
     * 子类可重写该方法对请求的字符串进行解析，
     * 未设置解析器时返回 null
     */
    @Deprecated
    protected T parseString(String value) {
        // With no parser the result is null, which parseNetworkResponse turns into a "data is
        // null!" error.
        if (parser != null) {
            return parser.parse(value);
        }

        return null;
    }

    /**
     * 设置请求优先级BaseRequest
     */
    public BaseRequest<T> setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    /**
     * 允许对响应数据进行一些特殊转换
     */
    protected T transform(T object) {
        // With no transformer the object passes through unchanged; a transformer returning null
        // turns the response into an error.
        return transformer != null ? transformer.transform(getRequestId(), object) : object;
    }

    /**
     * Public wrappers that let other classes reach the protected deliverResponse and
     * parseNetworkResponse.
     */
    public void deliver(T t) {
        deliverResponse(t);
    }

    public Response<T> parseNetwork(NetworkResponse response) {
        return this.parseNetworkResponse(response);
    }

    /**
     * Stays 0 until setRequestId is called; it is the id given to each listener and cancel
     * callback.
     */
    private int requestId;

    public BaseRequest<T> setRequestId(int requestId) {
        this.requestId = requestId;
        return this;
    }

    /**
     * 若要对响应结果进行解析，可重写
     * {@link BaseRequest#parseString(String)}
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            if (response.headers.containsKey("X-NR-Trace-Id")) {
                traceId = response.headers.get("X-NR-Trace-Id");
            }
            // Parsing and decryption run in parseBody before transform. Any exception from either
            // is logged and returned as a ParseError instead of propagating.
            T data = parseBody(response);
            data = transform(data);
            if (data != null) {
                return Response.success(data, parseCacheHeaders(response));
            } else {
                return Response.error(new VolleyError("data is null!"));
            }
        } catch (Exception e) {
            NTLog.e(logTag, e);
            return Response.error(new ParseError(e));
        }
    }

    public BaseRequest<T> setTransformer(ResponseTransformer<T> transformer) {
        this.transformer = transformer;
        return this;
    }

    public interface ResponseTransformer<T> {
        T transform(int requestId, T data);
    }

    private CancelCallback cancelCallback;

    public BaseRequest<T> setCancelCallback(CancelCallback callback) {
        cancelCallback = callback;
        return this;
    }

    public BaseRequest<T> setListener(ResponseListener<T> responseListener) {
        this.listener = responseListener;
        return this;
    }

    @Override
    public BaseRequest<?> setTag(Object tag) {
        super.setTag(tag);
        return this;
    }

    @Override
    public String toString() {
        // A canceled request reads like " [X] NORMAL " followed by its URL.
        return (isCanceled() ? " [X] " : " ") + getPriority() + " " + getUrl();
    }

    public BaseRequest<T> setDecryptEnabled(boolean decryptEnabled) {
        this.decryptEnabled = decryptEnabled;
        return this;
    }
}
