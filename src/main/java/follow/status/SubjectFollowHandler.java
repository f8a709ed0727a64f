/*
 * Keeps a FollowParams' follow status and follower count in step with subject data. onFollow marks
 * params as followed (status 1) when any listed subject's motifId equals the params' follow user
 * id. onUnfollow clears the status to 0. onFollowResult applies a single result only for follow
 * type 2 with a matching topic id, and adjusts the count only when isFollow is true.
 */
package follow.status;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.follow.follow_api.bean.SubjectFollowListBean;
import com.netease.community.modules.follow.follow_api.bean.SubjectFollowResultBean;
import com.netease.community.modules.follow.follow_api.params.FollowParams;

import app.follow.FollowCallback;

import java.util.List;

public class SubjectFollowHandler implements FollowCallback {

    @Override
    public void onFollow(FollowParams params, Object data) {
        if (data instanceof SubjectFollowListBean) {
            SubjectFollowListBean dataBean = (SubjectFollowListBean) data;
            // A missing data block or item list leaves params untouched.
            if (dataBean.getData() == null || dataBean.getData().getItems() == null) {
                return;
            }
            List<SubjectFollowListBean.SubjectFollowBean> items = dataBean.getData().getItems();
            if (items != null && items.size() > 0) {
                for (SubjectFollowListBean.SubjectFollowBean item : items) {
                    if (item != null) {
                        String docId = item.getMotifId();
                        if (DataUtils.valid(docId) && docId.equals(params.getFollowUserId())) {
                            // The list only names followed subjects, so a match sets 1 and no
                            // match leaves the previous status in place.
                            params.setFollowStatus(1);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onUnfollow(FollowParams params, Object data) {
        // Data is not read; the status becomes 0 whatever the response holds.
        params.setFollowStatus(0);
    }

    @Override
    public void onFollowResult(FollowParams params, Object data, boolean isFollow) {
        if (data instanceof SubjectFollowResultBean) {
            int subType = params.getFollowType();
            SubjectFollowResultBean dataBean = (SubjectFollowResultBean) data;
            if (dataBean.getResult() == null) {
                return;
            }
            String docId = dataBean.getResult().getFavTopicId();
            if (!DataUtils.valid(docId)) {
                return;
            }
            // Results for other subjects, or for params whose follow type is not 2, are ignored.
            if (!docId.equals(params.getFollowUserId()) || subType != 2) {
                return;
            }
            params.setFollowStatus(dataBean.getResult().getFavStatus());
            // The count moves by one in the direction of the new status: with a count of 10,
            // favStatus 1 gives 11 and favStatus 0 gives 9. When isFollow is false only the status
            // changes.
            if (isFollow) {
                if (dataBean.getResult().getFavStatus() == 0) {
                    params.setFollowCount(params.getFollowCount() - 1);
                } else {
                    params.setFollowCount(params.getFollowCount() + 1);
                }
            }
        }
    }
}
