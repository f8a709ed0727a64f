/*
 * Request variant that sends the request bean's tag string as a JSON body; its nested factory
 * builds this type in place of the base request.
 */
package request3;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.io.UnsupportedEncodingException;

import parser.Parser2;
import request2.Request2;
import requestcore.RequestFactory;

public class JsonBodyRequest<T extends NGBaseDataBean> extends ToastRequest<T> {

    public static class JsonBodyRequestFactory<T extends NGBaseDataBean> extends RequestFactory<T> {

        public JsonBodyRequestFactory(Request2 request2) {
            super(request2);
        }

        @Override
        protected ToastRequest<T> createRequest(Request2 request2, Parser2<T> parser) {
            return new JsonBodyRequest<>(request2, parser);
        }
    }

    protected JsonBodyRequest(@NonNull Request2 request2, Parser2<T> parser) {
        super(request2, parser);
    }

    @Override
    public byte[] getBody() {
        // An empty or null tag means no body at all; an unsupported encoding also falls through to
        // null after the stack trace is printed.
        if (TextUtils.isEmpty(getRequestBean().getTag())) {
            return null;
        }
        try {
            return getRequestBean().getTag().getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getBodyContentType() {
        // Uses the same encoding as getBody, so the declared charset matches the bytes that are
        // sent.
        return "application/json; charset=" + getParamsEncoding();
    }
}
