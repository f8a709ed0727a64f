/*
 * Replaces any incoming state bean with null, whatever its contents are.
 */
package app.web2;

import com.netease.community.modules.web.web_api.bean.StateBean;

import web.bridge.StateTransformer;

public class EmptyStateProcessor implements StateTransformer {
    @Override
    public StateBean transform(StateBean stateBean) {
        return null;
    }
}
