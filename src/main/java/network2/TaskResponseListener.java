/*
 * Receives Volley's outcome for a handler's task and re-posts it as a queued job on the core task
 * module. Successes are delivered by deliverResult and errors by ErrorRunnable.
 */
package network2;

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import com.netease.cm.core.module.task.TaskModule;
import com.netease.sdk.request.RequestTask;

import app.net.volley.ResponseListener;

class TaskResponseListener implements ResponseListener<String> {

    final RequestHandler2 owner;

    TaskResponseListener(RequestHandler2 handler) {
        owner = handler;
    }

    @Override
    public void onResponse(int i, String s) {
        TaskModule task = Core.task();
        RequestTask rt = owner.task;
        task.call(() -> deliverResult(rt, s)).enqueue();
    }

    private void deliverResult(RequestTask rt, String s) {
        if (rt.getCallback() != null) {
            // Passes the header lookup that BodyVolleyRequest stored, which is null if no response
            // headers were seen.
            rt.getCallback().onResult(s, owner.headerGetter);
        }
    }

    @Override
    public void onErrorResponse(int i, VolleyError volleyError) {
        Core.task().call(new ErrorRunnable(this, volleyError)).enqueue();
    }
}
