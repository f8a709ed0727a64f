/*
 * Builds configured follow requests for users and subjects and wires a parser and a listener to
 * each one, without sending them. The follow direction is fixed before the request from the
 * caller's current follow status. On success the listener updates the passed FollowParams, tells
 * FollowManager's callback, and broadcasts "key_follow_status_changed" through the cache provider.
 * On failure the pre-request status is written back into the result so callers can revert their
 * view. Both builders return null when given null params, and every response or error ends in at
 * most one callback.onResult call.
 */
package follow;

import android.content.Context;

import analytics.GalaxyReporter;

import app.follow.ResultCallback;
import app.net.volley.ResponseListener;
import app.util3.JsonUtils;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.community.biz.task.TaskService;
import com.netease.community.modules.follow.follow_api.bean.FollowResultBean;
import com.netease.community.modules.follow.follow_api.bean.SubjectFollowResultBean;
import com.netease.community.modules.follow.follow_api.params.FollowParams;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import follow.status.FollowStatusUtils;

import follow2.FollowApi;
import follow2.FollowManager;

import parser.Parser2;

import request.BodyRequest;
import request.ConfiguredRequest;
import request.helpers.ResponseCodeChecker;

import request2.Request2;

public class FollowRequestHelper {

    /**
     * Delegates to isCodeOk, so success means a non-null bean whose code is the string "0".
     */
    static boolean isSuccess(FollowResultBean bean) {
        return isCodeOk(bean);
    }

    static void reportFollowEvent(FollowResultBean bean, String from, String id) {
        reportFollowStats(bean, from, id);
    }

    /**
     * Returns null without calling the callback when followParams is null; the returned request
     * still has to be sent by the caller.
     */
    public static ConfiguredRequest<FollowResultBean> followUser(final Context context, final FollowParams followParams, final ResultCallback<FollowResultBean> callback) {
        if (followParams == null) {
            return null;
        }
        // These values are captured before sending because the success path overwrites
        // followParams' status, and the failure and error paths must report the old one.
        final int followStatus = followParams.getFollowStatus();
        final String gFrom = followParams.getGFrom();
        final String contentId = followParams.getContentId();
        final boolean toFollow = FollowStatusUtils.shouldFollow(followStatus);
        final Request2 request = FollowRequestFactory.userFollowRequest(followParams.getFollowUserId(), toFollow);
        final BodyRequest<FollowResultBean> configuredRequest = new BodyRequest<>(request, new Parser2<FollowResultBean>() {

            @Override
            public FollowResultBean parse(String responseBody) {
                // The server wraps the result in an NG envelope whose data can be absent, so an
                // empty bean is created to carry the envelope's code and message. Null is returned
                // only when the JSON yields no envelope at all.
                final NGBaseDataBean<FollowResultBean> baseDataBean = JsonUtils.fromJsonToken(responseBody, new TypeToken<NGBaseDataBean<FollowResultBean>>() {
                });
                if (baseDataBean != null) {
                    FollowResultBean resultBean = baseDataBean.getData();
                    if (resultBean == null) {
                        resultBean = new FollowResultBean();
                    }
                    resultBean.setCode(baseDataBean.getCode());
                    resultBean.setMsg(baseDataBean.getMsg());
                    return resultBean;
                }
                return null;
            }
        });
        configuredRequest.setListener(new ResponseListener<FollowResultBean>() {
            @Override
            public void onResponse(int reqID, FollowResultBean data) {
                // A missing parsed result gets code "-1", which isCodeOk rejects, so it follows
                // the failure path instead of failing with a null pointer.
                if (data == null) {
                    data = new FollowResultBean();
                    data.setCode("-1");
                }
                // Direction and target id are stamped on the bean because reportFollowStats and
                // the callback read them from it rather than from the params.
                data.setToFollow(toFollow);
                data.setFollowUserId(followParams.getFollowUserId());
                final boolean success = isSuccess(data);
                if (success) {
                    // The new status comes from the server's reply, not from the requested
                    // direction.
                    followParams.setFollowStatus(data.getFollowStatus());
                    FollowManager.getCallback().onFollowChanged(false);
                    Support.getInstance().getCacheProvider().notifyChangeDetailed("key_follow_status_changed", 0, 0, data);
                    reportFollowEvent(data, gFrom, contentId);
                    //关注
                    if (data.getFollowStatus() == 1 || data.getFollowStatus() == 2) {
                        // The user task "14004" is reported only when the server returns follow
                        // status 1 or 2.
                        TaskService.Companion.getService().reportUserTask("14004", followParams.getFollowUserId(), "user", null);
                    }
                } else {
                    // Failure restores the status from before the request and shows a toast with
                    // the server's message.
                    data.setFollowStatus(followStatus);
                    FollowApi.showFollowToast(toFollow, data.getMsg());
                }
                if (callback != null) {
                    callback.onResult(success, data);
                }
            }

            @Override
            public void onErrorResponse(int reqID, VolleyError error) {
                // A transport error has no server data, so the bean is built from the captured
                // direction, target id and original status; the callback runs before the toast.
                FollowResultBean errorBean = new FollowResultBean();
                errorBean.setToFollow(toFollow);
                errorBean.setFollowUserId(followParams.getFollowUserId());
                errorBean.setFollowStatus(followStatus);
                if (callback != null) {
                    callback.onResult(false, errorBean);
                }
                FollowApi.showFollowToast(toFollow, null);
            }
        });
        return configuredRequest;
    }

