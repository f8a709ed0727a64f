/*
 * Request type whose request method adapts a RequestListener to the Volley-style ResponseListener
 * and sorts each parsed response into success, empty or failure. The nested factory lets
 * RequestFactory build this type, and the two subclasses override only the body and its content
 * type. When enabled, a short toast shows the response message after the listener has been called.
 */
package request3;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import app.net.volley.ResponseListener;
import parser.Parser2;
import request.ConfiguredRequest;
import request.helpers.ResponseCodeChecker;
import request2.Request2;
import requestcore.RequestFactory;
import requestcore.RequestListener;

public class ToastRequest<T extends NGBaseDataBean> extends ConfiguredRequest<T> {

    public static class ToastRequestFactory<T extends NGBaseDataBean> extends RequestFactory<T> {

        public ToastRequestFactory(Request2 request2) {
            super(request2);
        }

        @Override
        protected ToastRequest<T> createRequest(Request2 request2, Parser2<T> parser) {
            return new ToastRequest<>(request2, parser);
        }
    }

    protected ToastRequest(@NonNull Request2 request2, Parser2<T> parser) {
        super(request2, parser);
    }

    public void request(final RequestListener<T> listener) {
        setListener(new ResponseListener<T>() {

            @Override
            public void onResponse(int id, T response) {
                if (listener != null) {
                    // The checks run in order, so a response that passes the success check never
                    // reaches the empty check; anything that passes neither is a failure.
                    if (ResponseCodeChecker.isSuccessNgCode(response)) {
                        listener.onSuccess(id, response);
                    } else if (ResponseCodeChecker.isEmptyResult(response)) {
                        listener.onEmptyResult(id, response);
                    } else {
                        listener.onFailure(id, response);
                    }

                    // The flag is read when the response arrives, so setShowToast takes effect for
                    // any response not yet delivered. No toast is shown when the listener is null
                    // or when an error is reported.
                    if (showToast && ResponseCodeChecker.isShowMsgResult(response)) {
                        Toast.makeText(Core.context(), response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onErrorResponse(int id, VolleyError error) {
                if (listener != null) {
                    listener.onErrorResponse(id, error);
                }
            }
        });
    }

    /**
     * Defaults to false, so no toast appears unless it is switched on.
     */
    private boolean showToast;

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }
}
