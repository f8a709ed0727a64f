/*
 * Wraps the hive membership and join-application network calls, plus the client-side checks made
 * before a join. Each request is built as a BodyRequest whose parser turns the body into a
 * BaseCodeMsgBean. Its listener turns network errors into onResponse with a null bean, and the
 * request is then queued on VolleyManager. tryJoinHive screens the user's kick status and join
 * limit, then either shows a reapply dialog or calls joinOrQuitHive. On success, joinOrQuitHive
 * notifies the cache provider, updates the profile and toasts the outcome.
 */
package com.netease.community.biz.hive

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.config.ConfigDefault
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.biz.hive.whiteuser.WhiteUserApplyFragment
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import app.request2.RequestDefine
import app.util3.JsonUtils
import app.net.volley.ResponseListener
import request.BodyRequest
import app.res.ResourceIds as AppStrings
import request.helpers.ResponseCodeChecker
import volley.VolleyManager

public object HiveUtils {
    /**
     * Outcome of tryJoinHive. ATTEMPTED only means the join request was queued, not that it
     * succeeded.
     */
    public enum class JoinAttemptResult {
        ATTEMPTED,
        SHOWED_APPLY_DIALOG,
        REACHED_LIMIT,
        APPLIED_REJECTED,
        APPLYING
    }

    /**
     * Parses the raw response body into a BaseCodeMsgBean; a null result reaches the listener as a
     * null bean.
     */
    private fun parseJoinResult(res: String): BaseCodeMsgBean? {
        val baseCodeMsgBean: BaseCodeMsgBean? = JsonUtils.fromJsonToken(res, object : TypeToken<BaseCodeMsgBean>() {
            
        })
        return if (baseCodeMsgBean == null) {
            null
        } else {
            baseCodeMsgBean
        }
    }

    private fun parseQuitResult(res: String): BaseCodeMsgBean? {
        val baseCodeMsgBean: BaseCodeMsgBean? = JsonUtils.fromJsonToken(res, object : TypeToken<BaseCodeMsgBean>() {
            
        })
        return if (baseCodeMsgBean == null) {
            null
        } else {
            baseCodeMsgBean
        }
    }

    /**
     * Positive-button handler of the reapply dialog: opens the white-user application screen for
     * this hive, then returns false like the cancel handler.
     */
    private fun openWhiteUserApply(activity: FragmentActivity, info: HiveInfo, it: View): Boolean {
        WhiteUserApplyFragment.startWhiteUserApply(activity, info)
        return false
    }

    private fun onCancelClick(it: View): Boolean = false


    private fun parseApplyResult(res: String?): BaseCodeMsgBean? {
        val baseCodeMsgBean: BaseCodeMsgBean? = JsonUtils.fromJsonToken(res, object : TypeToken<BaseCodeMsgBean>() {
            
        })
        return if (baseCodeMsgBean == null) {
            null
        } else {
            baseCodeMsgBean
        }
    }

