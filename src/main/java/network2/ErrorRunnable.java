/*
 * Runs on the core task queue to pass a Volley error's message to the task callback, and does
 * nothing when no callback is set.
 */
package network2;

import com.android.volley.VolleyError;

class ErrorRunnable implements Runnable {
    final TaskResponseListener vl;
    final VolleyError error;

    ErrorRunnable(TaskResponseListener listener, VolleyError err) {
        vl = listener;
        error = err;
    }

    @Override
    public void run() {
        if (vl.owner.task.getCallback() != null) {
            vl.owner.task.getCallback().onError(error.getMessage());
        }
    }
}
