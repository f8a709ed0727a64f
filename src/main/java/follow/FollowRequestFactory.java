/*
 * Builds the POST requests for following or unfollowing a motif, applying to join a motif, and
 * following or unfollowing a user. Motif requests send plain form parameters through
 * RequestFactory.buildPostParams. The user request instead serializes a parameter map to JSON,
 * encrypts it and sends the result as the raw body.
 */
package follow;

import com.netease.nr.biz.pc.sync.Encrypt;

import app.config2.ApiPaths;
import app.util3.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import http.NameValuePair;

import request.helpers.RequestFactory;

import request2.Request2;

public class FollowRequestFactory {

    public static Request2 motifFollowRequest(String userId, boolean toFollow) {
        // The direction chooses between two endpoints, and both receive the same single parameter;
        // the id passed in is sent under the name motifId.
        final String url = toFollow ? ApiPaths.Motif.FOLLOW : ApiPaths.Motif.UNFOLLOW;
        final List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("motifId", userId));
        return RequestFactory.buildPostParams(url, pairs);
    }

    public static Request2 motifJoinApplyRequest(String motifId, String applyText) {
        final List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("motifId", motifId));
        pairs.add(new NameValuePair("applyText", applyText));
        return RequestFactory.buildPostParams(ApiPaths.Motif.JOIN_APPLY, pairs);
    }

    public static Request2 userFollowRequest(String userId, boolean toFollow) {
        final String url = ApiPaths.UserFollow.URL;

        final Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // 1 = follow, 2 = unfollow
        params.put("action", toFollow ? 1 : 2);

        // The map becomes JSON first and then passes through Encrypt, so the server gets one
        // encrypted body string rather than separate form fields.
        final String data = Encrypt.getEncryptedParams(JsonUtils.toJsonWithAdapters(params));
        return RequestFactory.buildPostBody(url, data);
    }
}
