/*
 * Builds five request types for the publish feature. Two carry a single recommendId parameter to
 * different paths, one carries linkUrl as a name-value parameter, and two use as their body a
 * publish request serialized to JSON and then encrypted.
 */
package app.recommend;

import com.netease.community.modules.publish.api.bean.PublishTargetReqBean;
import com.netease.nr.biz.pc.sync.Encrypt;

import java.util.ArrayList;
import java.util.List;

import app.config2.ApiPaths;
import app.util3.JsonUtils;
import http.NameValuePair;
import request.helpers.RequestFactory;
import request2.Request2;

public class PublishRecommendApi {
    /**
     * Both id lookups send the same single recommendId parameter and differ only in the ApiPaths
     * constant they target.
     */
    public static Request2 requestRecommendById(String recommendId) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("recommendId", recommendId));
        return RequestFactory.getWithParams(ApiPaths.Publish.RECOMMEND_BY_ID, params);
    }

    public static Request2 requestRecommendByIdAlt(String id) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("recommendId", id));
        return RequestFactory.getWithParams(ApiPaths.Publish.RECOMMEND_BY_ID_ALT, params);
    }

    public static Request2 requestByLinkUrl(String linkUrl) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("linkUrl", linkUrl));
        return RequestFactory.buildPostParams(ApiPaths.Publish.LINK_URL, params);
    }

    //请求体转为JSON并加密后提交
    public static Request2 requestEncryptedPublish(final PublishTargetReqBean req) {
        String encryptedParams = Encrypt.getEncryptedParams(JsonUtils.toJsonWithAdapters(req.getRequestBody(false)));
        return RequestFactory.buildPostBody(ApiPaths.Publish.PUBLISH_TARGET,encryptedParams);
    }

    /**
     * Differs from the method above only in passing true to getRequestBody and in its target path.
     * In both, the JSON is encrypted before it becomes the body.
     */
    public static Request2 requestEncryptedPublishAlt(final PublishTargetReqBean req) {
        String encryptedParams = Encrypt.getEncryptedParams(JsonUtils.toJsonWithAdapters(req.getRequestBody(true)));
        return RequestFactory.buildPostBody(ApiPaths.Publish.PUBLISH_TARGET_ALT,encryptedParams);
    }
}
