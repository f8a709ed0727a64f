/*
 * Sends a HEAD request to a URL through WebCore's engine, copying the stored user agent into both
 * the user-agent and user-agent-custom headers when one is set. Without an engine,
 * newEngineRequest returns null and nothing is executed.
 */
package app.util4;

import android.text.TextUtils;

import com.netease.sdk.request.RequestTask;

import app.webcore.WebCore;

import com.netease.sdk.request.RequestHandle;

import java.util.HashMap;

public class HeadRequester {
    public static void sendHeadRequest(String url, RequestTask.RequestCallback requestCallback) {
        RequestTask task = new RequestTask();
        task.setMethod("head");
        task.setUrl(url);
        String ua = WebCore.getInstance().getUserAgent();
        if (!TextUtils.isEmpty(ua)) {
            HashMap<String, String> headers = new HashMap<>(1);
            headers.put("user-agent", ua);
            headers.put("user-agent-custom", ua);
            task.setHeaders(headers);
        }
        task.setCallback(requestCallback);
        RequestHandle handle = WebCore.newEngineRequest(task);
        if(handle != null){
            handle.execute();
        }
    }
}
