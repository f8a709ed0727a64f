/*
 * Answers every state request by signalling completion at once, without reading the bean; a null
 * callback is skipped.
 */
package app.bridge4;

import com.netease.community.modules.web.web_api.bean.StateBean;

import web.bridge.StateCallback;
import web.bridge.StateHandler;

public class EmptyStateHandler implements StateHandler {

    @Override
    public void handle(StateBean bean, StateCallback callback) {
        if (callback != null) {
            callback.onFinished();
        }
    }
}
