package followstatus;

import android.content.Context;

import com.netease.community.modules.follow.follow_api.params.FollowParams;
import com.netease.newsreader.common.base.view.status.StatusDataHolder;

import follow2.FollowApi;
import request.ConfiguredRequest;
import volley.VolleyManager;

/**
 * Follow state behind a follow button (written from its callers, FollowApi.newStatusAdapter and
 * FollowView): a click sends the follow or unfollow request for the held params (follow type 2 is a
 * motif, any other type a user); the request helper stores the new status in the params, and the
 * observers are told once the result is in, success or not.
 */
public class FollowStatusHolder extends StatusDataHolder<FollowParams> {

    @Override
    public boolean isAvailable(Context context) {
        return getData() != null;
    }

    @Override
    public void loadData(Context context) {
        FollowParams params = getData();
        if (params == null) {
            return;
        }
        ConfiguredRequest<?> request;
        if (params.getFollowType() == 2) {
            request = FollowApi.subscribeSubject(context, params, (success, data) -> notifyObservers());
        } else {
            request = FollowApi.followUser(context, params, (success, data) -> notifyObservers());
        }
        if (request != null) {
            VolleyManager.addRequest(request);
        }
    }
}