    /**
     * Builds the join or quit request but does not queue it, so the caller must pass it to
     * VolleyManager. A null listener is allowed, and results are then dropped. Network errors are
     * forwarded as onResponse with a null bean, so callers handle them on the same path as an
     * empty response.
     */
    private fun createJoinRequest(
        hiveCode: String,
        joinAction: Int,
        listener: ResponseListener<BaseCodeMsgBean?>?,
    ): BodyRequest<BaseCodeMsgBean> {
        val requestPath = RequestDefine.HiveApi.handleHiveAction(hiveCode, joinAction)
        val request: BodyRequest<BaseCodeMsgBean> = BodyRequest<BaseCodeMsgBean>(requestPath) {
            
            HiveUtils.parseJoinRequestResult(it)
        }
        request.setListener(object : ResponseListener<BaseCodeMsgBean?> {
            override fun onResponse(id: Int, baseCodeMsgBean: BaseCodeMsgBean?) {
                if (listener != null) {
                    listener.onResponse(id, baseCodeMsgBean)
                }
            }

            override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                if (listener != null) {
                    listener.onResponse(requestId, null)
                }
            }
        })
        return request
    }

    private fun parseJoinRequestResult(res: String): BaseCodeMsgBean? {
        val baseCodeMsgBean: BaseCodeMsgBean? = JsonUtils.fromJsonToken(res, object : TypeToken<BaseCodeMsgBean>() {
            
        })
        return if (baseCodeMsgBean == null) {
            null
        } else {
            baseCodeMsgBean
        }
    }


    /**
     * Submits a join application with the optional reason text. The listener gets the parsed bean,
     * or null both when parsing yields nothing and on a network error, so callers cannot tell
     * those two cases apart.
     */
    public fun joinHive(hiveCode: String, text: String?, listener: ResponseListener<BaseCodeMsgBean?>) {
        val url = RequestDefine.submitHiveJoinApplication(hiveCode, text)
        val request: BodyRequest<BaseCodeMsgBean> = BodyRequest<BaseCodeMsgBean>(url) { HiveUtils.parseJoinResult(it) }
        request.setListener(object : ResponseListener<BaseCodeMsgBean?> {
            override fun onResponse(id: Int, baseCodeMsgBean: BaseCodeMsgBean?) {
                listener.onResponse(id, baseCodeMsgBean)
            }

            override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                listener.onResponse(requestId, null)
            }
        })
        VolleyManager.addRequest(request)
    }

    /**
     * Same flow as joinHive, but it uses the submitHiveApplication URL and the quit parser.
     */
    public fun quitHive(hiveCode: String, text: String?, listener: ResponseListener<BaseCodeMsgBean?>) {
        val url = RequestDefine.submitHiveApplication(hiveCode, text)
        val request: BodyRequest<BaseCodeMsgBean> = BodyRequest<BaseCodeMsgBean>(url) { HiveUtils.parseQuitResult(it) }
        request.setListener(object : ResponseListener<BaseCodeMsgBean?> {
            override fun onResponse(id: Int, baseCodeMsgBean: BaseCodeMsgBean?) {
                listener.onResponse(id, baseCodeMsgBean)
            }

            override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                listener.onResponse(requestId, null)
            }
        })
        VolleyManager.addRequest(request)
    }

    /**
     * 尝试加入指定的蜂巢，并给用户反馈结果
     */
    public fun tryJoinHive(info: HiveInfo, hiveJoinedLimit: Int?, activity: FragmentActivity?): HiveUtils.JoinAttemptResult {
        // Starts at 0, so a null hiveJoinedLimit turns off the limit check below.
        var limitCount: Int = 0
        // 3: 申请被拒绝
        if (info.hiveUserKickStatus != 3) {
            // 4: 申请中
            if (info.hiveUserKickStatus == 4) {
                return HiveUtils.JoinAttemptResult.APPLYING
            }
            if (hiveJoinedLimit != null) {
                limitCount = hiveJoinedLimit
            } else {
                limitCount = 0
            }
            if (limitCount > 0) {
                val joinedHives: String = ConfigDefault.getJoinedHives()
                // Joined hive codes are stored as one space-separated string. Empty tokens from
                // repeated or trailing spaces are skipped, so "a  b " counts as 2 hives.
                val tokens: List<String> = joinedHives.split(" ")
                val hives: MutableList<String> = mutableListOf()
                for (it in tokens) {
                    if (it.length > 0) {
                        hives.add(it)
                    }
                }
                // The check runs before any dialog or request: with a limit of 3 and 3 stored
                // hives, the user sees a toast and nothing is sent.
                if (hives.size >= limitCount) {
                    ToastUtils.showToast(Core.context(), String.format(
                        Core.context().getString(AppStrings.biz_hive_join_limit_tip),
                        limitCount)
                    )
                    return HiveUtils.JoinAttemptResult.REACHED_LIMIT
                }
            }
            // 2: 已被移出蜂巢，需要重新申请
            if (info.hiveUserKickStatus == 2 && activity != null) {
                StandardCornerDialog.newBuilder()
                    .setTitle("申请加入蜂巢？")
                    .setSubtitle("你已被管理员移出蜂巢。\n为保证社区氛围，\n重新加入需填写申请理由，\n管理员审核通过后即可回归。")
                    .setNegativeText("取消")
                    .setPositiveText("去申请")
                    .setPositiveListener { openWhiteUserApply(activity, info, it) }
                    .setNegativeListener { HiveUtils.onCancelClick(it) }
                    .setCancelable(false)
                    .show(activity)
                return HiveUtils.JoinAttemptResult.SHOWED_APPLY_DIALOG
            } else {
                // Action 1 is the join branch of joinOrQuitHive. The request runs asynchronously,
                // and its own toasts report the result.
                HiveUtils.joinOrQuitHive(info.hiveCode, 1)
                return HiveUtils.JoinAttemptResult.ATTEMPTED
            }
        } else {
            // A missing apply-limit is shown as 0 days in the toast.
            val limitDays: Int = info.joinHiveApplyLimitDays ?: 0
            ToastUtils.showToast(
                Core.context(),
                "审核失败" + limitDays.toString() + "天后再次申请"
            )
            return HiveUtils.JoinAttemptResult.APPLIED_REJECTED
        }
    }

    /**
     * Does nothing, and never calls the listener, when either id is null or empty. Otherwise it
     * queues a request built from reportHiveContent, with contentId before hiveCode, and maps
     * network errors to a null bean.
     */
    public fun approveJoinHive(hiveCode: String?, contentId: String?, listener: ResponseListener<BaseCodeMsgBean?>) {
        if (!TextUtils.isEmpty(hiveCode) && !TextUtils.isEmpty(contentId)) {

            val requestUrl = RequestDefine.HiveApi.reportHiveContent(contentId, hiveCode)
            val request: BodyRequest<BaseCodeMsgBean> = BodyRequest<BaseCodeMsgBean>(requestUrl) { HiveUtils.parseApplyResult(it) }
            request.setListener(object : ResponseListener<BaseCodeMsgBean?> {
                override fun onResponse(id: Int, baseCodeMsgBean: BaseCodeMsgBean?) {
                    listener.onResponse(id, baseCodeMsgBean)
                }

                override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                    listener.onResponse(requestId, null)
                }
            })
            VolleyManager.addRequest(request)
        }
    }

    /**
     * joinAction 1 and 2 get their own success handling; any other value only runs the callback on
     * success. Returns at once for a null or empty code, without calling the callback.
     */
    public fun joinOrQuitHive(hiveCode: String?, joinAction: Int, callback: ((Boolean) -> Unit)? = null) {
        if (TextUtils.isEmpty(hiveCode)) {
            return
        } else {

            // The !! holds because TextUtils.isEmpty is true for null, and that case returned
            // above.
            VolleyManager.addRequest(HiveUtils.createJoinRequest(
                    hiveCode!!,
                    joinAction,
                    object : ResponseListener<BaseCodeMsgBean?> {
                override fun onResponse(requestId: Int, response: BaseCodeMsgBean?) {
                    // The callback runs first, before the cache broadcast and the toast.
                    if (ResponseCodeChecker.isSuccessCode(response)) {
                        if (callback != null) {
                            callback.invoke(true)
                        }
                        if (joinAction == 1) {
                            // Observers of key_join_hive_status_changed receive the action, a
                            // status of 1 for a successful join, and the hive code.
                            Support.getInstance().getCacheProvider().notifyChangeDetailed(
                                "key_join_hive_status_changed",
                                joinAction,
                                1,
                                hiveCode
                            )
                            // A read-modify-write of the profile marks the account as having
                            // joined a hive. The quit branch leaves this flag as it is.
                            val profileHolder = ProfileManager
                            val accountData = profileHolder.getData()
                            accountData.isJoinedHive = true
                            profileHolder.setData(accountData)
                            ToastUtils.showToast(Core.context(), "加入成功")
                        } else if (joinAction == 2) {
                            // Status 2 tells observers the quit succeeded.
                            Support.getInstance().getCacheProvider().notifyChangeDetailed(
                                "key_join_hive_status_changed",
                                joinAction,
                                2,
                                hiveCode
                            )
                            ToastUtils.showToast(Core.context(), "退出成功")
                        }
                    } else {
                        if (callback != null) {
                            callback.invoke(false)
                        }
                        if (response != null && !TextUtils.isEmpty(response.msg)) {
                            // Only this server code also broadcasts status 3, and only when a
                            // message is present. The message is toasted either way.
                            if (response.code == "1900001") {
                                Support.getInstance().getCacheProvider().notifyChangeDetailed(
                                    "key_join_hive_status_changed",
                                    joinAction,
                                    3,
                                    hiveCode
                                )
                            }
                            ToastUtils.showToast(Core.context(), response.msg)
                        } else {
                            // A null bean or an empty message falls back to the generic network
                            // error toast. Network errors become a null bean in createJoinRequest.
                            ToastUtils.showToast(Core.context(), Core.context().getString(AppStrings.net_error))
                        }
                    }
                }

                // Reports failure to the callback and shows the network error toast.
                override fun onErrorResponse(requestId: Int, error: VolleyError) {
                    if (callback != null) {
                        callback.invoke(false)
                    }
                    ToastUtils.showToast(Core.context(), Core.context().getString(AppStrings.net_error))
                }
            })
            )
        }
    }
}
