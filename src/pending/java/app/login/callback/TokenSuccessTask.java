/*
 * Delivers a successful token response to the listener when run, passing the whole JSON response
 * as a hex-encoded string.
 */
package app.login.callback;

import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import org.json.JSONObject;

import app.login.LoginHelper;

/** Token onSuccess 回调 Runnable。 */
public class TokenSuccessTask implements Runnable {
    public final QuickLoginTokenListener listener;
    public final String requestId;
    public final JSONObject response;

    public TokenSuccessTask(
            LoginSession session, QuickLoginTokenListener listener,
            String requestId, JSONObject response) {
        this.listener = listener;
        this.requestId = requestId;
        this.response = response;
    }

    @Override
    public void run() {
        if (listener != null) {
            // The response is serialized and hex-encoded only when a listener is present.
            listener.onGetTokenSuccess(requestId, LoginHelper.toHex(response.toString()));
        }
    }
}
