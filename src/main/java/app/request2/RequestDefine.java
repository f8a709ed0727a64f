/*
 * Builds the app's network requests as Request2 objects, using static factory methods that turn
 * caller arguments into query pairs, form pairs or a request body and hand them to RequestFactory
 * along with an ApiPaths endpoint. Three shapes recur: a GET whose NameValuePair list becomes
 * query parameters, a form POST through buildPostParams, and a POST whose JSON text goes through
 * Encrypt.getEncryptedParams and is set as the body with buildPostBody. The push and sync calls
 * instead run AesCipher and then Base64. The private helpers getWithParams, encryptedPost and
 * urlEncode capture the common GET, encrypted-POST and encoding steps. The class keeps no state of
 * its own, but several methods read the current account through ThemeManager and device values
 * through SystemUtils, and registerPush writes push ids back to ConfigDefault and ContextInfo; a
 * few methods return null on empty input or a failed build.
 */
package app.request2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.config2.ApiPaths;
import app.config2.UrlConstants;
import app.privacy.PrivacyManager;
import app.util3.JsonUtils;
import app.util3.SystemUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.base.feed.constant.FeedNetRequestType;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.config.ConfigDefault;
import com.netease.community.biz.feedback.bean.FeedBackParamsBean;
import com.netease.community.biz.feedback.bean.FeedbackExtraBean;
import com.netease.community.biz.sync.bean.SyncRequestBean;
import com.netease.community.modules.publishnew.audio.AudioRecordModel;
import com.netease.community.modules.publishnew.topic.bean.TopicRecommendParams;
import com.netease.community.utils.context.ContextInfo;
import com.netease.community.utils.context.ContextKey;
import com.netease.newsreader.common.bean.SimpleUserInfo;
import com.netease.newsreader.common.net.dns.DNSType;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.push.NRPushCategory;
import com.netease.cm.core.utils.DeviceUtils;
import com.netease.newsreader.support.utils.sys.RomUtils;
import com.netease.nr.biz.pc.sync.Encrypt;

import crypto.AesCipher;
import http.BaseHttpClient;
import http.HttpCommonParams;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gateway.GatewayRequestBase;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import theme.ThemeManager;

import http.Header;
import http.NameValuePair;

import push2.PushPermissions;

import request.helpers.RequestFactory;

import request2.Request2;

import search3.SearchWordUtils;

import text.escape.DecryptUtils;


/**
 * Every member is static and each call builds its parameter list or body afresh, so the methods
 * share no data with one another and need no particular call order. The nested HiveApi and
 * CommentApi classes group some related calls; the rest sit directly on this class.
 */
public class RequestDefine extends GatewayRequestBase {

    /**
     * Hive requests are all keyed by a hiveCode string. Reads are plain GETs, while member actions
     * and content reports go out as encrypted JSON POST bodies.
     */
    public static class HiveApi {

        public static Request2 getHiveList() {
            // Passing null for params means the endpoint is hit with no extra query pairs. Other
            // methods in this class pass an empty list or Collections.emptyList() for the same
            // purpose.
            return RequestFactory.getWithParams(ApiPaths.Hive.LIST, null);
        }

        /**
         * 拉取圈子info
         */
        public static Request2 getHiveInfo(String hiveCode) {
            List<NameValuePair> params = new ArrayList<>();
            // hiveCode is added without a null or empty check, so the query carries whatever the
            // caller passes.
            params.add(new NameValuePair("hiveCode", hiveCode));
            return RequestFactory.getWithParams(ApiPaths.Hive.INFO, params);
        }

