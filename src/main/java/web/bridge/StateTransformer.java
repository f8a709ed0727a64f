/*
 * Maps one StateBean to another StateBean.
 */
package web.bridge;

import com.netease.community.modules.web.web_api.bean.StateBean;

public interface StateTransformer {
    public StateBean transform(StateBean input);
}
