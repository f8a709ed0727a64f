/*
 * Volley request that sends the request bean's tag string as the raw body, encoded with the params
 * encoding, under a content type that can be overridden.
 */
package request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.net.volley.ResponseListener;
import parser.Parser2;
import request2.Request2;

import com.android.volley.AuthFailureError;

import java.io.UnsupportedEncodingException;

public class BodyRequest<T> extends ConfiguredRequest<T> {
    private String contentType = "";

    public BodyRequest(@NonNull Request2 requestBean, Parser2<T> parser, ResponseListener<T> responseListener) {
        super(requestBean, parser, responseListener);
    }

    public BodyRequest(@NonNull Request2 requestBean, Parser2<T> parser) {
        super(requestBean, parser);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // An empty tag means the request has no body at all.
        if (TextUtils.isEmpty(getRequestBean().getTag())) {
            return null;
        }
        final String encoding = getParamsEncoding();
        try {
            return getRequestBean().getTag().getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        // Until setContentType supplies a non-empty value, the body is declared as plain text with
        // the same charset used to encode it in getBody.
        if (TextUtils.isEmpty(contentType)) {
            return "text/plain; charset=" + getParamsEncoding();
        }
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
