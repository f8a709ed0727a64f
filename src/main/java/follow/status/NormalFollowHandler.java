/*
 * Keeps a FollowParams' follow status in step with server data for user follows. onFollow copies
 * the status from the list entry whose user id matches, onUnfollow clears the status to 0, and
 * onFollowResult applies a single result only when the ids match and the params' follow type is 1.
 * Each method writes its result into the passed FollowParams and returns nothing.
 */
package follow.status;

import android.text.TextUtils;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.follow.follow_api.bean.FollowResultBean;
import com.netease.community.modules.follow.follow_api.bean.NormalFollowListBean;
import com.netease.community.modules.follow.follow_api.params.FollowParams;

import app.follow.FollowCallback;

import java.util.List;

public class NormalFollowHandler implements FollowCallback {

    @Override
    public void onFollow(FollowParams params, Object data) {
        // Any other data type is ignored, so params keep their current status.
        if (data instanceof NormalFollowListBean) {
            NormalFollowListBean listBean = (NormalFollowListBean) data;
            List<FollowParams> list = listBean.getResult();
            if (DataUtils.valid(list)) {
                // Every matching entry overwrites the status, so with duplicate ids the last match
                // in the list wins.
                for (FollowParams item : list) {
                    if (item != null) {
                        String didItem = item.getFollowUserId();
                        if (!TextUtils.isEmpty(didItem) && didItem.equals(params.getFollowUserId())) {
                            params.setFollowStatus(item.getFollowStatus());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onUnfollow(FollowParams params, Object data) {
        // Data is not read, so the status becomes 0 whatever the response holds.
        params.setFollowStatus(0);
    }

    @Override
    public void onFollowResult(FollowParams params, Object data, boolean isFollow) {
        if (!(data instanceof FollowResultBean)) {
            return;
        }
        FollowResultBean resultBean = (FollowResultBean) data;
        int subType = params.getFollowType();
        String biffId = resultBean.getFollowUserId();
        if (!DataUtils.valid(biffId)) {
            return;
        }
        // A null id on params never equals biffId, so such params are left unchanged; the isFollow
        // flag plays no part here.
        if (!biffId.equals(params.getFollowUserId()) || subType != 1) {
            return;
        }
        params.setFollowStatus(resultBean.getFollowStatus());
    }
}
