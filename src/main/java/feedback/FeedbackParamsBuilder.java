/*
 * Builds Request2 objects for the feedback service. One is a GET for report types, keyed by the
 * given reportType. The other is a POST whose body is a JSON object, passed through
 * Encrypt.getEncryptedParams before it goes to the submit URL. That body always carries a common
 * set of fields, then fields chosen by the source enum, and last the entry source.
 */
package feedback;

import android.text.TextUtils;

import com.netease.cm.core.utils.DeviceUtils;
import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.feedback.bean.FeedBackParamsBean;
import com.netease.nr.biz.pc.sync.Encrypt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config2.ApiPaths;
import app.json.JsonUtils;
import app.util3.SystemUtils;
import request.helpers.RequestFactory;
import http.NameValuePair;
import request2.Request2;

/**
 * 帖子举报请求参数构建
 */
public class FeedbackParamsBuilder {
    public static Request2 buildReportTypeRequest(int from) {
        List<NameValuePair> list = new ArrayList<>();
        // The caller's value is sent as the single query parameter reportType.
        list.add(new NameValuePair("reportType", String.valueOf(from)));
        return RequestFactory.getWithParams(ApiPaths.Feedback.REPORT_TYPE_URL, list);
    }

    public static Request2 buildFeedbackRequest(FeedBackParamsBean params, FeedBackParamsBean.FeedbackSourceEnum source) {
        // At most 23 distinct keys can be added; capacity 32 with the default 0.75 load factor
        // allows 24 entries before a resize.
        Map<String, Object> map = new HashMap<>(32);

        // Uses the article id when it is non-empty, otherwise the main account from
        // AccountManager.
        map.put("passport", !TextUtils.isEmpty(params.getArticleId()) ?
            params.getArticleId() : AccountManager.INSTANCE.getData().getMainAccount());
        map.put("feedbackType", source.mType);
        map.put("platformType", 3);
        map.put("content", params.getTitle());
        map.put("appVersion", SystemUtils.getAppVersion());
        map.put("mobileVersion", DeviceUtils.getModel());
        map.put("mobileSystemVersion", DeviceUtils.getBuildVersionRelease());
        map.put("producer", DeviceUtils.getBrand());
        map.put("deviceId", SystemUtils.getChannel());
        map.put("channel", SystemUtils.getDeviceIdentifier());
        map.put("clientId", params.getCategory());
        map.put("feedbackImg", params.getDocId());
        map.put("tagCode", params.getUserId());
        map.put("logClientId", params.getCategory());

        // The key is left out rather than sent empty when there is no extra value.
        if (!TextUtils.isEmpty(params.getExtra())) {
            map.put("suspectsId", params.getExtra());
        }

        // Only REPLY, REPORT and PRIVATE_CHAT add keys of their own; any other source sends just
        // the common fields.
        if (source == FeedBackParamsBean.FeedbackSourceEnum.REPLY) {
            if (!TextUtils.isEmpty(params.getContent())) {
                map.put("pid", params.getContent());
            }
        } else if (source == FeedBackParamsBean.FeedbackSourceEnum.REPORT) {
            FeedBackParamsBean.FeedbackDetailBean detailBean = params.getExtraInfo();
            // Without a detail bean a REPORT carries none of these keys.
            if (detailBean != null) {
                map.put("reason", detailBean.getName());
                map.put("docId", detailBean.getPhone());
                map.put("commentId", detailBean.getOsVersion());
                map.put("docTitle", detailBean.getEmail());
                map.put("docSourceUrl", detailBean.getReason());
                map.put("tname", detailBean.getImageUrl());
                map.put("sourceType", detailBean.getDescription());
                // contentType is only sent when non-empty; the other detail keys are put even when
                // null.
                if (!TextUtils.isEmpty(detailBean.getDeviceModel())) {
                    map.put("contentType", detailBean.getDeviceModel());
                }
            }
        } else if (source == FeedBackParamsBean.FeedbackSourceEnum.PRIVATE_CHAT) {
            FeedBackParamsBean.FeedbackDetailBean detailBean = params.getExtraInfo();
            if (detailBean != null) {
                map.put("reason", detailBean.getName());
            }
        }
        // Because put replaces an existing key, an entry source overrides any sourceType set in
        // the REPORT branch.
        if (params.getEntrySource() != null) {
            map.put("sourceType", params.getEntrySource().value);
        }
        // The whole map is serialised to one JSON string, and that string is encrypted to form the
        // POST body.
        String sb = JsonUtils.toJsonObject(map).toString();
        return RequestFactory.buildPostBody(ApiPaths.Feedback.SUBMIT_URL, Encrypt.getEncryptedParams(sb));
    }
}
