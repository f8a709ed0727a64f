/*
 * Builds and interprets web page state beans. Handlers and transformers are chosen by the bean's
 * type string. A null bean, an empty type or an unknown type gets an empty handler or processor.
 * buildState turns a follow status change event into a userFollow state holding the user id and
 * the followed flag, and drops it when the cached state for that type already lists the same user.
 */
package app.state;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.follow.follow_api.bean.FollowResultBean;
import com.netease.community.modules.web.web_api.bean.StateBean;
import com.netease.community.multiplatform.protocol.impl.ntesapp.PostStateBridge;
import com.netease.newsreader.common.utils.StaticCacheHelper;

import follow.status.FollowStatusUtils;
import app.bridge4.EmptyStateHandler;
import app.bridge4.FeatureStateHandler;
import app.bridge4.FollowStateHandler;
import app.web2.EmptyStateProcessor;
import web.bridge.StateHandler;
import web.bridge.StateProvider;
import web.bridge.StateTransformer;

import java.util.HashMap;

public class StateResolver implements StateProvider {

    private Activity activity;

    public StateResolver(Activity activity) {
        this.activity = activity;
    }

    /**
     * True only when the bean cached under the given type has a valid key map whose values include
     * userId. For example, a cached key map of userIdOrEname to u1, checked with userId u1, gives
     * true.
     */
    private boolean hasFollowState(String type, String userId) {
        StateBean stateBean = StaticCacheHelper.getCache(PostStateBridge.Companion.getCacheKey()).get(type, StateBean.class);
        if (stateBean != null && DataUtils.valid(stateBean.getKey())) {
            return stateBean.getKey().containsValue(userId);
        }
        return false;
    }

    @Override
    public StateHandler createHandler(StateBean state) {
        if (state == null || TextUtils.isEmpty(state.getType())) {
            return new EmptyStateHandler();
        }
        // Only protocol and userFollow get real handlers; every other type string falls to the
        // empty handler.
        switch (state.getType()) {
            case "protocol":
                return new FeatureStateHandler(activity);
            case "userFollow":
                return new FollowStateHandler(activity);
            default:
                return new EmptyStateHandler();
        }
    }

    @Override
    public StateTransformer createTransformer(StateBean state) {
        if (state == null || TextUtils.isEmpty(state.getType())) {
            return new EmptyStateProcessor();
        }

        switch (state.getType()) {
            default:
                return new EmptyStateProcessor();
        }
    }

    @Override
    public StateBean buildState(String key, int status, int sc, Object postbody) {
        StateBean state = new StateBean();
        state.setKey(new HashMap<>(2));
        state.setState(new HashMap<>(2));
        // Any other key yields null. This key always yields a state, which is left without a type
        // and with empty maps when the body is not a FollowResultBean.
        if (TextUtils.equals(key, "key_follow_status_changed")) {
            if (postbody instanceof FollowResultBean) {
                FollowResultBean bean = (FollowResultBean) postbody;
                String followKey = bean.getFollowUserId();
                state.setType("userFollow");
                state.getKey().put("userIdOrEname", followKey);
                state.getState().put("followed", FollowStatusUtils.isFollowed(bean.getFollowStatus()));
                // Returns null instead of the state when the cache already lists this user, so
                // nothing is returned for a user already present in the cached state.
                if (hasFollowState("userFollow", followKey)) {
                    return null;
                }
            }
            return state;
        }
        return null;
    }

}
