/*
 * Receives StateBean results and a separate signal that handling has finished.
 */
package web.bridge;

import com.netease.community.modules.web.web_api.bean.StateBean;

public interface StateCallback {
    public void onStateReceived(StateBean result);
    public void onFinished();
}
