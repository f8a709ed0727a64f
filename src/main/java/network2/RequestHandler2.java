/*
 * Runs one SDK RequestTask through Volley. It logs the task, may rewrite its URL, wraps it in a
 * BodyVolleyRequest with a string parser and a TaskResponseListener, and queues it. The handler is
 * shared state: the request reads task from it and writes headerGetter into it.
 */
package network2;

import android.text.TextUtils;

import com.netease.sdk.request.RequestTask;

import app.config2.RequestBuilder2;
import app.config2.UrlConstants;
import app.util4.LogUtils;
import app.net.volley.BaseRequest;
import parser.StringParser;
import urls.UrlUtils;
import volley.VolleyManager;
import app.webcore.WebCore;
import com.netease.sdk.request.RequestHandle;

class RequestHandler2 implements RequestHandle {

    final WebConfigProvider owner;

    final RequestTask task;

    /**
     * Null until a parsed response carries headers, so the result callback can receive null.
     */
    RequestTask.ResponseProcessor headerGetter;

    RequestHandler2(WebConfigProvider provider, RequestTask requestTask) {
        owner = provider;
        task = requestTask;
    }

    @Override
    public void execute() {
        LogUtils.logDebug("Request", task.toString());
        // For this one URL, a built query string replaces the task URL before
        // UrlUtils.createRequest reads the task.
        if (TextUtils.equals(UrlConstants.clanFtUrl, task.getUrl())) {
            WebCore.getInstance().setBaseUrl(RequestBuilder2.buildQueryString());
            task.setUrl(RequestBuilder2.buildQueryString());
        }

        BaseRequest r = new BodyVolleyRequest(this, UrlUtils.createRequest(task), new StringParser());
        r.setListener(new TaskResponseListener(this))
                .setDecryptEnabled(false);
        VolleyManager.addRequest(r);
    }
}