    /**
     * Unlike followUser, the analytics event is sent when the request is built, before any
     * response, and the parsed envelope carries no payload.
     */
    public static ConfiguredRequest<NGBaseDataBean<Void>> followSubject(final Context context, final FollowParams bean, final ResultCallback<SubjectFollowResultBean> callback) {
        if (bean == null) {
            return null;
        }
        final int oldFollowStatus = bean.getFollowStatus();
        final boolean toFollow = FollowStatusUtils.shouldFollow(oldFollowStatus);
        GalaxyReporter.reportSubjectFollow(bean.getFollowUserId(), toFollow);
        final Request2 request = FollowRequestFactory.motifFollowRequest(bean.getFollowUserId(), toFollow);
        final ConfiguredRequest<NGBaseDataBean<Void>> configuredRequest = new ConfiguredRequest<NGBaseDataBean<Void>>(request, new Parser2<NGBaseDataBean<Void>>() {

            @Override
            public NGBaseDataBean<Void> parse(String responseBody) {
                return JsonUtils.fromJsonToken(responseBody, new TypeToken<NGBaseDataBean<Void>>() {
                });
            }
        });
        configuredRequest.setListener(new ResponseListener<NGBaseDataBean<Void>>() {

            @Override
            public void onResponse(int reqID, NGBaseDataBean<Void> response) {
                SubjectFollowResultBean resultBean = new SubjectFollowResultBean();
                resultBean.setToFollow(toFollow);
                resultBean.setResult(new SubjectFollowResultBean.Result());
                // Success is judged by the envelope's NG code alone, since the parsed type has no
                // data.
                boolean success = ResponseCodeChecker.isSuccessNgCode(response);
                if (success) {
                    bean.setUserId(bean.getUserId());
                    // The new status is derived locally as 1 for follow and 0 for unfollow,
                    // because the response holds no status.
                    bean.setFollowStatus(toFollow ? 1 : 0);
                    FollowManager.getCallback().onFollowChanged(false);
                    resultBean.getResult().setFavTopicId(bean.getFollowUserId());
                    resultBean.getResult().setFavStatus(toFollow ? 1 : 0);
                    Support.getInstance().getCacheProvider().notifyChangeDetailed("key_follow_status_changed", 0, 0, resultBean);
                } else {
                    // Failure keeps the old status in the result and shows the join result before
                    // the callback runs.
                    resultBean.getResult().setFavStatus(oldFollowStatus);
                    FollowApi.showJoinResult(context, toFollow, resultBean);
                }
                if (callback != null) {
                    callback.onResult(success, resultBean);
                }
            }

            @Override
            public void onErrorResponse(int i, VolleyError volleyError) {
                // The error path builds the same result shape as a failed response, topic id
                // included, but calls the callback before showing the join result.
                SubjectFollowResultBean resultBean = new SubjectFollowResultBean();
                resultBean.setResult(new SubjectFollowResultBean.Result());
                resultBean.setToFollow(toFollow);
                resultBean.getResult().setFavStatus(oldFollowStatus);
                resultBean.getResult().setFavTopicId(bean.getFollowUserId());
                if (callback != null) {
                    callback.onResult(false, resultBean);
                }
                FollowApi.showJoinResult(context, toFollow, resultBean);
            }
        });
        return configuredRequest;
    }

    private static boolean isCodeOk(FollowResultBean followResultBean) {
        // Comparing against the string literal makes a null bean or a null code count as failure
        // without throwing.
        return followResultBean != null && "0".equals(followResultBean.getCode());
    }

    /**
     * Does nothing for a null bean; the action is "follow" or "remove" from the stamped direction,
     * and the user type is sent as a string.
     */
    private static void reportFollowStats(FollowResultBean resultBean, String gFrom, String id) {
        if (resultBean == null) {
            return;
        }
        String followUserId = resultBean.getFollowUserId();
        String action = (resultBean.isToFollow() ? "follow" : "remove");
        GalaxyReporter.reportFollow(gFrom, followUserId, String.valueOf(resultBean.getUserType()), action, id);
    }
}
