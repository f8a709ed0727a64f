/*
 * Static entry points for following: they supply the follow status holder, pass user and subject
 * follow calls to FollowRequestHelper, and show result toasts using the application context from
 * Core.
 */
package follow2;

import android.content.Context;
import android.text.TextUtils;

import app.follow.ResultCallback;
import app.res.ResourceIds;

import com.netease.cm.core.Core;
import com.netease.community.modules.follow.follow_api.bean.FollowResultBean;
import com.netease.community.modules.follow.follow_api.bean.SubjectFollowResultBean;
import com.netease.community.modules.follow.follow_api.params.FollowParams;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.view.status.StatusDataHolder;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import follow.FollowRequestHelper;
import followstatus.FollowStatusHolder;
import request.ConfiguredRequest;

public class FollowApi {

    public static StatusDataHolder<FollowParams> newStatusAdapter() {
        return new FollowStatusHolder();
    }

    public static ConfiguredRequest<NGBaseDataBean<Void>> subscribeSubject(Context context, FollowParams params, ResultCallback<SubjectFollowResultBean> callback) {
        // Passes all arguments straight to the helper without a null check of its own.
        return FollowRequestHelper.followSubject(context, params, callback);
    }

    public static ConfiguredRequest<FollowResultBean> followUser(Context context, FollowParams params, ResultCallback<FollowResultBean> callback) {
        // If params or context is missing, no request is made and the caller gets null.
        if (params == null || context == null) return null;
        return FollowRequestHelper.followUser(context, params, callback);
    }

    /**
     * A non-empty message always wins. Only when it is null or empty does isFollow choose a
     * resource, e.g. showFollowToast(true, "") shows the add resource.
     */
    public static void showFollowToast(boolean isFollow, String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(Core.context(), message);
        } else if (isFollow) {
            ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_read_subscription_add_fail);
        } else {
            ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_read_subscription_remove_fail);
        }
    }

    /**
     * Only isJoined affects what is shown, and the toast uses the Core context rather than the one
     * passed in.
     */
    public static void showJoinResult(Context context, boolean isJoined, SubjectFollowResultBean resultBean) {
        if (isJoined) {
            // 加入失败
            ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_join_motif_failed);
        } else {
            // 退出失败
            ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_cancel_join_motif_failed);
        }
    }

}
