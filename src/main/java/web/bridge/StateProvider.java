/*
 * Supplies a transformer and a handler for a state, and builds a StateBean from a type, message
 * id, result code and data.
 */
package web.bridge;

import com.netease.community.modules.web.web_api.bean.StateBean;

public interface StateProvider {
    public StateTransformer createTransformer(StateBean state);
    public StateHandler createHandler(StateBean state);
    public StateBean buildState(String stateType, int msgId, int resultCode, Object data);
}
