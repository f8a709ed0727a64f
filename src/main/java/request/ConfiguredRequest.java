/*
 * Builds a Volley request from a Request2 bean. The method code and resolved URL are fixed at
 * construction, along with the parser, listener, and a retry policy using the bean's timeout.
 * Headers and POST form parameters are read from the same bean each time Volley asks for them.
 */
package request;

import androidx.annotation.NonNull;

import app.net.volley.ResponseListener;
import parser.Parser2;
import parser.TypedParser;
import request.helpers.UrlUtils;
import request2.Request2;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.netease.newsreader.support.request.core.MethodType;

import java.util.Map;

public class ConfiguredRequest<T> extends SupportRequest<T> {
    private Request2 mRequestInfo;

    public ConfiguredRequest(@NonNull Request2 requestInfo, Parser2<T> parser) {
        this(requestInfo, parser, null);
    }

    public ConfiguredRequest(@NonNull Request2 requestInfo, Parser2<T> parser, ResponseListener<T> responseListener) {
        super(UrlUtils.methodCode(requestInfo.getMethod()), UrlUtils.resolveUrl(requestInfo));
        // 设置请求结果解析器
        setParser(parser);
        // 设置结果回调
        setListener(responseListener);
        // This replaces the parent's policy: it uses the bean's timeout with zero retries and a
        // backoff multiplier of 1.
        setRetryPolicy(new DefaultRetryPolicy(requestInfo.getTimeout(), 0, 1f));

        mRequestInfo = requestInfo;
    }

    /**
     * Wraps the class in a TypedParser and uses no response listener.
     */
    public ConfiguredRequest(Request2 request, Class<T> cls) {
        this(request, new TypedParser<T>(cls));
    }


    @Override
    protected Map<String, String> getExtraHeaders() {
        // 附加自定义http请求头
        Map<String, String> baseHeaders = super.getExtraHeaders();
        // The bean's own headers are merged with the base headers from SupportRequest.
        return UrlUtils.mergeHeaders(mRequestInfo.getHeaders(), baseHeaders);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Form parameters are sent only for POST; every other method uses the parent's parameters.
        if (mRequestInfo.getMethod() == MethodType.POST) {
            // 设置post请求表单参数
            return UrlUtils.toParamMap(mRequestInfo.getFormParams());
        }

        return super.getParams();
    }

    /**
     * Sets a listener that hears just the data or just the failure.
     */
    public ConfiguredRequest<T> setCallback(RequestListener<T> listener) {
        setListener(listener);
        return this;
    }

    public Request2 getRequestBean() {
        return mRequestInfo;
    }
}
