/*
 * Sends one user id to the server as a type 9 NapmRequest, which UrlInterceptor routes to the
 * config's user-id URL, and reports the outcome through Callback2. The finally block picks the
 * callback: an indexValue in the JSON reply gives onSuccess, a 400 status without one gives no
 * callback, and any other outcome gives onRetry.
 */
package com.netease.mam.agent.userid;

import com.netease.mam.agent.net.HttpResponse2;
import com.netease.mam.agent.net.NapmRequest;
import com.netease.mam.agent.util.AgentLogger;
import com.netease.mam.agent.util.AgentUtil2;

import org.json.JSONObject;

public class UserIdRequestTask implements Runnable {
    private static final String TAG = "a";

    private final String body;
    private final Callback2 callback;

    interface Callback2 {
        void onSuccess(long indexFromServe);

        void onRetry();
    }

    private static final int STATUS_BAD_REQUEST = 400;

    public UserIdRequestTask(String body, Callback2 callback) {
        this.body = body;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpResponse2 response = null;
        long indexFromServe = -1L;
        int code = -1;
        try {
            byte[] bytes = body.getBytes("utf-8");
            NapmRequest request = new NapmRequest(9, null, bytes);

            // Returning here with no network still runs the finally block; indexFromServe and code
            // are both -1, so the callback gets onRetry.
            if (AgentUtil2.getNetworkState() <= 0) {
                return;
            }
            response = request.execute();
            String responseData = response.getData();
            JSONObject jsonResponse = new JSONObject(responseData);
            if (jsonResponse.has("indexValue")) {
                indexFromServe = jsonResponse.getLong("indexValue");
            }
            // The status is read only after the body parses, so a body that is not valid JSON
            // throws first and leaves code at -1. That leads to a retry even for a 400.
            code = response.getCode();
        } catch (Exception e) {
            AgentLogger.error(TAG, "run error : " + e.getMessage());
        } finally {
            if (callback != null) {
                if (indexFromServe != -1L) {
                    callback.onSuccess(indexFromServe);
                } else if (code != STATUS_BAD_REQUEST) {
                    callback.onRetry();
                }
            }

        }

    }
}
