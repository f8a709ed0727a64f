/*
 * Turns a bridge state request about a user into a follow request, then reports the resulting
 * follow status back. handle checks the bean and hands off to followUser, which builds
 * FollowParams and queues the call on VolleyManager. The answer arrives later in the
 * ResultCallback. It overwrites the bean's own "followed" entry before delivering the same bean.
 */
package app.bridge4;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.follow.follow_api.bean.FollowResultBean;
import com.netease.community.modules.follow.follow_api.params.FollowParams;
import com.netease.community.modules.web.web_api.bean.StateBean;

import java.util.Map;

import app.follow.ResultCallback;
import follow2.FollowApi;
import follow.status.FollowStatusUtils;
import volley.VolleyManager;
import web.bridge.StateCallback;
import web.bridge.StateHandler;

/**
 * 存取关注状态
 */
public class FollowStateHandler implements StateHandler {
    private Activity activity;

    public FollowStateHandler(Activity activity) {
        this.activity = activity;
    }

    private void followUser(String id, String channelName, StateBean data, StateCallback callback) {
        if (!DataUtils.valid(id) || data == null || !DataUtils.valid(data.getState())) {
            return;
        }

        FollowParams params = new FollowParams.FollowParamsBuilder()
                .setFollowUserId2(id)
                .setGFrom2(channelName)
                .build();

        VolleyManager.addRequest(FollowApi.followUser(this.activity, params, new ResultCallback<FollowResultBean>() {
            @Override
            public void onResult(boolean success, FollowResultBean data1) {
                // Writes FollowStatusUtils.isFollowed of the returned status into the request's
                // state map in place, so the caller's bean carries the answer.
                data.getState().put("followed", FollowStatusUtils.isFollowed(data1.getFollowStatus()));
                callback.onStateReceived(data);
            }
        }));
    }

    @Override
    public void handle(StateBean bean, StateCallback callback) {
        Map<String, String> key = bean.getKey();
        Map<String, Object> dataMap = bean.getState();
        // Unlike the feature handler, an invalid bean returns here without any callback, so the
        // caller gets no finish signal.
        if (!DataUtils.valid(key) || !DataUtils.valid(dataMap)) {
            return;
        }

        String targetId = key.get("userIdOrEname");
        Object followed = dataMap.get("followed");
        String from = key.get("from");
        // The incoming "followed" value is only type-checked; its true or false does not select
        // the action, because followUser is the only call made.
        if ((followed instanceof Boolean)
                && !TextUtils.isEmpty(targetId)) {

            followUser(targetId, from, bean, callback);

        }
    }

}
