package follow;

import com.netease.community.modules.follow.follow_api.params.FollowParams;
import com.netease.newsreader.common.bean.ugc.MotifInfo;

/**
 * Follow params for joining a motif: the motif id stands in the follow user id field and the
 * follow type is 2, which the subject follow handler answers to.
 */
public class FollowParamsFactory {

    public static FollowParams create(String motifId) {
        FollowParams params = new FollowParams();
        params.setFollowUserId(motifId);
        params.setFollowType(2);
        return params;
    }

    public static FollowParams create(MotifInfo motifInfo) {
        FollowParams params = create(motifInfo.getId());
        params.setFollowStatus(motifInfo.isFollowed() ? 1 : 0);
        params.setFollowCount(motifInfo.getFavNum());
        return params;
    }
}
