/*
 * Processes an input StateBean and reports through the given StateCallback.
 */
package web.bridge;

import com.netease.community.modules.web.web_api.bean.StateBean;

public interface StateHandler {
    public void handle(StateBean input, StateCallback callback);
}