        /**
         * 拉取圈子版块
         */
        public static Request2 getHiveBoard(String hiveCode, String boardType) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new NameValuePair("hiveCode", hiveCode));
            params.add(new NameValuePair("boardType", boardType));
            return RequestFactory.getWithParams(ApiPaths.Hive.BOARD, params);
        }

        public static Request2 getHiveRules() {
            return RequestFactory.getWithParams(ApiPaths.Hive.RULES, null);
        }

        public static Request2 getHiveNotice() {
            return RequestFactory.getWithParams(ApiPaths.Hive.NOTICE, null);
        }

        public static Request2 handleHiveAction(String hiveCode, int hiveAction) {
            // The body is built as a JSON object with keys hiveCode and action. Android's org.json
            // drops a key whose value is null, so a null hiveCode leaves only action in the text.
            JSONObject obj = new JSONObject();
            try {
                obj.put("hiveCode", hiveCode);
                obj.put("action", hiveAction);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The whole serialized JSON string is encrypted as one value, and only that encrypted
            // text travels as the POST body.
            String data = Encrypt.getEncryptedParams(obj.toString());
            return RequestFactory.buildPostBody(ApiPaths.Hive.ACTION, data);

        }

        public static Request2 reportHiveContent(String topicContentId, String hiveCode) {
            // The caller's topicContentId is sent under the key contentId. A failure inside the
            // try only prints a stack trace, and the request is still built from whatever keys
            // were added before it.
            JSONObject obj = new JSONObject();
            try {
                obj.put("contentId", topicContentId);
                obj.put("hiveCode", hiveCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String data = Encrypt.getEncryptedParams(obj.toString());
            return RequestFactory.buildPostBody(ApiPaths.Hive.CONTENT_REPORT, data);
        }
    }

    /**
     * Comment and feed requests. Despite the grouping, getPageList and getFeedListByType call
     * ApiPaths.User endpoints.
     */
    public static class CommentApi {

        public static Request2 getPageList(int limit,int offset){
            List<NameValuePair> params = new ArrayList<>();
            // Both numbers are sent as decimal strings in the order limit, then offset. For
            // example, limit 20 and offset 40 give the pairs limit=20 and offset=40.
            params.add(new NameValuePair("limit", String.valueOf(limit)));
            params.add(new NameValuePair("offset", String.valueOf(offset)));
            return RequestFactory.getWithParams(ApiPaths.User.PAGE_LIST, params);
        }

        public static Request2 getCommentReplyStatus(String replyId, String commentId) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new NameValuePair("replyId", replyId));
            params.add(new NameValuePair("commentId", commentId));
            // A form POST through buildPostParams, not an encrypted JSON body like the other
            // CommentApi POST.
            return RequestFactory.buildPostParams(ApiPaths.User.COMMENT_REPLY_STATUS, params);
        }

        public static Request2 getFeedListByType(String userId, String cursor, boolean isSecret, FeedNetRequestType requestType, String recentRecommendId) {
            // The cursor is always sent first. The load direction is then chosen from requestType:
            // LOAD_PREVIOUS adds loadType=down, LOAD_MORE adds loadType=up, and LOAD_DATA_WITH_ID
            // adds recentRecommendId only when that id is non-empty. Any other type adds none of
            // these.
            List<NameValuePair> params = new ArrayList<>();
            params.add(new NameValuePair("cursor", cursor));
            if (requestType == FeedNetRequestType.LOAD_PREVIOUS) {
                params.add(new NameValuePair("loadType", "down"));
            } else if (requestType == FeedNetRequestType.LOAD_MORE) {
                params.add(new NameValuePair("loadType", "up"));
            } else if (requestType == FeedNetRequestType.LOAD_DATA_WITH_ID && !TextUtils.isEmpty(recentRecommendId)) {
                params.add(new NameValuePair("recentRecommendId", recentRecommendId));
            }
            // In secret mode only secret=1 is added, and userId and status are left out. Otherwise
            // status is 1 when ProfileManager reports userId as the current user and 2 when it
            // does not. For example, viewing someone else's feed sends userId plus status=2.
            if (isSecret) {
                params.add(new NameValuePair("secret", "1"));
            } else {
                params.add(new NameValuePair("userId", userId));
                params.add(new NameValuePair("status", ProfileManager.INSTANCE.isCurrentUser(userId) ? "1" : "2"));
            }

            return RequestFactory.getWithParams(ApiPaths.User.FEED_LIST, params);
        }

        public static Request2 setCommentTopAction(String topicContentId, String topicCommentId, int tabType, int topAction) {
            JSONObject jsonOb = new JSONObject();
            // commentId goes out as a JSON number. If topicCommentId is null or not a decimal int,
            // parseInt throws before any key is put, the catch swallows it, and the encrypted body
            // becomes an empty object.
            try {
                jsonOb.put("commentId", Integer.parseInt(topicCommentId));
                jsonOb.put("replyId", topicContentId);
                jsonOb.put("tabType", tabType);
                jsonOb.put("topAction", topAction);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String data = Encrypt.getEncryptedParams(jsonOb.toString());
            return RequestFactory.buildPostBody(ApiPaths.Comment.COMMENT_TOP, data);
        }
    }

    public static Request2 getUserStatus(String userId) {
        // ts is the current time in milliseconds, so two calls for the same userId produce
        // different plaintext and therefore different encrypted bodies.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("ts", System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String enUserId = Encrypt.getEncryptedParams(jsonObject.toString());
        return RequestFactory.buildPostBody(ApiPaths.User.USER_STATUS, enUserId);
    }

    public static Request2 getDnsRequest() {
        // This uses an absolute URL from UrlConstants instead of an ApiPaths path, and buildGet
        // instead of getWithParams. The query is the shared common parameter list from
        // HttpCommonParams.
        String dnsUrl = UrlConstants.dnsUrl;
        // 获取通用参数列表
        List<NameValuePair> getParams = HttpCommonParams.getRequestParams();
        // The list is sized for its single header, which marks the request with DNSType.LOCAL.
        List<Header> headers = new ArrayList<>(1);
        headers.add(new Header("X-NR-Dns-Type", DNSType.LOCAL.toString()));
        return RequestFactory.buildGet(dnsUrl, getParams, headers);
    }

    public static Request2 getTabList(int offset, int followTabType) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("offset", String.valueOf(offset)));
        // The page size is fixed at 20. The offset and the tab type come from the caller and are
        // stringified with String.valueOf.
        params.add(new NameValuePair("limit", String.valueOf(20)));
        params.add(new NameValuePair("tabType", String.valueOf(followTabType)));
        return RequestFactory.getWithParams(ApiPaths.FollowTab.TAB_LIST, params);
    }

    public static Request2 getImageTemplateCategories() {
        return RequestFactory.getWithParams(ApiPaths.ImageTemplate.CATEGORIES, null);
    }

    public static Request2 getImageTemplates(String imgUrl, String categoryCode, String lastTemplateId, String cursor) {
        JSONObject jsonObject = new JSONObject();
        // categoryCode is sent under the key categoryId. lastTemplateId is added only when it is
        // non-null and non-empty. cursor is always present: a null or empty cursor becomes the
        // empty string. The catch is empty, so a failure while building is silent.
        try {
            jsonObject.put("imgUrl", imgUrl);
            jsonObject.put("categoryId", categoryCode);
            if (lastTemplateId != null && !lastTemplateId.isEmpty()) {
                jsonObject.put("lastTemplateId", lastTemplateId);
            }
            jsonObject.put("cursor", TextUtils.isEmpty(cursor) ? "" : cursor);
        } catch (Exception e) {
        }
        String encryptedParams = Encrypt.getEncryptedParams(jsonObject.toString());
        return RequestFactory.buildPostBody(ApiPaths.ImageTemplate.TEMPLATES, encryptedParams);
    }

    public static Request2 getSystemConfig() {
        // An empty list rather than null is passed, so no extra query pairs are added.
        ArrayList<NameValuePair> params = new ArrayList<>();
        return RequestFactory.getWithParams(ApiPaths.SYSTEM_CONFIG, params);
    }

    public static Request2 getTabConfig() {
        return RequestFactory.getWithParams(ApiPaths.Search.TAB_CONFIG, null);
    }

    public static Request2 addLabel(String targetId, String targetType, String content) {
        // content is sent under labelContent. Any null argument is dropped from the JSON by
        // org.json, and the catch is empty.
        JSONObject object = new JSONObject();
        try {
            object.put("targetId", targetId);
            object.put("targetType", targetType);
            object.put("labelContent", content);
        } catch (Exception e) {
        }
        String data = Encrypt.getEncryptedParams(object.toString());
        return RequestFactory.buildPostBody(ApiPaths.LABEL_ADD, data);
    }

    public static Request2 processImageUrl(String url, int width, int height) {
        // width and height are put as JSON integers, and the encrypted body goes to the Comment
        // image-process endpoint.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", url);
            jsonObject.put("width", width);
            jsonObject.put("height", height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = Encrypt.getEncryptedParams(jsonObject.toString());
        return RequestFactory.buildPostBody(ApiPaths.Comment.IMAGE_PROCESS, data);
    }

    /**
     * 删除label标签
     */
    public static Request2 deleteLabel(String labelId) {
        JSONObject object = new JSONObject();
        // labelId is the only key. If it is null, the encrypted body is an empty JSON object.
        try {
            object.put("labelId", labelId);
        } catch (Exception e) {
        }
        String data = Encrypt.getEncryptedParams(object.toString());
        return RequestFactory.buildPostBody(ApiPaths.LABEL_DELETE, data);
    }

    //收藏-----------------------------
    public static Request2 getCollectionList(String cursor) {
        // cursor is added even when null or empty. Compare getCollectionContent, which adds cursor
        // only when DataUtils.valid accepts it.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("cursor", cursor));
        return RequestFactory.getWithParams(ApiPaths.Collection.LIST, params);
    }

    public static Request2 addCollectionContents(List<String> contentIds, String id) {
        // The add, remove and update calls share this body shape, a contentIds list plus
        // collectionId, serialized through JsonUtils.toJson and encrypted. They differ only in
        // endpoint.
        Map<String, Object> postMap = new HashMap<>(4);
        postMap.put("contentIds", contentIds);
        postMap.put("collectionId", id);
        String json = JsonUtils.toJson(postMap);
        String data = Encrypt.getEncryptedParams(json);
        return RequestFactory.buildPostBody(ApiPaths.Collection.ADD_CONTENTS, data);
    }

    public static Request2 removeCollectionContents(List<String> contentIds, String id) {
        Map<String, Object> postMap = new HashMap<>(4);
        postMap.put("contentIds", contentIds);
        postMap.put("collectionId", id);
        String json = JsonUtils.toJson(postMap);
        String data = Encrypt.getEncryptedParams(json);
        return RequestFactory.buildPostBody(ApiPaths.Collection.REMOVE_CONTENTS, data);
    }

    public static Request2 updateCollectionContents(List<String> contentIds, String id) {
        Map<String, Object> postMap = new HashMap<>(4);
        postMap.put("contentIds", contentIds);
        postMap.put("collectionId", id);
        String json = JsonUtils.toJson(postMap);
        String data = Encrypt.getEncryptedParams(json);
        return RequestFactory.buildPostBody(ApiPaths.Collection.UPDATE_CONTENTS, data);
    }

    public static Request2 saveCollection(String name, String coverImg, String description, String id) {
        // description is sent as introduction, name as title and coverImg as cover. A null or
        // empty id selects the CREATE endpoint and sends no id key; a non-empty id selects UPDATE
        // and adds id. For example, id "" creates a new collection, while id "42" updates
        // collection 42.
        Map<String, Object> postMap = new HashMap<>(4);
        postMap.put("introduction", description);
        postMap.put("title", name);
        postMap.put("cover", coverImg);
        String url;
        if (TextUtils.isEmpty(id)) {
            url = ApiPaths.Collection.CREATE;
        } else {
            url = ApiPaths.Collection.UPDATE;
            postMap.put("id", id);
        }
        String json = JsonUtils.toJson(postMap);
        String data = Encrypt.getEncryptedParams(json);
        return RequestFactory.buildPostBody(url, data);
    }

    public static Request2 deleteCollections(List<String> ids) {
        JSONObject object = new JSONObject();
        // An empty ids list sends collectionIds as an empty array. A null list throws inside the
        // for-each, which is caught, so the encrypted body is an empty object.
        try {
            JSONArray array = new JSONArray();
            for (String id : ids) {
                array.put(id);
            }
            object.put("collectionIds", array);
        } catch (Exception e) {

        }
        String data = Encrypt.getEncryptedParams(object.toString());
        return RequestFactory.buildPostBody(ApiPaths.Collection.DELETE, data);
    }

    public static Request2 pullCollection(String collectionId, String contentId, String cursor, String pullType) {
        // All four pairs are added unconditionally, in this order, whatever their values.
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair("collectionId", collectionId));
        nameValuePairs.add(new NameValuePair("contentId", contentId));
        nameValuePairs.add(new NameValuePair("cursor", cursor));
        nameValuePairs.add(new NameValuePair("pullType", pullType));
        return RequestFactory.getWithParams(ApiPaths.Collection.PULL, nameValuePairs);
    }


    public static Request2 getCollectionContent(String cursor, String userId) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Each pair is added only when DataUtils.valid accepts the value, so either filter can be
        // left out of the query.
        if (DataUtils.valid(cursor)) {
            nameValuePairs.add(new NameValuePair("cursor", cursor));
        }

        if (DataUtils.valid(userId)) {
            nameValuePairs.add(new NameValuePair("userId", userId));
        }

        return RequestFactory.getWithParams(ApiPaths.Collection.CONTENT, nameValuePairs);
    }

    public static Request2 getReactionList(String targetId, String targetType, long cursor) {
        // The query is concatenated straight into the path without URL-encoding, and params are
        // null. For example, targetId a, targetType b and cursor 0 give the suffix
        // ?targetId=a&targetType=b&cursor=0.
        String url = ApiPaths.Reaction.REACTION_LIST + "?targetId=" + targetId + "&targetType=" + targetType + "&cursor=" + cursor;
        return RequestFactory.getWithParams(url, null);
    }

    /**
     * 获取是否点赞反馈
     */
    public static Request2 getLikeStatus(String targetId, String targetType) {
        // The pairs go out in the order targetId, then targetType, as plain query params.
        List<NameValuePair> h5Params = new ArrayList<>();
        h5Params.add(new NameValuePair("targetId", targetId));
        h5Params.add(new NameValuePair("targetType", targetType));
        return RequestFactory.getWithParams(ApiPaths.LIKE_STATUS, h5Params);
    }

    public static Request2 reportMood(String recommendId, String moodId, String moodName) {
        // A form POST. The moodName argument is sent under the key actionId.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("recommendId", recommendId));
        params.add(new NameValuePair("moodId", moodId));
        params.add(new NameValuePair("actionId", moodName));
        return RequestFactory.buildPostParams(ApiPaths.MOOD_REPORT, params);
    }

    public static Request2 getNearbyInfo(String lat, String lon) {
        // Latitude and longitude arrive as strings and are passed on unchanged, without parsing or
        // range checks.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("lat", lat));
        params.add(new NameValuePair("lon", lon));
        return RequestFactory.getWithParams(ApiPaths.NEARBY_INFO, params);
    }

    public static Request2 getAccountInfo() {
        // If building the request throws, the stack trace is printed and null is returned, so
        // callers must handle a null request.
        try {
            return RequestFactory.getWithParams(ApiPaths.User.ACCOUNT_INFO, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Request2 getAccountConfig() {
        return RequestFactory.getWithParams(ApiPaths.User.ACCOUNT_CONFIG, null);
    }

    public static Request2 getQrCodeInfo(String qrString) {
        // qrString is passed as one query value and not URL-encoded here.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("qrString", qrString));
        return RequestFactory.getWithParams(ApiPaths.User.QR_CODE_INFO, params);
    }

    public static Request2 searchCompany(String companyName) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("companyName", companyName));
        return RequestFactory.getWithParams(ApiPaths.User.COMPANY_SEARCH, params);
    }

    public static Request2 createCompany(String name, String shortName) {
        // Creates a company entry; both names travel inside the encrypted JSON body.
        JSONObject obj = new JSONObject();
        try {
            obj.put("name", name);
            obj.put("shortName", shortName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = Encrypt.getEncryptedParams(obj.toString());
        return RequestFactory.buildPostBody(ApiPaths.User.COMPANY_CREATE, data);
    }

    public static Request2 getAccountSecurity(AccountData data, boolean checkStatus) {
        // Headers are assembled in order: the account headers built from data when data is
        // non-null, then the two skip flags, which are always added, and finally ursId and
        // ursToken. Those last two are each encrypted separately with Encrypt.getEncryptedParams.
        // The body is the encrypted JSON of checkAccountStatus.
        List<Header> list = new ArrayList<>();
        if (data != null) {
            Map<String, String> headers = HttpCommonParams.buildHeaders(data);
            for (Map.Entry<String, String> e : headers.entrySet()) {
                list.add(new Header(e.getKey(), e.getValue()));
            }
        }
        list.add(new Header("header_skip_logout_code_check", "true"));
        list.add(new Header(BaseHttpClient.SKIP_ACCOUNT_HEADER_KEY, "true"));
        if (data != null) {
            list.add(new Header("ursId", Encrypt.getEncryptedParams(data.getInitId())));
            list.add(new Header("ursToken", Encrypt.getEncryptedParams(data.getToken())));
        }
        Map<String, Object> body = new HashMap<>();
        body.put("checkAccountStatus", checkStatus);
        // buildPost receives the header list and the encrypted body, with null in both other
        // slots.
        return RequestFactory.buildPost(ApiPaths.User.ACCOUNT_SECURITY, null, list, null, Encrypt.getEncryptedParams(JsonUtils.toJson(body)));
    }

    /**
     * SKIP_ACCOUNT_HEADER_KEY is sent only together with the account headers, when data is present,
     * so the common header interceptor does not add the current account's over them.
     */
    public static Request2 getLoginDetail(AccountData data, boolean needToken) {
        List<Header> list = new ArrayList<>();
        // Unlike getAccountSecurity, this GET carries no header_skip_logout_code_check flag. The
        // SKIP_ACCOUNT header is added only when data is non-null.
        if (data != null) {
            Map<String, String> headers = HttpCommonParams.buildHeaders(data);
            for (Map.Entry<String, String> e : headers.entrySet()) {
                list.add(new Header(e.getKey(), e.getValue()));
            }
        }
        if (data != null) {
            list.add(new Header(BaseHttpClient.SKIP_ACCOUNT_HEADER_KEY, "true"));
        }
        return RequestFactory.getWithHeaders(ApiPaths.User.LOGIN_DETAIL, list);
    }

    public static Request2 getLogoutRequest(AccountData data) {
        // The logout POST always carries header_skip_logout_code_check but never
        // SKIP_ACCOUNT_HEADER_KEY. It is sent with a null body.
        List<Header> list = new ArrayList<>();
        if (data != null) {
            Map<String, String> headers = HttpCommonParams.buildHeaders(data);
            for (Map.Entry<String, String> e : headers.entrySet()) {
                list.add(new Header(e.getKey(), e.getValue()));
            }
        }
        list.add(new Header("header_skip_logout_code_check", "true"));
        return RequestFactory.buildPost(ApiPaths.User.LOGOUT, null, list, null, null);

    }

    public static Request2 getLoginInfo() {
        return RequestFactory.getWithParams(ApiPaths.User.LOGIN_INFO, null);
    }

    /**
     * 批量获取模板
     */
    public static Request2 getTextTemplateList(String ibc, List<String> ids, String preferStyleId, String categoryId, String imgUrl) {
        // This body is plain JSON text, not passed through Encrypt. ids becomes the texts array.
        JSONObject obj = new JSONObject();
        try {
            obj.put("ibc", ibc);
            obj.put("texts", new JSONArray(ids));
            obj.put("cursor", preferStyleId);
            obj.put("templateId", categoryId);
            obj.put("styleId", imgUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RequestFactory.buildPostBody(ApiPaths.Content.TEXT_TEMPLATE_LIST, obj.toString());
    }

    /**
     * 填充模板文本
     */
    public static Request2 fetchTemplateTexts(String ibc, List<String> ids, String templateId, String range) {
        // This body is also unencrypted JSON. range is sent under the cursor key.
        JSONObject obj = new JSONObject();
        try {
            obj.put("ibc", ibc);
            obj.put("texts", new JSONArray(ids));
            obj.put("cursor", range);
            obj.put("templateId", templateId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RequestFactory.buildPostBody(ApiPaths.Content.TEMPLATE_TEXTS, obj.toString());
    }

    public static Request2 submitTemplateText(String templateId, String comicId, String ibc) {
        // A form POST of three pairs through buildPostParams.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("text", templateId));
        params.add(new NameValuePair("templateId", comicId));
        params.add(new NameValuePair("ibc", ibc));
        return RequestFactory.buildPostParams(ApiPaths.Content.TEMPLATE_TEXT_SUBMIT, params);
    }

    public static Request2 getPackageDetail(long id) {
        // The long id is appended as a decimal query value; for example, id 7 gives ?packageId=7.
        String url = ApiPaths.Comment.PACKAGE_DETAIL + "?packageId=" + id;
        return RequestFactory.getWithParams(url, null);
    }

    public static Request2 getRecommendList(List<String> ids, String lon, String lat) {
        // ids are wrapped in the recommendList array. lon and lat are each added only when
        // non-empty, so a caller without a location sends just the list.
        JSONObject obj = new JSONObject();
        try {
            obj.put("recommendList", new JSONArray(ids));
            if (!TextUtils.isEmpty(lon)) {
                obj.put("lon", lon);
            }
            if (!TextUtils.isEmpty(lat)) {
                obj.put("lat", lat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String enIds = Encrypt.getEncryptedParams(obj.toString());
        return RequestFactory.buildPostBody(ApiPaths.RECOMMEND_LIST, enIds);
    }

    public static Request2 getEmoDetail(long emoId) {
        // A primitive long, so emoId is always present in the body.
        JSONObject obj = new JSONObject();
        try {
            obj.put("emoId", emoId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = Encrypt.getEncryptedParams(obj.toString());
        return RequestFactory.buildPostBody(ApiPaths.Comment.EMO_DETAIL, data);
    }

    public static Request2 getEmoStatus(Long emoId) {
        JSONObject obj = new JSONObject();
        try {
            // emoId is a boxed Long here. A null value is dropped by org.json, leaving an empty
            // JSON object to be encrypted.
            obj.put("emoId", emoId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = Encrypt.getEncryptedParams(obj.toString());
        return RequestFactory.buildPostBody(ApiPaths.Comment.EMO_STATUS, data);
    }

    public static Request2 reportDocClick(String channel, String docId, String info) {
        // A form POST. The document id goes under the lowercase key docid.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("channel", channel));
        params.add(new NameValuePair("docid", docId));
        params.add(new NameValuePair("info", info));
        return RequestFactory.buildPostParams(ApiPaths.Feedback.DOC_CLICK, params);
    }

    public static Request2 submitPrize(String name, String pic) {
        // Builds the Gson tree prizeList, an array of a single object holding prizeName and
        // prizeImg. That tree is serialized with JsonUtils.toJson and then encrypted.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("prizeName", name);
        jsonObject.addProperty("prizeImg", pic);
        JsonObject obj = new JsonObject();
        JsonArray array = new JsonArray();
        array.add(jsonObject);
        obj.add("prizeList", array);

        String data = Encrypt.getEncryptedParams(JsonUtils.toJson(obj));
        return RequestFactory.buildPostBody(ApiPaths.PRIZE_SUBMIT, data);
    }

    public static Request2 getReplyList(@NonNull String recommendId2, String startCursor, String topCommentId, String topReplyCommentId, String topRootCommentId) {
        String url = ApiPaths.Comment.REPLY_LIST;
        List<NameValuePair> nv = new ArrayList<>();
        // An empty or null startCursor is sent as an empty cursor rather than omitted.
        nv.add(new NameValuePair("cursor", TextUtils.isEmpty(startCursor) ? "" : startCursor));
        // The same URL-encoded recommendId2 is sent under both replyId and recommendId; an empty
        // id gives "" in both. For example, x/y becomes x%2Fy.
        nv.add(new NameValuePair("replyId", TextUtils.isEmpty(recommendId2) ? "" : URLEncoder.encode(recommendId2)));

        String reDocid = "";
        if (!TextUtils.isEmpty(recommendId2)) {
            reDocid = URLEncoder.encode(recommendId2);
        }
        nv.add(new NameValuePair("recommendId", reDocid));
        // The three top-comment ids are each optional and are added only when non-empty.
        if (!TextUtils.isEmpty(topCommentId)) {
            nv.add(new NameValuePair("topCommentId", topCommentId));
        }
        if (!TextUtils.isEmpty(topReplyCommentId)) {
            nv.add(new NameValuePair("topReplyCommentId", topReplyCommentId));
        }
        if (!TextUtils.isEmpty(topRootCommentId)) {
            nv.add(new NameValuePair("topRootCommentId", topRootCommentId));
        }
        return RequestFactory.getWithParams(url, nv);
    }

    public static Request2 getReplyDetail(@NonNull String recommendId2, String rootId) {
        String url = ApiPaths.Comment.REPLY_DETAIL;
        List<NameValuePair> nv = new ArrayList<>();
        // rootId is sent as cursor, and recommendId2 is URL-encoded into both replyId and
        // recommendId. Empty inputs become empty values.
        nv.add(new NameValuePair("cursor", TextUtils.isEmpty(rootId) ? "" : rootId));
        nv.add(new NameValuePair("replyId", TextUtils.isEmpty(recommendId2) ? "" : URLEncoder.encode(recommendId2)));
        String reDocid = "";
        if (!TextUtils.isEmpty(recommendId2)) {
            reDocid = URLEncoder.encode(recommendId2);
        }
        nv.add(new NameValuePair("recommendId", reDocid));
        return RequestFactory.getWithParams(url, nv);
    }

    public static Request2 getCommentReplies(@NonNull String commentId, String rootCommentId, String startCursor, int tabType) {
        String url = ApiPaths.Comment.COMMENT_REPLIES;
        List<NameValuePair> nv = new ArrayList<>();
        // Each value falls back to "" when empty, so all three keys are always present. commentId
        // is sent as replyId and rootCommentId as commentId.
        nv.add(new NameValuePair("cursor", TextUtils.isEmpty(startCursor) ? "" : startCursor));
        nv.add(new NameValuePair("commentId", TextUtils.isEmpty(rootCommentId) ? "" : rootCommentId));
        nv.add(new NameValuePair("replyId", TextUtils.isEmpty(commentId) ? "" : commentId));
        return RequestFactory.getWithParams(url, nv);
    }

    public static Request2 getMyPage() {
        return RequestFactory.getWithParams(ApiPaths.MY_PAGE, null);
    }

    public static Request2 getHomePage() {
        return RequestFactory.getWithParams(ApiPaths.HOME_PAGE, null);
    }

    public static Request2 getTopicDetail(String topicId) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("topicId", topicId));
        return RequestFactory.getWithParams(ApiPaths.Topic.DETAIL, params);
    }

    public static Request2 getTopicFeeds(boolean newest, long offset) {
        // newest picks the FEEDS_NEWEST path over FEEDS_DEFAULT, and the offset is appended as the
        // cursor. For example, newest false with offset 30 gives FEEDS_DEFAULT plus ?cursor=30.
        String url = newest ? ApiPaths.Reaction.FEEDS_NEWEST : ApiPaths.Reaction.FEEDS_DEFAULT;
        url += "?cursor=" + offset;
        return RequestFactory.getWithParams(url, null);
    }

    public static Request2 getTopicTabs() {
        return RequestFactory.getWithParams(ApiPaths.Reaction.TOPIC_TABS, null);
    }

    public static Request2 getFollowSettings() {
        return RequestFactory.getWithParams(ApiPaths.User.FOLLOW_SETTINGS, null);
    }

    public static Request2 getUserFollowingList(String userId, String cursor) {
        // cursor is parsed with Long.valueOf and sent as a JSON number, with a fixed limit of 20.
        // For example, "123" sends cursor 123. A null or non-numeric cursor throws after userId is
        // put, so the body carries userId alone.
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", userId);
            obj.put("cursor", Long.valueOf(cursor));
            obj.put("limit", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = Encrypt.getEncryptedParams(obj.toString());
        return RequestFactory.buildPostBody(ApiPaths.User.FOLLOWING_LIST, data);
    }

    /**
     * The users who liked (topAction "like") or favourited a doc, a page after cursor; topUserId
     * is shown first.
     */
    public static Request2 getLikeFavoriteListRequest(String docId, String cursor, String topUserId, String topAction) {
        // Null arguments drop their pair. For example, a null topUserId leaves docId, cursor and
        // topAction in the encrypted body.
        return encryptedPost(ApiPaths.User.LIKE_FAVORITE_LIST, "docId", docId, "cursor", cursor, "topUserId", topUserId, "topAction", topAction);
    }

    public static Request2 getBlackListRequest(String cursor) {
        return encryptedPost(ApiPaths.User.BLACK_LIST, "cursor", cursor);
    }

    public static Request2 getFansListSearchRequest(String keyword, String cursor) {
        return encryptedPost(ApiPaths.User.FANS_SEARCH, "keyword", keyword, "cursor", cursor);
    }

    public static Request2 getFollowListSearchRequest(String keyword, String cursor) {
        return encryptedPost(ApiPaths.User.FOLLOW_SEARCH, "keyword", keyword, "cursor", cursor);
    }

    /**
     * The fans who followed since refreshTime.
     */
    public static Request2 getNewFansListRequest(String refreshTime) {
        return encryptedPost(ApiPaths.User.NEW_FANS_LIST, "refreshTime", refreshTime);
    }

    /**
     * Removes the user's own notes that are hidden from others.
     */
    public static Request2 getMyPublish() {
        // No pairs are given, so encryptedPost encrypts an empty JSON object as the body.
        return encryptedPost(ApiPaths.User.CLEAN_HIDDEN_PUBLISH);
    }

    /**
     * The list of personal information the app keeps about the user (basic info query page).
     */
    public static Request2 getUserInfoConfig() {
        // buildGet with no params and no headers.
        return RequestFactory.buildGet(ApiPaths.User.USER_INFO_CONFIG, null, null);
    }

    /**
     * A page of the user's life-moment records after cursor; targetId names a record to jump to.
     */
    public static Request2 getRecordLifeMomentList(String userId, String cursor, String loadType, String sortType, String targetId) {
        // This resolves to the private getWithParams overload below, so any null filter, such as
        // sortType, is left out of the query.
        return getWithParams(ApiPaths.Record.LIFE_MOMENT_LIST, "userId", userId, "cursor", cursor, "loadType", loadType, "sortType", sortType, "targetId", targetId);
    }

    public static Request2 getRecordLifeMomentDetail(String docId) {
        return getWithParams(ApiPaths.Record.LIFE_MOMENT_DETAIL, "docId", docId);
    }

    /**
     * The days of a month (1-12) that hold records.
     */
    public static Request2 getRecordLifeMomentCalendar(int year, int month) {
        // Both numbers are stringified without padding; for example, month 3 is sent as 3, not 03.
        return getWithParams(ApiPaths.Record.LIFE_MOMENT_CALENDAR, "year", String.valueOf(year), "month", String.valueOf(month));
    }

    public static Request2 getRecordYearIndex() {
        return RequestFactory.buildGet(ApiPaths.Record.YEAR_INDEX, null, null);
    }

    /**
     * The record POSTs take a body their caller has already encrypted (Encrypt.getEncryptedParams).
     */
    public static Request2 postRecordLifeMomentDelete(String encryptedBody) {
        return RequestFactory.buildPostBody(ApiPaths.Record.LIFE_MOMENT_DELETE, encryptedBody);
    }

    public static Request2 postRecordLifeMomentAdd(String encryptedBody) {
        return RequestFactory.buildPostBody(ApiPaths.Record.LIFE_MOMENT_ADD, encryptedBody);
    }

    public static Request2 postRecordGenerateCaption(String encryptedBody) {
        return RequestFactory.buildPostBody(ApiPaths.Record.GENERATE_CAPTION, encryptedBody);
    }

    public static Request2 postRecordImageFilter(String encryptedBody) {
        return RequestFactory.buildPostBody(ApiPaths.Record.IMAGE_FILTER, encryptedBody);
    }

    /**
     * A GET with the given name/value pairs as query params; null values are left out.
     */
    private static Request2 getWithParams(String url, String... namesAndValues) {
        // The loop reads pairs at indexes i and i+1 and stops when no value follows a name, so a
        // trailing odd name is ignored. For example, the array a, 1, b, null, c yields only a=1: b
        // is skipped for its null value and c has no value. Empty strings are kept.
        List<NameValuePair> params = new ArrayList<>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null) {
                params.add(new NameValuePair(namesAndValues[i], namesAndValues[i + 1]));
            }
        }
        return RequestFactory.getWithParams(url, params);
    }

    /**
     * The gift wall: totals and the gifts received.
     */
    public static Request2 getRecommendTags() {
        return RequestFactory.buildGet(ApiPaths.Gift.WALL, null, null);
    }

    /**
     * A POST whose body is the encrypted JSON of the given name/value pairs; null values are left out.
     */
    private static Request2 encryptedPost(String url, String... namesAndValues) {
        JSONObject obj = new JSONObject();
        try {
            // The same pairing rule applies. A null name makes put throw, and that exception ends
            // the loop, so the remaining pairs are lost while the ones already added are still
            // encrypted and sent.
            for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                if (namesAndValues[i + 1] != null) {
                    obj.put(namesAndValues[i], namesAndValues[i + 1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RequestFactory.buildPostBody(url, Encrypt.getEncryptedParams(obj.toString()));
    }

    public static Request2 getUserFansList(String userId, String cursor) {
        // Same shape as getUserFollowingList: a numeric cursor, a fixed limit of 20, and a
        // non-numeric cursor leaves only userId.
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", userId);
            obj.put("cursor", Long.valueOf(cursor));
            obj.put("limit", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = Encrypt.getEncryptedParams(obj.toString());
        return RequestFactory.buildPostBody(ApiPaths.User.FANS_LIST, data);
    }


    public static Request2 getTopicComments(String cursor) {
        // cursor is the first key put, so a null or non-numeric value throws before limit is
        // added, and the body is an empty object.
        JSONObject obj = new JSONObject();
        try {
            obj.put("cursor", Long.valueOf(cursor));
            obj.put("limit", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = Encrypt.getEncryptedParams(obj.toString());
        return RequestFactory.buildPostBody(ApiPaths.User.TOPIC_COMMENTS, data);
    }

    public static Request2 createPostDraft(String content, List<String> atList,boolean isNotifyAI) {
        // Each key is added only when it has content: text when non-empty, hasAtUserList when
        // DataUtils.valid accepts it, and supportAI only when true. No false value is sent. With
        // no content, an encrypted empty object is posted.
        Map<String, Object> body = new HashMap<>();
        if (!TextUtils.isEmpty(content)) {
            body.put("text", content);
        }
        if (DataUtils.valid(atList)) {
            body.put("hasAtUserList", atList);
        }
        if (isNotifyAI) {
            body.put("supportAI", true);
        }
        String data = Encrypt.getEncryptedParams(JsonUtils.toJson(body));
        return RequestFactory.buildPostBody(ApiPaths.User.POST_DRAFT, data);
    }

    public static Request2 searchUsers(String keyword, String cursor) {
        // Unlike the fans and following lists, cursor is sent here as a string without parsing.
        JSONObject obj = new JSONObject();
        try {
            obj.put("keyword", keyword);
            obj.put("cursor", cursor);
            obj.put("limit", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = Encrypt.getEncryptedParams(obj.toString());
        return RequestFactory.buildPostBody(ApiPaths.User.USER_SEARCH, data);
    }

    public static Request2 searchTopics(String keyword, String cursor) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("keyword", keyword);
            obj.put("cursor", cursor);
            obj.put("limit", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = Encrypt.getEncryptedParams(obj.toString());
        return RequestFactory.buildPostBody(ApiPaths.User.TOPIC_SEARCH, data);
    }

    public static Request2 getSubscribeList() {
        // An empty-string body, not encrypted. The recommended-users and recommended-content
        // requests below have the same shape.
        return RequestFactory.buildPostBody(ApiPaths.User.SUBSCRIBE_LIST, "");
    }

    public static Request2 getRecommendedUsers() {
        return RequestFactory.buildPostBody(ApiPaths.User.RECOMMENDED_USERS, "");
    }

    public static Request2 getRecommendedContent() {
        return RequestFactory.buildPostBody(ApiPaths.User.RECOMMENDED_CONTENT, "");
    }

    public static Request2 getUserFeeds(String targetId, String cursor, String encPassport, String action) {
        // Only encPassport is URL-encoded. URLEncoder.encode throws a NullPointerException on
        // null, and nothing here catches it.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("cursor", cursor));
        params.add(new NameValuePair("targetId", targetId));
        params.add(new NameValuePair("encPassport", URLEncoder.encode(encPassport)));
        params.add(new NameValuePair("action", action));
        return RequestFactory.getWithParams(ApiPaths.User.USER_FEEDS, params);
    }

    public static Request2 updateNick(String nick){
        // Single-key body; a null nick leaves an encrypted empty object.
        JSONObject obj = new JSONObject();
        try {
            obj.put("nick", nick);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = Encrypt.getEncryptedParams(obj.toString());
        return RequestFactory.buildPostBody(ApiPaths.User.NICK_UPDATE, data);
    }

    public static Request2 searchHotWords(String word) {
        List<NameValuePair> params = new ArrayList<>();
        // The keyword is URL-encoded with the one-argument URLEncoder.encode; a null word throws.
        // Compare urlEncode, which maps null to "".
        params.add(new NameValuePair("keyword", URLEncoder.encode(word)));
        return RequestFactory.getWithParams(ApiPaths.Topic.HOT_WORDS, params);
    }

    public static Request2 getTopicRank(String topic){
        List<NameValuePair> params = new ArrayList<>();
        // The topic argument is sent under topicId as a GET query.
        params.add(new NameValuePair("topicId", topic));
        return RequestFactory.getWithParams(ApiPaths.College.TOPIC_RANK, params);
    }

    public static Request2 reportUserAction(String targetUserId, int action) {
        // As in getUserStatus, the millisecond ts makes each body unique even for a repeated
        // action.
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", targetUserId);
            obj.put("action", action);
            obj.put("ts", System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = Encrypt.getEncryptedParams(obj.toString());
        return RequestFactory.buildPostBody(ApiPaths.User.USER_ACTION, data);
    }

    public static Request2 getScoreDetail(String scoreObjId) {
        // A null id is replaced by "", so scoreObjName is always present in the JSON.
        Map<String, Object> body = new HashMap<>(2);
        body.put("scoreObjName", scoreObjId == null ? "" : scoreObjId);
        String data = Encrypt.getEncryptedParams(JsonUtils.toJson(body));
        return RequestFactory.buildPostBody(ApiPaths.Score.DETAIL, data);
    }

    public static Request2 getFollowList(String id) {
        // The id argument is parsed as the numeric cursor; a non-numeric id leaves the body empty,
        // since cursor is the first key.
        JSONObject obj = new JSONObject();
        try {
            obj.put("cursor", Long.valueOf(id));
            obj.put("limit", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = Encrypt.getEncryptedParams(obj.toString());
        return RequestFactory.buildPostBody(ApiPaths.User.FOLLOW_LIST, data);
    }

    public static Request2 getUserTags(String userId, String keyword) {
        // keyword is sent as userTag, and both values are added unconditionally.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("userTag", keyword));
        return RequestFactory.getWithParams(ApiPaths.User.USER_TAGS, params);
    }

    public static Request2 getVideoDetail(String vid, String docId) {
        // A form POST of vid and docId.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("vid", vid));
        params.add(new NameValuePair("docId", docId));
        return RequestFactory.buildPostParams(ApiPaths.VIDEO_DETAIL, params);
    }

    public static Request2 getImageTemplate(String imageUrl, String configId) {
        // The catch is empty, so any failure while building is silent.
        JSONObject obj = new JSONObject();
        try {
            obj.put("imgUrl", imageUrl);
            obj.put("templateId", configId);
        } catch (Exception e) {

        }
        String data = Encrypt.getEncryptedParams(obj.toString());
        return RequestFactory.buildPostBody(ApiPaths.ImageTemplate.TEMPLATE, data);
    }

    public static Request2 uploadAudioUrls(List<String> urls) {
        // The opus and voice URLs are each picked out of urls by the AudioRecordModel companion
        // and added only when DataUtils.valid accepts them. The body is plain JSON, not encrypted.
        JSONObject obj = new JSONObject();
        try {
            String opusUrl = AudioRecordModel.Companion.getOpusUrl(urls);
            if (DataUtils.valid(opusUrl)) {
                obj.put("opusUrl", opusUrl);
            }
            String voiceUrl = AudioRecordModel.Companion.getSpxUrl(urls);
            if (DataUtils.valid(voiceUrl)) {
                obj.put("voiceUrl", voiceUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RequestFactory.buildPostBody(ApiPaths.Content.AUDIO_URLS, obj.toString());
    }

    public static Request2 getUserSettings() {
        return RequestFactory.getWithParams(ApiPaths.User.USER_SETTINGS, null);
    }

    public static Request2 getDefaultMessages() {
        // An immutable empty list stands for no query params.
        return RequestFactory.getWithParams(ApiPaths.News.DEFAULT_MESSAGES, Collections.emptyList());
    }

    public static Request2 getNotifications(String cursor) {
        // The notifications and notification-list requests send the same single cursor pair to
        // different Message endpoints.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("cursor", cursor));
        return RequestFactory.getWithParams(ApiPaths.Message.NOTIFICATIONS, params);
    }

    public static Request2 getNotificationList(String cursor) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("cursor", cursor));
        return RequestFactory.getWithParams(ApiPaths.Message.NOTIFICATION_LIST, params);
    }

    public static Request2 getUnreadCount() {
        return RequestFactory.getWithParams(ApiPaths.User.UNREAD_COUNT, null);
    }

    public static Request2 getLocationInfo(double lat, double lon) {
        // org.json rejects NaN and infinite doubles. A NaN lat throws at the first put, and the
        // catch leaves an empty body to be encrypted.
        JSONObject obj = new JSONObject();
        try {
            obj.put("lat", lat);
            obj.put("lon", lon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = Encrypt.getEncryptedParams(obj.toString());
        return RequestFactory.buildPostBody(ApiPaths.User.LOCATION_INFO, data);
    }

    public static Request2 getRegionInfo(String regionCode) {
        // regionCode is the only key, encrypted as the POST body.
        JSONObject obj = new JSONObject();
        try {
            obj.put("regionCode", regionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = Encrypt.getEncryptedParams(obj.toString());
        return RequestFactory.buildPostBody(ApiPaths.Region.REGION_INFO, data);
    }

    public static Request2 getCategoryList(String code) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("categoryCode", code));
        return RequestFactory.getWithParams(ApiPaths.User.CATEGORY_LIST, params);
    }

    /**
     * Detail of one motif: its info, groups and tabs.
     */
    public static Request2 getMotifDetail(String motifId) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("motifId", motifId));
        return RequestFactory.getWithParams(ApiPaths.Motif.DETAIL, params);
    }

    /**
     * Category tabs of the community square.
     */
    public static Request2 getCommunitySquareTabs() {
        return RequestFactory.getWithParams(ApiPaths.Motif.SQUARE_TABS, null);
    }

    /**
     * One page (1-based) of the motifs of a community square category.
     */
    public static Request2 getMotifSquare(String categoryId, int pageSize, int pageIndex) {
        // pageSize and pageIndex are stringified as given; for example, size 20 and index 1
        // request the first 20 motifs.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("categoryId", categoryId));
        params.add(new NameValuePair("pageSize", String.valueOf(pageSize)));
        params.add(new NameValuePair("pageIndex", String.valueOf(pageIndex)));
        return RequestFactory.getWithParams(ApiPaths.Motif.SQUARE, params);
    }

    /**
     * Next material of the claw desktop widget. A null argument is left out of the query.
     */
    public static Request2 getClawWidgetDeliver(String currentId, String lastUpdateTime, String clickId) {
        List<NameValuePair> params = new ArrayList<>();
        // Only null is filtered out. Empty strings are still sent, unlike the TextUtils.isEmpty
        // checks used elsewhere.
        if (currentId != null) {
            params.add(new NameValuePair("currentId", currentId));
        }
        if (lastUpdateTime != null) {
            params.add(new NameValuePair("lastUpdateTime", lastUpdateTime));
        }
        if (clickId != null) {
            params.add(new NameValuePair("clickId", clickId));
        }
        return RequestFactory.getWithParams(ApiPaths.Claw.WIDGET_DELIVER, params);
    }

    public static Request2 getCategoryItems(String code) {
        // Same query shape as getCategoryList, but aimed at the CATEGORY_ITEMS endpoint.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("categoryCode", code));
        return RequestFactory.getWithParams(ApiPaths.User.CATEGORY_ITEMS, params);
    }

    public static Request2 getRankingDetail(String rankingId, String scoreObjValue) {
        // Built from a map serialized by JsonUtils.toJson; null values are handed to that
        // serializer as they are.
        Map<String, Object> body = new HashMap<>(2);
        body.put("rankingId", rankingId);
        body.put("scoreObjName", scoreObjValue);
        String data = Encrypt.getEncryptedParams(JsonUtils.toJson(body));
        return RequestFactory.buildPostBody(ApiPaths.Score.RANKING_DETAIL, data);
    }

    public static Request2 getRankingScore(String rankingId, String scoreName) {
        // Same keys as getRankingDetail but built with org.json, so a null argument is dropped
        // before encryption.
        JSONObject obj = new JSONObject();
        try {
            obj.put("rankingId", rankingId);
            obj.put("scoreObjName", scoreName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = Encrypt.getEncryptedParams(obj.toString());
        return RequestFactory.buildPostBody(ApiPaths.College.RANKING_SCORE, data);
    }

    public static Request2 submitScore(String rankingId, float score) {
        // The float score is boxed into the map and serialized by JsonUtils.toJson.
        Map<String, Object> body = new HashMap<>(2);
        body.put("scoreObjId", rankingId);
        body.put("scoreValue", score);
        String data = Encrypt.getEncryptedParams(JsonUtils.toJson(body));
        return RequestFactory.buildPostBody(ApiPaths.Score.SUBMIT, data);
    }

    public static Request2 getEvaluation(String targetId, String articleId) {
        // Both values go through org.json, so a null drops its key.
        JSONObject obj = new JSONObject();
        try {
            obj.put("evaLibId", targetId);
            obj.put("scoreObjName", articleId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = Encrypt.getEncryptedParams(obj.toString());
        return RequestFactory.buildPostBody(ApiPaths.College.EVALUATION, data);
    }

    public static Request2 updateRanking(String topic, String topicContent, String articleId, String reactionId) {
        // rankingId and scoreObjName are always put, while scoreObjDesc and scoreObjHead are added
        // only when non-empty.
        Map<String, Object> body = new HashMap<>(4);
        body.put("rankingId", reactionId);
        body.put("scoreObjName", topic);
        if (!TextUtils.isEmpty(topicContent)) {
            body.put("scoreObjDesc", topicContent);
        }
        if (!TextUtils.isEmpty(articleId)) {
            body.put("scoreObjHead", articleId);
        }
        String data = Encrypt.getEncryptedParams(JsonUtils.toJson(body));
        return RequestFactory.buildPostBody(ApiPaths.Score.RANKING_UPDATE, data);
    }

    public static Request2 getMonthlyRank(int year, int position) {
        // position is sent as month, and both values are stringified as given.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("year", String.valueOf(year)));
        params.add(new NameValuePair("month", String.valueOf(position)));
        return RequestFactory.getWithParams(ApiPaths.News.MONTHLY_RANK, params);
    }

    public static Request2 reportUrl(String url) {
        // A null or empty url returns null instead of a request, so callers must check for it.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("url", url));
        return RequestFactory.getWithParams(ApiPaths.Invite.URL_REPORT, params);
    }

    public static Request2 acceptInvite(String inviteCode) {
        // ibc is a fixed literal, not taken from the caller.
        JSONObject obj = new JSONObject();
        try {
            obj.put("inviteCode", inviteCode);
            obj.put("ibc", "beeApp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = Encrypt.getEncryptedParams(obj.toString());
        return RequestFactory.buildPostBody(ApiPaths.Invite.ACCEPT, data);
    }

    public static Request2 searchTemplateTexts(String text, String originId, String preferStyleId, String imageUrl) {
        // templateId is skipped only when originId is null; an empty originId is still sent.
        // cursor and ibc are always added.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("text", text));
        if (originId != null) {
            params.add(new NameValuePair("templateId", originId));
        }
        params.add(new NameValuePair("cursor", preferStyleId));
        params.add(new NameValuePair("ibc", imageUrl));
        return RequestFactory.buildPostParams(ApiPaths.Content.TEMPLATE_TEXT_SEARCH, params);
    }

    public static Request2 reportShowExposure(@Nullable String showId, @Nullable String showTime, @Nullable String afterClickId) {
        // All three values are optional, and any that are empty are omitted, so the query can be
        // empty.
        List<NameValuePair> params = new ArrayList<>();
        if (!TextUtils.isEmpty(showId)) {
            params.add(new NameValuePair("showId", showId));
        }
        if (!TextUtils.isEmpty(showTime)) {
            params.add(new NameValuePair("showTime", showTime));
        }
        if (!TextUtils.isEmpty(afterClickId)) {
            params.add(new NameValuePair("afterClickId", afterClickId));
        }
        return RequestFactory.getWithParams(ApiPaths.Exposure.SHOW, params);
    }

    public static Request2 getCommentList(String commentId, String curorId, String orderType, String countType, String allCursor) {
        // Each pair is added only when non-empty.
        List<NameValuePair> params = new ArrayList<>();
        if (!TextUtils.isEmpty(commentId)) {
            params.add(new NameValuePair("userId", commentId));
        }
        if (!TextUtils.isEmpty(curorId)) {
            params.add(new NameValuePair("cursor", curorId));
        }
        if (!TextUtils.isEmpty(orderType)) {
            params.add(new NameValuePair("loadType", orderType));
        }
        if (!TextUtils.isEmpty(countType)) {
            params.add(new NameValuePair("sortType", countType));
        }
        if (!TextUtils.isEmpty(allCursor)) {
            params.add(new NameValuePair("targetId", allCursor));
        }
        return RequestFactory.getWithParams(ApiPaths.News.COMMENT_LIST, params);
    }

    public static Request2 reportRecommendTarget(String docid, String usageType) {
        // The account's token and id are read through ThemeManager into the plaintext JSON before
        // encryption. If anything throws, data stays null and null is what reaches Encrypt. The
        // encrypted text is sent as the single form field data.
        String data = null;
        try {
            JSONObject object = new JSONObject();
            object.put("targetId", docid);
            object.put("recommendId", usageType);
            object.put("urstoken", ThemeManager.getInstance().getAccount().getAccountData().getUrsTokenParam());
            object.put("ursid", ThemeManager.getInstance().getAccount().getAccountData().getInitId());
            data = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String enData = Encrypt.getEncryptedParams(data);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("data", enData));
        return RequestFactory.buildPostParams(ApiPaths.Content.RECOMMEND_TARGET_REPORT, params);
    }

    public static Request2 getHotList() {
        // An empty list, so there are no query params.
        List<NameValuePair> nv = new ArrayList<>();
        return RequestFactory.getWithParams(ApiPaths.Hot.LIST, nv);
    }

    public static Request2 setDownloadPermission(String recommendId, int operType) {
        // operType is stringified into allowDownload for a form POST.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("recommendId", recommendId));
        params.add(new NameValuePair("allowDownload", String.valueOf(operType)));
        return RequestFactory.buildPostParams(ApiPaths.Content.DOWNLOAD_PERMISSION, params);
    }

    public static Request2 getPacketDetail(@NonNull String recommendId, String packetId) {
        // Both pairs are added without checks; recommendId is marked @NonNull but not verified
        // here.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("recommendId", recommendId));
        params.add(new NameValuePair("packetId", packetId));
        return RequestFactory.getWithParams(ApiPaths.Content.PACKET_DETAIL, params);
    }

    public static Request2 setVisibleRange(String recommendId, int visibleRange, List<SimpleUserInfo> selectedUsers) {
        // selectedUserList is included only when DataUtils.valid accepts the list, and the
        // SimpleUserInfo objects are serialized by JsonUtils.toJson.
        Map<String, Object> body = new HashMap<>();
        try {
            body.put("recommendId", recommendId);
            body.put("visibleRange", visibleRange);
            if (DataUtils.valid(selectedUsers)) {
                body.put("selectedUserList", selectedUsers);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = Encrypt.getEncryptedParams(JsonUtils.toJson(body));
        return RequestFactory.buildPostBody(ApiPaths.Content.VISIBLE_RANGE, data);
    }

    public static Request2 getRecommendDetail(String recommendId) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("recommendId", recommendId));
        return RequestFactory.getWithParams(ApiPaths.RECOMMEND_DETAIL, params);
    }

    public static Request2 submitFeedbackContent(String feedbackTitle, String feedbackContent) {
        // The catch is empty; a null title or content simply drops its key.
        JSONObject obj = new JSONObject();
        try {
            obj.put("title", feedbackTitle);
            obj.put("content", feedbackContent);
        } catch (Exception e) {

        }
        String data = Encrypt.getEncryptedParams(obj.toString());
        return RequestFactory.buildPostBody(ApiPaths.FEEDBACK_CONTENT, data);
    }

    /**
     * sourceType must not be null, because its mType is read. extra is sent as feedbackVideo. This
     * body is serialized through app.json.JsonUtils.toJsonObject, not app.util3.JsonUtils.
     */
    public static Request2 submitVideoFeedback(@NonNull String id, FeedBackParamsBean.FeedbackSourceEnum sourceType, String extra) {
        Map<String, Object> body = new HashMap<>(4);
        body.put("feedbackVideo", extra);
        body.put("id", id);
        body.put("feedbackType", sourceType.mType);
        // Serialized with app.json.JsonUtils.toJsonObject, which differs from the JsonUtils path that most methods
        // use.
        String json = app.json.JsonUtils.toJsonObject(body).toString();
        return RequestFactory.buildPostBody(ApiPaths.Feedback.VIDEO, Encrypt.getEncryptedParams(json));
    }

    public static Request2 submitFeedback(@NonNull FeedbackExtraBean feedbackExtraBean) {
        // Optional text fields map to url, logContent and clientId and are added only when
        // non-empty. The remaining keys are always set, including the current time in
        // milliseconds, the account's main passport read through ThemeManager, the app version,
        // the device model, the OS release, the brand, and deviceId taken from
        // SystemUtils.getChannel.
        Map<String, Object> body = new HashMap<>(32);
        if (!TextUtils.isEmpty(feedbackExtraBean.getExtra())) {
            body.put("url", feedbackExtraBean.getExtra());
        }
        if (!TextUtils.isEmpty(feedbackExtraBean.getPage())) {
            body.put("logContent", feedbackExtraBean.getPage());
        }
        if (!TextUtils.isEmpty(feedbackExtraBean.getScene())) {
            body.put("clientId", feedbackExtraBean.getScene());
        }
        body.put("uploadType", feedbackExtraBean.getCount());
        body.put("contentType", feedbackExtraBean.getChannel());
        body.put("platformType", 3);
        body.put("deviceId", SystemUtils.getChannel());
        body.put("time", System.currentTimeMillis());
        body.put("passport", ThemeManager.getInstance().getAccount().getAccountData().getMainAccount());
        body.put("appVersion", SystemUtils.getAppVersion());
        body.put("mobileVersion", com.netease.cm.core.utils.DeviceUtils.getModel());
        body.put("mobileSystemVersion", com.netease.cm.core.utils.DeviceUtils.getBuildVersionRelease());
        body.put("producer", com.netease.cm.core.utils.DeviceUtils.getBrand());
        body.put("logImgUrl", feedbackExtraBean.getRemark());
        String json = app.json.JsonUtils.toJsonObject(body).toString();
        return RequestFactory.buildPostBody(ApiPaths.Feedback.SUBMIT, Encrypt.getEncryptedParams(json));
    }

    public static Request2 syncUserData(int type, String info, String skipType, String skipID, String channel) {
        // type, devId and passport are always set. The four optional strings are copied only when
        // non-empty. The bean is then serialized with JsonUtils.toJson and handed to
        // postUserAction for encryption.
        SyncRequestBean syncRequestBean = new SyncRequestBean();
        syncRequestBean.setType(type);
        syncRequestBean.setDevId(SystemUtils.getChannel());
        syncRequestBean.setPassport(ThemeManager.getInstance().getAccount().getAccountData().getMainAccount());
        if (!TextUtils.isEmpty(info)) {
            syncRequestBean.setInfo(info);
        }
        if (!TextUtils.isEmpty(skipID)) {
            syncRequestBean.setSkipID(skipID);
        }
        if (!TextUtils.isEmpty(channel)) {
            syncRequestBean.setChannel(channel);
        }
        if (!TextUtils.isEmpty(skipType)) {
            syncRequestBean.setSkipType(skipType);
        }
        return postUserAction(JsonUtils.toJson(syncRequestBean));

    }

    private static Request2 postUserAction(String unEncodeData) {
        // Empty or null JSON returns null before any encryption is attempted.
        if (TextUtils.isEmpty(unEncodeData)) {
            return null;
        }
        // Logs the unencrypted JSON at debug level.
        NTLog.d("RequestDefine", "postUserActionRequest " + unEncodeData);

        String enData = null;
        try {

            // The UTF-8 bytes are encrypted by AesCipher with a fixed key string, Base64-encoded
            // through Encrypt, and then URL-encoded as UTF-8 so the result can sit in a query
            // value. Any failure leaves enData null, which makes the method return null.
            byte[] enDataByte = AesCipher.encrypt(unEncodeData.getBytes("UTF-8"), "SYNC_AES_KEY_16B".getBytes("UTF-8"));
            String postBody = Encrypt.getBase64Str(enDataByte);
            String urlCode = URLEncoder.encode(postBody, "UTF-8");
            enData = urlCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (enData == null) {
            return null;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("info", enData));

        // The result travels as the GET query pair info, not as a POST body.
        return RequestFactory.getWithParams(ApiPaths.Sync.USER_ACTION, params);
    }

    /*minor start*/
    public static Request2 setMinorMode(int nonageSwitch, String password) {
        // The password is placed in the plaintext JSON and covered by the body encryption. The
        // catch is empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nonageSwitch", nonageSwitch);
            jsonObject.put("password", password);
        } catch (Exception e) {

        }
        String data = Encrypt.getEncryptedParams(jsonObject.toString());
        return RequestFactory.buildPostBody(ApiPaths.Minor.MODE_SET, data);
    }
    /*minor end*/

    public static Request2 setWaterMark(String recommendId, int hasWatermark) {
        // hasWatermark is stringified under the key hasWaterMark for a form POST.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("recommendId", recommendId));
        params.add(new NameValuePair("hasWaterMark", String.valueOf(hasWatermark)));
        return RequestFactory.buildPostParams(ApiPaths.Content.WATER_MARK, params);
    }

    public static Request2 getListPage(String startPage) {
        // startPage is concatenated into the path as cursor without encoding.
        String path = ApiPaths.NEWS_LIST + "?cursor=" + startPage;
        return RequestFactory.getWithParams(path, null);
    }

    public static Request2 getDocDetail(String docId) {
        List<NameValuePair> params = new ArrayList<>();
        // A single docid query pair.
        params.add(new NameValuePair("docid", docId));

        return RequestFactory.getWithParams(ApiPaths.News.DOC_DETAIL, params);
    }

    public static Request2 getArticleUrl(String docId) {
        // The raw docId string is the whole POST body, neither JSON nor encrypted. The channel,
        // region and recommend-page requests below do the same with their id.
        return RequestFactory.buildPostBody(ApiPaths.News.ARTICLE_URL, docId);
    }

    public static Request2 getChannelUrl(String channelId) {
        return RequestFactory.buildPostBody(ApiPaths.News.CHANNEL_URL, channelId);
    }

    public static Request2 getRegionUrl(String channelId) {
        return RequestFactory.buildPostBody(ApiPaths.News.REGION_URL, channelId);
    }

    public static Request2 getRecommendPageUrl(String channelId) {
        return RequestFactory.buildPostBody(ApiPaths.News.RECOMMEND_PAGE_URL, channelId);
    }

    public static Request2 getUrl(String url) {
        // A GET on any caller-supplied URL or path, with no params.
        return RequestFactory.getWithParams(url, null);
    }

    public static Request2 submitTask(String taskId, String targetId, String targetType) {
        // Empty catch; null values drop their keys.
        JSONObject object = new JSONObject();
        try {
            object.put("taskId", taskId);
            object.put("targetType", targetType);
            object.put("targetId", targetId);
        } catch (Exception e) {
        }
        String data = Encrypt.getEncryptedParams(object.toString());
        return RequestFactory.buildPostBody(ApiPaths.TASK_SUBMIT, data);
    }

    public static Request2 reportOriginalUrl(String url, String docId) {
        // A form POST; url is sent as originalUrl.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("originalUrl", url));
        params.add(new NameValuePair("docId", docId));
        return RequestFactory.buildPostParams(ApiPaths.ORIGINAL_URL_REPORT, params);
    }

    public static Request2 reportLiveDoc(String liveId, String docId) {
        // A form POST with liveId and docId.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("liveId", liveId));
        params.add(new NameValuePair("docId", docId));
        return RequestFactory.buildPostParams(ApiPaths.LIVE_DOC_REPORT, params);
    }

    public static Request2 searchPoi(String lat, String lon, @Nullable String searchText, @Nullable String selectedId) {
        // Each of the four values is added only when non-empty, and searchText is sent as text.
        List<NameValuePair> params = new ArrayList<>();
        if (!TextUtils.isEmpty(lat)) {
            params.add(new NameValuePair("lat", lat));
        }

        if (!TextUtils.isEmpty(lon)) {
            params.add(new NameValuePair("lon", lon));
        }

        if (!TextUtils.isEmpty(searchText)) {
            params.add(new NameValuePair("text", searchText));
        }

        if (!TextUtils.isEmpty(selectedId)) {
            params.add(new NameValuePair("selectedPoiId", selectedId));
        }

        return RequestFactory.getWithParams(ApiPaths.POI_SEARCH, params);
    }

    public static Request2 getHivePage(String hiveCode, int size, String cursor) {
        List<NameValuePair> params = new ArrayList<>();
        // size is always sent; cursor only when non-empty, so the first page omits it.
        params.add(new NameValuePair("hiveCode", hiveCode));
        params.add(new NameValuePair("size", String.valueOf(size)));
        if (!TextUtils.isEmpty(cursor)) {
            params.add(new NameValuePair("cursor", cursor));
        }
        return RequestFactory.getWithParams(ApiPaths.Hive.PAGE, params);
    }

    public static Request2 getHonorListRequest(String hiveCode, String type) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("hiveCode", hiveCode));
        // type is omitted when empty.
        if (!TextUtils.isEmpty(type)) {
            params.add(new NameValuePair("type", type));
        }
        return RequestFactory.getWithParams(ApiPaths.Hive.HONOR_LIST, params);
    }

    public static Request2 submitHiveApplication(String hiveCode, String applyReason) {
        // The application and join-application requests build the same body and differ only in
        // endpoint.
        JSONObject obj = new JSONObject();
        try {
            obj.put("hiveCode", hiveCode);
            obj.put("applyReason", applyReason);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = Encrypt.getEncryptedParams(obj.toString());
        return RequestFactory.buildPostBody(ApiPaths.Hive.APPLICATION, data);
    }

    public static Request2 submitHiveJoinApplication(String hiveCode, String applyReason) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("hiveCode", hiveCode);
            obj.put("applyReason", applyReason);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = Encrypt.getEncryptedParams(obj.toString());
        return RequestFactory.buildPostBody(ApiPaths.Hive.JOIN_APPLICATION, data);
    }

    public static Request2 handleHiveApplication(String hiveCode, long applyId, int action) {
        // applyId is put as a JSON long and action as an int.
        JSONObject obj = new JSONObject();
        try {
            obj.put("hiveCode", hiveCode);
            obj.put("applyId", applyId);
            obj.put("action", action);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = Encrypt.getEncryptedParams(obj.toString());
        return RequestFactory.buildPostBody(ApiPaths.Hive.APPLICATION_HANDLE, data);
    }

    public static Request2 getDeviceId() {
        JSONObject object = new JSONObject();
        // The JSON holds only deviceId, taken from SystemUtils.getChannel. It is encrypted with
        // AesCipher under a fixed key and Base64-encoded, but not URL-encoded, because it goes in
        // the POST body. Any failure returns null.
        try {
            object.put("deviceId", SystemUtils.getChannel());
            byte[] jsonBytes = AesCipher.encrypt(object.toString().getBytes("UTF-8"), "PUSH_AES_KEY_16B".getBytes("UTF-8"));
            String base64Str = Encrypt.getBase64Str(jsonBytes);
            return RequestFactory.buildPostBody(ApiPaths.Push.DEVICE_ID, base64Str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Request2 getDeviceSync() {
        // Same payload and encryption as getDeviceId, posted to DEVICE_SYNC instead; null on
        // failure.
        JSONObject object = new JSONObject();
        try {
            object.put("deviceId", SystemUtils.getChannel());
            byte[] jsonBytes = AesCipher.encrypt(object.toString().getBytes("UTF-8"), "PUSH_AES_KEY_16B".getBytes("UTF-8"));
            String base64Str = Encrypt.getBase64Str(jsonBytes);
            return RequestFactory.buildPostBody(ApiPaths.Push.DEVICE_SYNC, base64Str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Request2 registerPush(Context context) {
        JSONObject createRoleInfoObject = new JSONObject();
        // The device-info JSON starts with the account passport, app version and build, model,
        // manufacturer and system values. channelId here holds SystemUtils.getDeviceIdentifier.
        try {
            createRoleInfoObject.put("passport", ThemeManager.getInstance().getAccount().getAccountData().getMainAccount());
            createRoleInfoObject.put("deviceId", SystemUtils.getChannel());
            createRoleInfoObject.put("version", SystemUtils.getAppVersion());
            createRoleInfoObject.put("build", SystemUtils.getAppVersionCode());
            createRoleInfoObject.put("model", DeviceUtils.getPhoneModel());
            createRoleInfoObject.put("channelId", SystemUtils.getDeviceIdentifier());
            createRoleInfoObject.put("driverBrand", DeviceUtils.getBuildBrand());
            createRoleInfoObject.put("manufacturer", SystemUtils.getManufacturer());
            createRoleInfoObject.put("systemVersion", DeviceUtils.getOSVersionCode());
            createRoleInfoObject.put("manuOS", RomUtils.getName());
            createRoleInfoObject.put("manuOSVersion", RomUtils.getVersion());

            // The primary push id is read from ConfigDefault. When it is empty, it is fetched from
            // the push service, saved back, and then published to ContextInfo whether or not it
            // was cached.
            String pushId = ConfigDefault.getGTPushId();
            if (TextUtils.isEmpty(pushId)) {
                pushId = Support.getInstance().getServiceInstance().getPushId(context, NRPushCategory.PUSH_GT);
                ConfigDefault.setGTPushId(pushId);
            }
            createRoleInfoObject.put("geId", pushId);
            ContextInfo.getInstance().getAppInfo().put(ContextKey.Custom.gPushId, pushId);
            String channelType = "";
            String channelId = "";
            // The checks run in order and the first match wins, so a device that passes several
            // checks gets the earliest branch's channelType and stored id. Only the last two
            // branches fetch and cache a missing id.
            if (SystemUtils.isHonorDevice()) {
                channelType = "honor";
                channelId = ConfigDefault.getHonorPushId();
            } else if (SystemUtils.isHuaweiHwidAvailable()) {
                channelType = "huawei";
                channelId = ConfigDefault.getHWPushId();
            } else if (Support.getInstance().getServiceInstance().isOppoSupported(Core.context())) {
                channelType = "oppo";
                channelId = ConfigDefault.getOPPOPushId();
            } else if (Support.getInstance().getServiceInstance().isVivoSupported(Core.context())) {
                channelType = "vivo";
                channelId = ConfigDefault.getVivoPushId();
                if (TextUtils.isEmpty(channelId)) {
                    channelId = Support.getInstance().getServiceInstance().getPushId(context, NRPushCategory.PUSH_VIVO);
                    ConfigDefault.setVivoPushId(channelId);
                }
            } else if (RomUtils.isXMDevice()) {
                channelType = "xiaomi";
                channelId = ConfigDefault.getXMPushId();
                if (TextUtils.isEmpty(channelId)) {
                    channelId = Support.getInstance().getServiceInstance().getPushId(context, NRPushCategory.PUSH_XM);
                    ConfigDefault.setXMPushId(channelId);
                }
            }
            // When no branch matched, channelType stays "" and neither channelType nor pushId is
            // sent or published.
            if (!TextUtils.isEmpty(channelType)) {
                createRoleInfoObject.put("channelType", channelType);
                createRoleInfoObject.put("pushId", channelId);
                ContextInfo.getInstance().getAppInfo()
                        .put(ContextKey.Custom.channelType, channelType)
                        .put(ContextKey.Custom.pushId, channelId);
            }
            // Each switch is 1 when PushPermissions reports it enabled and 0 otherwise.
            // privacyStatus is reversed: 0 when privacy was rejected, 1 otherwise.
            createRoleInfoObject.put("sysSwitch", PushPermissions.isSystemPushEnabled() ? 1 : 0);
            createRoleInfoObject.put("postSwitch", PushPermissions.isPermissionEnabled(4) ? 1 : 0);
            createRoleInfoObject.put("subSwitch", PushPermissions.isPermissionEnabled(6) ? 1 : 0);
            createRoleInfoObject.put("atSwitch", PushPermissions.isPermissionEnabled(7) ? 1 : 0);
            createRoleInfoObject.put("favorSwitch", PushPermissions.isPermissionEnabled(5) ? 1 : 0);
            createRoleInfoObject.put("attenSwitch", PushPermissions.isPermissionEnabled(3) ? 1 : 0);
            createRoleInfoObject.put("im", PushPermissions.isPermissionEnabled(2) ? 1 : 0);
            createRoleInfoObject.put("groupIm", PushPermissions.isPermissionEnabled(1) ? 1 : 0);
            createRoleInfoObject.put("privacyStatus", PrivacyManager.INSTANCE.isRejected() ? 0 : 1);
            // Logs the whole unencrypted device JSON at info level.
            NTLog.i("RequestDefine", "push register sendDeviceInfo:[" + createRoleInfoObject.toString() + "]");
            // Encrypted with the push key and Base64-encoded as the body. Any exception in the
            // block is logged and returns null.
            byte[] enDataByte = AesCipher.encrypt(createRoleInfoObject.toString().getBytes("UTF-8"), "PUSH_AES_KEY_16B".getBytes("UTF-8"));
            String postBody = Encrypt.getBase64Str(enDataByte);
            return RequestFactory.buildPostBody(ApiPaths.Push.REGISTER, postBody);
        } catch (Exception e) {
            NTLog.e("RequestDefine", "generate NewRequestPushRegister error");
            e.printStackTrace();
            return null;
        }
    }

    public static Request2 getFollowedTopics(String fids) {
        List<NameValuePair> params = new ArrayList<>();
        // A form POST of the fids string.
        params.add(new NameValuePair("fids", fids));
        return RequestFactory.buildPostParams(ApiPaths.Feedback.FOLLOWED_TOPICS, params);
    }

    public static Request2 getSearchResults(String payload, String query, String type, String orderType, String requestId, String filter, String pageId) {
        // did is the encrypted channel value, and ts is in whole seconds, current milliseconds
        // divided by 1000.
        String did = Encrypt.getEncryptedParams(SystemUtils.getChannel());

        String version = SearchWordUtils.buildAppTag(Core.context());
        long ts = System.currentTimeMillis() / 1000L;
        // The sign input is did followed by the decimal ts; did "X" with ts 1000 gives "X1000". It
        // is hashed with DecryptUtils.digest, passed through Encrypt, and then URL-encoded.
        String sign = did + String.valueOf(ts);
        // ts always contributes digits, so sign is never empty and this branch always runs.
        if (!TextUtils.isEmpty(sign)) {
            sign = URLEncoder.encode(Encrypt.getEncryptedParams(DecryptUtils.digest(sign)));
        }

        List<NameValuePair> params = new ArrayList<>();
        // payload is sent as start, with a fixed page size of 20. Free-text values and did are
        // URL-encoded; a null value is sent empty.
        params.add(new NameValuePair("start", urlEncode(payload)));
        params.add(new NameValuePair("limit", String.valueOf(20)));
        params.add(new NameValuePair("q", urlEncode(query)));
        params.add(new NameValuePair("deviceId", urlEncode(did)));
        params.add(new NameValuePair("version", version));
        params.add(new NameValuePair("tabname", pageId));

        // qId and source are added only when non-empty and are URL-encoded. orderType and
        // contentType are always sent, falling back to 0; for example, an empty filter sends
        // contentType=0.
        if (!TextUtils.isEmpty(requestId)) {
            params.add(new NameValuePair("qId", urlEncode(requestId)));
        }
        if (!TextUtils.isEmpty(type)) {
            params.add(new NameValuePair("source", urlEncode(type)));
        }
        if (!TextUtils.isEmpty(orderType)) {
            params.add(new NameValuePair("orderType", orderType));
        } else {
            params.add(new NameValuePair("orderType", "0"));
        }

        if (!TextUtils.isEmpty(filter)) {
            params.add(new NameValuePair("contentType", filter));
        } else {
            params.add(new NameValuePair("contentType", "0"));
        }
        params.add(new NameValuePair("ts", String.valueOf(ts)));
        params.add(new NameValuePair("sign", sign));

        return RequestFactory.getWithParams(ApiPaths.Search.RESULTS, params);
    }

    public static Request2 reportSearchQuery(String query, String requestId, String type) {
        List<NameValuePair> params = new ArrayList<>();
        // Three plain query pairs, not encoded here.
        params.add(new NameValuePair("query", query));
        params.add(new NameValuePair("qid", requestId));
        params.add(new NameValuePair("sid", type));
        return RequestFactory.getWithParams(ApiPaths.Search.QUERY_REPORT, params);
    }

    public static Request2 recommendTopics(TopicRecommendParams params) {
        // The whole params bean is serialized with JsonUtils.toJson and encrypted as the body.
        String data = JsonUtils.toJson(params);
        String enData = Encrypt.getEncryptedParams(data);
        return RequestFactory.buildPostBody(ApiPaths.Topic.RECOMMEND, enData);
    }

    /*院校百科相关接口--BEGIN*/

    /**
     * 获取院系列表
     */
    public static Request2 getMajorList(String majorName) {
        List<NameValuePair> nv = new ArrayList<>();
        // majorName is passed as one query value.
        nv.add(new NameValuePair("majorName", majorName));
        return RequestFactory.getWithParams(ApiPaths.User.MAJOR_LIST, nv);
    }

    /**
     * 获取职位相关
     */
    public static Request2 getPositionList(String positionName) {
        List<NameValuePair> nv = new ArrayList<>();
        // positionName is passed as one query value.
        nv.add(new NameValuePair("positionName", positionName));
        return RequestFactory.getWithParams(ApiPaths.User.POSITION_LIST, nv);
    }

    public static Request2 getCollegeMembers(String collegeCode, String cursor) {
        List<NameValuePair> nv = new ArrayList<>();
        nv.add(new NameValuePair("collegeCode", collegeCode));
        // Only a null cursor is left out; an empty cursor is still sent.
        if (cursor != null) {
            nv.add(new NameValuePair("cursor", cursor));
        }
        return RequestFactory.getWithParams(ApiPaths.College.MEMBERS, nv);
    }

    public static Request2 searchColleges(String collegeName, String cursor) {
        List<NameValuePair> nv = new ArrayList<>();
        nv.add(new NameValuePair("keyword", collegeName));
        nv.add(new NameValuePair("cursor", cursor));
        // The page size is fixed at the string 20, and cursor is added even when null.
        nv.add(new NameValuePair("size", "20"));

        return RequestFactory.getWithParams(ApiPaths.College.SEARCH, nv);
    }

    public static Request2 getCollegeList(String collegeCode, String cursor) {
        List<NameValuePair> nv = new ArrayList<>();
        nv.add(new NameValuePair("collegeCode", collegeCode));
        // Same rule as getCollegeMembers: only a null cursor is skipped.
        if (cursor != null) {
            nv.add(new NameValuePair("cursor", cursor));
        }
        return RequestFactory.getWithParams(ApiPaths.College.COLLEGE_LIST, nv);
    }

    public static Request2 getCollegeByAddress(String collegeName, String collegeAddress) {
        JSONObject obj = new JSONObject();
        // collegeAddress is sent as addressCode in the encrypted body.
        try {
            obj.put("collegeName", collegeName);
            obj.put("addressCode", collegeAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = Encrypt.getEncryptedParams(obj.toString());
        return RequestFactory.buildPostBody(ApiPaths.Region.COLLEGE_BY_ADDRESS, data);
    }

    public static Request2 getCollegeInfo(String collegeName) {
        JSONObject obj = new JSONObject();
        // collegeName is the only key; a null leaves an empty object.
        try {
            obj.put("collegeName", collegeName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = Encrypt.getEncryptedParams(obj.toString());
        return RequestFactory.buildPostBody(ApiPaths.Region.COLLEGE_INFO, data);
    }

    /*院校百科相关接口--END*/

    public static Request2 createTopic(String content) {
        // content becomes the topic title in the JSON before encryption.
        Map<String, Object> body = new HashMap<>(1);
        body.put("title", content);
        String data = Encrypt.getEncryptedParams(JsonUtils.toJson(body));
        return RequestFactory.buildPostBody(ApiPaths.Topic.CREATE, data);
    }


    private static String urlEncode(String value) {
        // null maps to "" instead of throwing. Other values use the one-argument
        // URLEncoder.encode, which uses the platform default charset and turns a space into +.
        return value == null ? "" : URLEncoder.encode(value);
    }
}
