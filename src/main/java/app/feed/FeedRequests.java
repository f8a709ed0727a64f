/*
 * Builds request URLs for follow, tid, hive, topic and signed list endpoints from paging values
 * and ids. Most builders fill an NGRequestVar with size, offset, fn or extra name-value pairs and
 * pass it to GatewayParams along with a path from ApiPaths. buildSignedListUrl builds its own
 * parameter list, with a timestamp and a derived sign, and appends it through UrlUtils. The tid
 * builders share appendParams to add caller-supplied pairs to the gateway URL. Builders that check
 * their inputs return null when an id is missing or paging is out of range, so callers must handle
 * a null URL.
 */
package app.feed;

import android.text.TextUtils;

import app.config2.ApiPaths;
import app.text2.StringUtils;
import app.util3.SystemUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.request.NGRequestVar;
import com.netease.nr.biz.pc.sync.Encrypt;

import gateway.GatewayParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import http.NameValuePair;

import request.helpers.UrlUtils;

import search3.SearchWordUtils;

import text.escape.DecryptUtils;

public class FeedRequests {

    /**
     * Returns null unless offset is at least 0 and size is at least 1. For example, offset 0 with
     * size 0 gives null, while offset 0 with size 20 gives the follow-list URL carrying those
     * paging values and fn.
     */
    public static String buildListUrl(int offset, int size, int fn) {
        String url = null;
        if (0 <= offset && 0 < size) {
            final NGRequestVar var = new NGRequestVar();
            var.setSize(size);
            var.setOffset(offset);
            var.setFn(fn);
            return GatewayParams.buildUrl(ApiPaths.FollowApiPaths.FOLLOW_LIST, var);
        }
        return url;
    }

    public static String buildDefaultUrl(String url, String userName, String dummy, String source) {
        final NGRequestVar var = new NGRequestVar();
        return GatewayParams.buildBaseUrl(ApiPaths.DefaultPaths.DEFAULT, var);
    }

    /**
     * Builds the URL by hand rather than through NGRequestVar. It carries a fixed limit of 20, a
     * timestamp in seconds and a sign derived from the encrypted channel plus that timestamp. key,
     * q, photoId and lux_title are base64url-encoded. tc becomes tabname, photoId is sent as qId,
     * lux_title as source, lux_type as orderType, ad as contentType and newsId as sessionId.
     */
    public static String buildSignedListUrl(String key, String q, String lux_title, String lux_type, String photoId, String ad, String tc, String newsId) {
        String deviceId;
        String version;
        String ts;
        String sign;
        String tabname = "";
        // The channel string passed through Encrypt is used twice: in the sign input, and,
        // URL-encoded, as the deviceId parameter.
        deviceId = Encrypt.getEncryptedParams(SystemUtils.getChannel());
        version = SearchWordUtils.buildAppTag(Core.context());
        // Integer division gives whole seconds, so 12345678 ms becomes "12345". The same ts string
        // is used in the sign input and as the ts parameter.
        ts = String.valueOf(System.currentTimeMillis() / 1000);
        tabname = tc;
        // The sign input is plain concatenation: deviceId "abc" with ts "12345" gives "abc12345"
        // before hashing.
        sign = deviceId + ts;
        if (!TextUtils.isEmpty(sign)) {
            // Digest, then encrypt, then URL-encode; reordering changes the sign value that is
            // sent.
            sign = DecryptUtils.digest(sign);
            sign = Encrypt.getEncryptedParams(sign);
            sign = StringUtils.urlEncode(sign);
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("start", StringUtils.base64UrlEncode(key)));
        params.add(new NameValuePair("limit", String.valueOf(20)));
        params.add(new NameValuePair("q", StringUtils.base64UrlEncode(q)));
        params.add(new NameValuePair("deviceId", StringUtils.urlEncode(deviceId)));
        params.add(new NameValuePair("version", version));
        params.add(new NameValuePair("tabname", tabname));
        // Optional keys are added only when their value is non-empty, so a null or empty photoId,
        // lux_title or newsId leaves that key out entirely.
        if (!TextUtils.isEmpty(photoId)) {
            params.add(new NameValuePair("qId", StringUtils.base64UrlEncode(photoId)));
        }
        if (!TextUtils.isEmpty(lux_title)) {
            params.add(new NameValuePair("source", StringUtils.base64UrlEncode(lux_title)));
        }
        // 未传排序方式与内容类型时默认为 "0"
        if (!TextUtils.isEmpty(lux_type)) {
            params.add(new NameValuePair("orderType", lux_type));
        } else {
            params.add(new NameValuePair("orderType", "0"));
        }
        if (!TextUtils.isEmpty(ad)) {
            params.add(new NameValuePair("contentType", ad));
        } else {
            params.add(new NameValuePair("contentType", "0"));
        }
        if (!TextUtils.isEmpty(newsId)) {
            params.add(new NameValuePair("sessionId", newsId));
        }

        // ts and sign are appended after every other parameter; ts is already a String, so
        // String.valueOf returns it as is.
        params.add(new NameValuePair("ts", String.valueOf(ts)));
        params.add(new NameValuePair("sign", sign));

        return UrlUtils.appendParamsTo(ApiPaths.SignedListPaths.SIGNED_LIST, params, false);
    }

