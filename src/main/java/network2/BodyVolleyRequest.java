/*
 * Adapts a RequestTask to a Volley string request. The body and content type come from the owning
 * handler's task when it supplies them, and otherwise from the parent request. Response headers
 * are handed back to the handler as a lookup, which TaskResponseListener later passes to the task
 * callback.
 */
package network2;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import parser.Parser2;
import request.ConfiguredRequest;
import request2.Request2;

class BodyVolleyRequest extends ConfiguredRequest<String> {

    final RequestHandler2 owner;

    BodyVolleyRequest(RequestHandler2 handler, Request2 request, Parser2<String> parser2) {
        super(request, parser2);
        owner = handler;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A String payload takes priority over the parent's body. It is encoded with the platform
        // default charset, so how non-ASCII text is encoded depends on that setting.
        if (owner.task.getData() != null && owner.task.getData() instanceof String) {
            return ((String) owner.task.getData()).getBytes();
        }
        byte[] data = super.getBody();
        // Never returns null: an absent parent body becomes an empty array.
        return data == null ? new byte[0] : data;
    }

    @Override
    public String getBodyContentType() {
        if (owner.task.getHeaders() != null && owner.task.getHeaders().get("Content-Type") instanceof String) {
            return (String) owner.task.getHeaders().get("Content-Type");
        }
        return super.getBodyContentType();
    }

    @Override
    protected String parseBody(NetworkResponse response) throws UnsupportedEncodingException {
        Map<String, String> headers = response.headers;
        if (headers != null) {
            // Stored on the shared handler before parsing, so the later result callback can read
            // headers through it.
            owner.headerGetter = headers::get;
        }
        return super.parseBody(response);
    }
}
