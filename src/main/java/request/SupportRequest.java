/*
 * Base request that applies a 15-second timeout with no retries and starts its extra headers from
 * an empty map.
 */
package request;

import androidx.annotation.NonNull;

import app.net.volley.BaseRequest;

import com.android.volley.DefaultRetryPolicy;
import com.netease.newsreader.support.NRSupportConfig;
import com.netease.newsreader.support.Support;

import java.util.HashMap;
import java.util.Map;

public class SupportRequest<T> extends BaseRequest<T> {

    public SupportRequest(int method, @NonNull String url) {
        super(method, url);
        // The timeout is 15 * 1000 = 15000 ms, with 0 retries and multiplier 1. Subclasses may set
        // their own policy after this.
        setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1f));
    }

    @Override
    protected Map<String, String> getExtraHeaders() {
        // A new map is created on every call, so subclasses can add to it.
        Map<String, String> headers = new HashMap<>(16);
        NRSupportConfig config = Support.getInstance().getConfig();
        if (config != null) {
            config.getModifier();
        }
        return headers;
    }
}