    /**
     * Appends each entry as "&key=value" in the map's iteration order, with values formatted by
     * %s, so they appear as their toString text and a null value becomes "null". For example, base
     * "u?a=1" with a map holding b=2 gives "u?a=1&b=2". A null base is treated as empty, and a
     * null or empty map returns the base unchanged, so a null base with no params yields "" rather
     * than null.
     */
    public static String appendParams(String baseUrl, Map<String, Object> otherParams) {
        if (baseUrl == null) {
            baseUrl = "";
        }
        if (otherParams != null && !otherParams.isEmpty()) {
            StringBuilder sb = new StringBuilder(baseUrl);
            Iterator iterator = otherParams.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                sb.append(String.format("&%s=%s", new Object[]{entry.getKey(), entry.getValue()}));
            }

            return sb.toString();
        } else {
            return baseUrl;
        }
    }

    /**
     * Groups the static URL builders for tid-based lists.
     */
    public static class TidRequests {
        public TidRequests() {
        }

        /**
         * Form with no extra parameters; it returns null under the same checks as
         * buildTidUrlWithParams.
         */
        public static String buildTidUrl(String tid, int start, int size) {
            return buildTidUrlWithParams(tid, start, size, (Map) null);
        }

        /**
         * Returns null unless tid is non-empty, start is at least 0 and size is at least 1. start
         * and tid travel as extra name-value pairs rather than through setOffset. The URL comes
         * from buildBaseUrl before otherParams are appended.
         */
        public static String buildTidUrlWithParams(String tid, int start, int size, Map<String, Object> otherParams) {
            String url = null;
            if (!TextUtils.isEmpty(tid) && 0 <= start && 0 < size) {
                final NGRequestVar var = new NGRequestVar();
                var.setSize(size);
                var.addExtraParam(new NameValuePair("start", String.valueOf(start)));
                var.addExtraParam(new NameValuePair("tid", tid));
                url = GatewayParams.buildBaseUrl(ApiPaths.FollowApiPaths.TID, var);
                // This runs only on the valid path, so a rejected request stays null instead of
                // turning into "" through appendParams' null handling.
                url = appendParams(url, otherParams);
            }

            return url;
        }

        public static String buildFromUrl(String tid, int offset, int limit, int fn) {
            return buildFromUrlWithParams(tid, offset, limit, fn, (Map) null);
        }

        /**
         * Uses the same checks as the tid builder, applied to offset and limit. The tid is sent
         * under the key "from", offset and fn go through NGRequestVar itself, and the URL comes
         * from buildUrl before otherParams are appended.
         */
        public static String buildFromUrlWithParams(String tid, int offset, int limit, int fn, Map<String, Object> otherParams) {
            final String FROM = "from";
            String url = null;

            if (!TextUtils.isEmpty(tid) && 0 <= offset && 0 < limit) {
                final NGRequestVar var = new NGRequestVar();
                NameValuePair pair = new NameValuePair(FROM, tid);
                var.setSize(limit);
                var.setFn(fn);
                var.setOffset(offset);
                var.addExtraParam(pair);
                url = GatewayParams.buildUrl(ApiPaths.FollowApiPaths.FROM_TID, var);
                url = appendParams(url, otherParams);
            }

            return url;
        }
    }


    public static class HiveRequests {
        public HiveRequests() {
        }

        /**
         * Returns null unless hiveCode passes DataUtils.valid, offset is at least 0 and limit is
         * at least 1. The tab is matched ignoring case. "hot", "new" and "highlight" page by
         * cursor, while "follow" pages by fn and offset and sends no cursor. Offset is checked for
         * every tab but sent only for "follow".
         */
        public static String buildHiveListUrl(int fn, String tab, int refreshType, String hiveCode, String cursor, int offset, int limit) {
            String url = null;
            final String REFRESH_TYPE = "refreshType";
            final String CURSOR = "cursor";
            final String OFFSET = "offset";
            final String HIVE_CODE = "hiveCode";
            final String FN = "fn";
            if (DataUtils.valid(hiveCode) && 0 <= offset && 0 < limit) {
                // The constant is on the left of equalsIgnoreCase, so a null tab matches no branch
                // and falls to the empty-path case instead of throwing.
                if ("hot".equalsIgnoreCase(tab)) {
                    final NGRequestVar var = new NGRequestVar();
                    var.setSize(limit);
                    var.addExtraParam(new NameValuePair(CURSOR, cursor));
                    var.addExtraParam(new NameValuePair(HIVE_CODE, hiveCode));
                    var.addExtraParam(new NameValuePair(REFRESH_TYPE, String.valueOf(refreshType)));
                    url = GatewayParams.buildUrl(ApiPaths.HivePaths.HOT, var);
                } else if ("new".equalsIgnoreCase(tab)) {
                    final NGRequestVar var = new NGRequestVar();
                    var.setSize(limit);
                    var.addExtraParam(new NameValuePair(CURSOR, cursor));
                    var.addExtraParam(new NameValuePair(HIVE_CODE, hiveCode));
                    var.addExtraParam(new NameValuePair(REFRESH_TYPE, String.valueOf(refreshType)));
                    url = GatewayParams.buildUrl(ApiPaths.HivePaths.NEW, var);
                } else if ("highlight".equalsIgnoreCase(tab)) {
                    final NGRequestVar var = new NGRequestVar();
                    var.setSize(limit);
                    var.addExtraParam(new NameValuePair(CURSOR, cursor));
                    var.addExtraParam(new NameValuePair(HIVE_CODE, hiveCode));
                    var.addExtraParam(new NameValuePair(REFRESH_TYPE, String.valueOf(refreshType)));
                    url = GatewayParams.buildUrl(ApiPaths.HivePaths.HIGHLIGHT, var);
                } else if ("follow".equalsIgnoreCase(tab)) {
                    final NGRequestVar var = new NGRequestVar();
                    var.setSize(limit);
                    // fn and offset go in as extra string pairs here rather than through setFn and
                    // setOffset.
                    var.addExtraParam(new NameValuePair(FN, "" + fn));
                    var.addExtraParam(new NameValuePair(OFFSET, "" + offset));
                    var.addExtraParam(new NameValuePair(HIVE_CODE, hiveCode));
                    var.addExtraParam(new NameValuePair(REFRESH_TYPE, String.valueOf(refreshType)));
                    url = GatewayParams.buildUrl(ApiPaths.HivePaths.FOLLOW, var);
                } else {
                    // 未知类型时以空路径构建
                    final NGRequestVar var = new NGRequestVar();
                    var.setSize(limit);
                    var.addExtraParam(new NameValuePair(CURSOR, cursor));
                    var.addExtraParam(new NameValuePair(HIVE_CODE, hiveCode));
                    var.addExtraParam(new NameValuePair(REFRESH_TYPE, String.valueOf(refreshType)));
                    url = GatewayParams.buildUrl("", var);
                }
            }
            return url;
        }


    }

    public static class TopicRequests {
        public TopicRequests() {
        }

        /**
         * Returns null unless topicId passes DataUtils.valid, offset is at least 0 and limit is at
         * least 1. The list is paged by cursor. tabType is forwarded as a parameter rather than
         * choosing the path, and fn and offset are never sent.
         */
        public static String buildTopicListUrl(int fn, String tabType, int refreshType, String topicId, String cursor, int offset, int limit) {
            String url = null;
            final String REFRESH_TYPE = "refreshType";
            final String CURSOR = "cursor";
            final String TOPIC_ID = "topicId";
            final String TAB_TYPE = "tabType";
            if (DataUtils.valid(topicId) && 0 <= offset && 0 < limit) {
                final NGRequestVar var = new NGRequestVar();
                var.setSize(limit);
                var.addExtraParam(new NameValuePair(CURSOR, cursor));
                var.addExtraParam(new NameValuePair(TOPIC_ID, topicId));
                var.addExtraParam(new NameValuePair(TAB_TYPE, tabType));
                var.addExtraParam(new NameValuePair(REFRESH_TYPE, String.valueOf(refreshType)));
                url = GatewayParams.buildUrl(ApiPaths.TopicPaths.TOPIC_LIST, var);
            }
            return url;
        }
    }
}
