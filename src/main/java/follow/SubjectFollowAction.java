/*
 * Adapts subject following to FollowViewFactory by returning the request from
 * FollowApi.subscribeSubject. On a failed result it copies the result's go-back flag into the
 * params and notifies the status holder's observers so the view can refresh. Successful results do
 * nothing here.
 */
package follow;

import android.content.Context;

import app.follow.FollowViewFactory;
import app.follow.ResultCallback;

import com.netease.community.modules.follow.follow_api.bean.SubjectFollowResultBean;
import com.netease.community.modules.follow.follow_api.params.FollowParams;
import com.netease.newsreader.common.base.view.status.StatusDataHolder;

import follow2.FollowApi;

import request.ConfiguredRequest;

public class SubjectFollowAction implements FollowViewFactory {


    @Override
    public ConfiguredRequest createView(final Context context, final FollowParams bean
            , final StatusDataHolder holder) {
        return FollowApi.subscribeSubject(context, bean, new ResultCallback<SubjectFollowResultBean>() {
            @Override
            public void onResult(boolean requestSuccess, SubjectFollowResultBean obj) {
                // A null holder skips the update entirely, including the go-back copy.
                if (!requestSuccess && holder != null) {
                    bean.setGoBack(obj.isGoBack());
                    holder.notifyObservers();
                }

            }
        });
    }
}
