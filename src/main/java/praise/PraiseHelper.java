/*
 * Sends vote requests for comments (praise) and for posts (ding), and reports each outcome to a
 * ResultCallback. Each call first checks its id or url and whether ASMPrivacyUtil reports the SDK
 * enabled. If either check fails, it reports code "-1" with a localized error and sends nothing.
 * Otherwise it logs an analytics event, builds the request through CommentRequests, parses the
 * body into a BaseCodeMsgBean and queues it on VolleyManager. The listener then maps success codes
 * to onSuccess and every other outcome to onResult.
 */
package praise;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.ASMPrivacyUtil;
import com.netease.cm.core.Core;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

import analytics.GalaxyReporter;
import app.comment.CommentRequests;
import app.net.volley.BaseRequest;
import app.net.volley.ResponseListener;
import app.res.ResourceIds;
import app.util3.JsonUtils;
import comment2.ResultCallback;
import parser.Parser2;
import request.ConfiguredRequest;
import request.helpers.ResponseCodeChecker;
import request2.Request2;
import volley.VolleyManager;

public class PraiseHelper {

    /**
     * Praise and ding share the privacy gate and check nothing else.
     */
    private static boolean isPraiseAllowed() {
        return isPrivacyGranted();
    }

    private static boolean isDingAllowed() {
        return isPrivacyGranted();
    }

    private static boolean isPrivacyGranted() {
        return ASMPrivacyUtil.isSdkEnabled();
    }

    /**
     * A null or empty body gives null, which the ding listener reports as failure with code "-1".
     */
    private static BaseCodeMsgBean parseBaseCodeMsg(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        return JsonUtils.fromJsonToken(response, new BaseCodeMsgTypeToken());
    }

    /**
     * isPraise picks the error text (praise_error or cancel_praise_error) and is echoed back to
     * onResult. resultCallback is called on every path, so it must be non-null.
     */
    public static void praise(String url, String commentId, boolean isPraise, String fromSource, final ResultCallback resultCallback) {
        if (TextUtils.isEmpty(commentId) || !isPraiseAllowed()) {
            resultCallback.onResult("-1", Core.context().getString(isPraise ? ResourceIds.praise_error : ResourceIds.cancel_praise_error), isPraise);
            return;
        }
        GalaxyReporter.reportCommentSupport(url, isPraise, commentId, url, fromSource);
        Request2 request = CommentRequests.buildCommentVoteRequest(url, commentId, isPraise);
        // Parses the same way as parseBaseCodeMsg, but with an anonymous TypeToken in place of
        // BaseCodeMsgTypeToken.
        BaseRequest configuredRequest = new ConfiguredRequest<>(request, new Parser2<BaseCodeMsgBean>() {
            @Override
            public BaseCodeMsgBean parse(String response) {
                if (TextUtils.isEmpty(response)) {
                    return null;
                }
                return JsonUtils.fromJsonToken(response, new TypeToken<BaseCodeMsgBean>() {});
            }
        });
        configuredRequest.setListener(new ResponseListener<BaseCodeMsgBean>() {
            @Override
            public void onResponse(int requestId, BaseCodeMsgBean data) {
                if (data != null) {
                    if (ResponseCodeChecker.isSuccessCode(data)) {
                        resultCallback.onSuccess();
                    } else {
                        // The server's message is preferred. An empty one falls back to the local
                        // error text, while the server's code is still passed on.
                        resultCallback.onResult(data.getCode(), TextUtils.isEmpty(data.getMsg()) ? Core.context().getString(isPraise ? ResourceIds.praise_error : ResourceIds.cancel_praise_error) : data.getMsg(), isPraise);
                    }
                } else {
                    resultCallback.onResult("-1", Core.context().getString(isPraise ? ResourceIds.praise_error : ResourceIds.cancel_praise_error), isPraise);
                }
            }

            @Override
            public void onErrorResponse(int requestId, VolleyError error) {
                // Network errors report "-1", the same as an unparseable body, so the callback
                // cannot tell the two apart.
                resultCallback.onResult("-1", Core.context().getString(isPraise ? ResourceIds.praise_error : ResourceIds.cancel_praise_error), isPraise);
            }
        });
        VolleyManager.addRequest(configuredRequest);
    }

    /**
     * The gate checks url, not postId. A null or empty postId still sends the request.
     */
    public static void ding(String url, int userinfo, boolean isDing, String postId, String fromLocation, String floorId, final ResultCallback resultCallback) {
        if (TextUtils.isEmpty(url) || !isDingAllowed()) {
            resultCallback.onResult("-1", Core.context().getString(isDing ? ResourceIds.praise_error : ResourceIds.cancel_praise_error), isDing);
            return;
        }
        GalaxyReporter.reportSupportZanAction(url, postId, isDing ? "ding" : "ding_cancel", fromLocation);
        Request2 request = CommentRequests.buildPraiseRequest(url, userinfo, isDing, floorId);
        BaseRequest configuredRequest = new ConfiguredRequest<>(request, body -> parseBaseCodeMsg(body));
        configuredRequest.setListener(new ResponseListener<BaseCodeMsgBean>() {
            @Override
            public void onResponse(int requestId, BaseCodeMsgBean data) {
                if (data != null) {
                    if (ResponseCodeChecker.isSuccessCode(data)) {
                        resultCallback.onSuccess();
                    } else {
                        resultCallback.onResult(data.getCode(), TextUtils.isEmpty(data.getMsg()) ? Core.context().getString(isDing ? ResourceIds.praise_error : ResourceIds.cancel_praise_error) : data.getMsg(), isDing);
                    }
                } else {
                    resultCallback.onResult("-1", Core.context().getString(isDing ? ResourceIds.praise_error : ResourceIds.cancel_praise_error), isDing);
                }
            }

            @Override
            public void onErrorResponse(int requestId, VolleyError error) {
                resultCallback.onResult("-1", Core.context().getString(isDing ? ResourceIds.praise_error : ResourceIds.cancel_praise_error), isDing);
            }
        });
        VolleyManager.addRequest(configuredRequest);
    }

    public static void dingWithoutTag(String url, int userinfo, boolean isDing, String postId, String fromLocation, final ResultCallback resultCallback) {
        // Passes an empty string as floorId and keeps every other argument.
        ding(url, userinfo, isDing, postId, fromLocation, "", resultCallback);
    }
}
