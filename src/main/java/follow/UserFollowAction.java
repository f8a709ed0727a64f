/*
 * Adapts user following to FollowViewFactory by returning the request from FollowApi.followUser.
 * Only a failed result triggers a notify on the status holder, and only when a holder was given.
 */
package follow;

import android.content.Context;

import app.follow.FollowViewFactory;
import app.follow.ResultCallback;

import com.netease.community.modules.follow.follow_api.bean.FollowResultBean;
import com.netease.community.modules.follow.follow_api.params.FollowParams;
import com.netease.newsreader.common.base.view.status.StatusDataHolder;

import follow2.FollowApi;

import request.ConfiguredRequest;

public class UserFollowAction implements FollowViewFactory {
    @Override
    public ConfiguredRequest createView(final Context context, final FollowParams params, final StatusDataHolder holder) {
        return FollowApi.followUser(context, params, new ResultCallback<FollowResultBean>() {

            @Override
            public void onResult(boolean requestSuccess, FollowResultBean bean) {
                // The result bean is ignored, so observers re-read the status from their own data.
                if (!requestSuccess) {
                    if (holder != null) {
                        holder.notifyObservers();
                    }
                }
            }
        });
    }
}
