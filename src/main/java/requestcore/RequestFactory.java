/*
 * Gathers, through chained setters, what a ToastRequest needs, then builds it. The subclass
 * creates the request from the Request2 description and the parser; build then sets the toast
 * flag, attaches one result receiver and adds the tag. Setters may be called in any order before
 * build, and each build makes a new request from the current settings.
 */
package requestcore;

import com.android.volley.VolleyError;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import app.net.volley.ResponseListener;
import callback.ResponseCallback;
import parser.Parser2;
import request2.Request2;
import request3.ToastRequest;

/**
 * Collects a request description, a parser and a listener or callback, and builds the request.
 */
public abstract class RequestFactory<T extends NGBaseDataBean> {
    private final Request2 request2;
    private Parser2<T> parser;
    private ResponseListener<T> listener;
    private ResponseCallback<T> callback;
    private RequestListener<T> checkedListener;
    private Object tag;
    private boolean showToast;

    public RequestFactory(Request2 request2) {
        this.request2 = request2;
    }

    /**
     * Subclasses make the concrete request. build then sets the toast flag, the receiver and the
     * tag on whatever this returns.
     */
    protected abstract ToastRequest<T> createRequest(Request2 request2, Parser2<T> parser);

    public RequestFactory<T> setParser(Parser2<T> parser) {
        this.parser = parser;
        return this;
    }

    /**
     * Alias of setParser for the shorter chaining style.
     */
    public RequestFactory<T> parser(Parser2<T> parser) {
        return setParser(parser);
    }

    public RequestFactory<T> setListener(ResponseListener<T> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A listener that hears success, empty result, failure and error apart; it replaces a plain
     * listener.
     */
    public RequestFactory<T> setListener(RequestListener<T> listener) {
        this.checkedListener = listener;
        return this;
    }

    /**
     * Alias of the plain setListener overload.
     */
    public RequestFactory<T> listener(ResponseListener<T> listener) {
        return setListener(listener);
    }

    /**
     * The callback hears success, empty result, failure and error apart; it replaces a listener.
     */
    public RequestFactory<T> setCallback(ResponseCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public RequestFactory<T> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public RequestFactory<T> showToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    public ToastRequest<T> build() {
        ToastRequest<T> request = createRequest(request2, parser);
        // The flag is always applied, so a factory never given showToast(true) builds a request
        // with the flag false.
        request.setShowToast(showToast);
        // Only one receiver is attached. A checked listener wins over a callback, and a callback
        // wins over a plain listener. With none set, build attaches no receiver.
        if (checkedListener != null) {
            request.request(checkedListener);
        } else if (callback != null) {
            // The callback is copied to a local, so a later setCallback on this factory leaves an
            // already built request unchanged.
            final ResponseCallback<T> cb = callback;
            // Each of the four outcomes goes to the callback method of the same meaning, with the
            // same request id.
            request.request(new RequestListener<T>() {
                @Override
                public void onSuccess(int requestId, T response) {
                    cb.onParsed(requestId, response);
                }

                @Override
                public void onEmptyResult(int requestId, T response) {
                    cb.onNoData(requestId, response);
                }

                @Override
                public void onFailure(int requestId, T response) {
                    cb.onFailure(requestId, response);
                }

                @Override
                public void onErrorResponse(int requestId, VolleyError error) {
                    cb.onErrorResponse(requestId, error);
                }
            });
        } else if (listener != null) {
            request.setListener(listener);
        }
        // With a null tag, setTag is not called at all.
        if (tag != null) {
            request.setTag(tag);
        }
        return request;
    }
}
