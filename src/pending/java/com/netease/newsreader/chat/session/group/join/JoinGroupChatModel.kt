/*
 * Drives joining a group chat. joinWithEntry either requests the join directly (joinType 1) or
 * opens GroupChatJoinFragment. applyJoin checks privacy consent, builds the request through
 * ChatRequests, attaches GroupChatJoinParser and GroupChatJoinCallback, and dispatches it. The
 * callback sends each outcome to notifyJoinSuccess or notifyJoinError, which records a
 * "key_join_group_status" event (0 for success, 1 for failure) before calling the caller's lambda.
 */
package com.netease.newsreader.chat.session.group.join

import android.content.Context
import android.text.TextUtils
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.ASMPrivacyUtil
import com.netease.cm.core.Core
import app.R
import com.netease.newsreader.chat.request.ChatRequests
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatJoinBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import dispatcher.RequestDispatcher
import event.EventTracker
import json.JsonUtils
import network.NetworkRequest
import parser.ResponseParser
import app.net.volley.ResponseListener
import response.ResponseUtils

class JoinGroupChatModel {
    companion object {

        /**
         * Every failure path in this class ends here. The join type is tracked as status with flag
         * 1 and the group id, then onFail receives the code and message. The code is empty for
         * failures detected on the client.
         */
        private fun notifyJoinError(
            status: Int,
            groupId: String,
            onFail: (String, String) -> Unit,
            code: String,
            msg: String
        ) {
            EventTracker.getInstance()
                .track("key_join_group_status", status, 1, groupId)
            onFail(code, msg)
        }

        /**
         * On success the event carries flag 0 and the data bean in place of the group id.
         */
        private fun notifyJoinSuccess(
            status: Int,
            onJoinSuccess: (GroupChatJoinBean) -> Unit,
            data: GroupChatJoinBean
        ) {
            EventTracker.getInstance().track("key_join_group_status", status, 0, data)
            onJoinSuccess(data)
        }

        //请求加群，结果通过onSuccess/onError回调
        fun applyJoin(
            mGroupId: String,
            joinType: Int,
            applyText: String?,
            invitorEncPassport: String?,
            applyExtra: String?,
            onSuccess: (GroupChatJoinBean) -> Unit,
            onError: (code: String, msg: String) -> Unit
        ) {
            // Without privacy consent no request is built, and onError is called at once with an
            // empty code and the join-fail string.
            if (!ASMPrivacyUtil.isPrivacyAgreed()) {
                notifyJoinError(
                    joinType,
                    mGroupId,
                    onError,
                    "",
                    Core.context().getString(R.string.biz_im_group_apply_join_in_join_fail)
                )
                return
            }
            val playRequest =
                ChatRequests.joinGroupRequest(
                    mGroupId,
                    joinType,
                    applyText,
                    invitorEncPassport,
                    applyExtra
                )
            // netRequest is null when joinGroupRequest returns null, and in that case no listener
            // is attached.
            val netRequest =
                playRequest?.let { NetworkRequest<NGBaseDataBean<GroupChatJoinBean>>(it,
                    GroupChatJoinParser()) }
            netRequest?.setResponseListener(
                GroupChatJoinCallback(joinType, mGroupId, onError, onSuccess)
            )
            // The result arrives later through GroupChatJoinCallback, not from this call.
            RequestDispatcher.dispatch(netRequest)
        }


        /**
         * 统一处理加群操作
         * joinType为1时直接请求加群，否则拉起加群页面
         */
        @JvmStatic
        fun joinWithEntry(
            context: Context,
            mGroupId: String,
            invitorEncPassport: String,
            joinType: Int,
            applyText: String?,
            applyExtra: String?,
            onJoinSuccess: (GroupChatJoinBean) -> Unit,
            onError: (errorType: String, msg: String) -> Unit
        ) {
            // Only joinType 1 sends the request directly, and the two lambdas just forward to the
            // caller's callbacks.
            if (joinType == 1) {
                applyJoin(
                    mGroupId,
                    joinType,
                    applyText,
                    invitorEncPassport,
                    applyExtra,
                    { pageInfo ->
                        onJoinSuccess(pageInfo)
                    },
                    { code: String, message: String ->
                        onError(
                            code,
                            message
                        )
                    }
                )
            } else {
                // In this branch applyExtra is not passed on, and neither onJoinSuccess nor
                // onError is called by this method.
                GroupChatJoinFragment.getFragment(
                    context,
                    mGroupId,
                    joinType,
                    applyText,
                    invitorEncPassport
                )
            }
        }


        /**
         * Carries the join type as status so that success and failure events are tracked under it.
         */
        class GroupChatJoinCallback(
            private val status: Int,
            private val groupId: String,
            private val onFail: (errorType: String, msg: String) -> Unit,
            private val onSuccess: (GroupChatJoinBean) -> Unit,
        ) : ResponseListener<NGBaseDataBean<GroupChatJoinBean>> {
            override fun onResponse(
                p0: Int,
                response: NGBaseDataBean<GroupChatJoinBean>?
            ) {
                // A null result comes from the parser when the body is empty, and it is reported
                // with the apply-fail string rather than the join-fail string.
                if (response == null) {
                    notifyJoinError(
                        status,
                        groupId,
                        onFail,
                        "",
                        Core.context().getString(R.string.biz_im_group_apply_join_in_apply_fail)
                    )
                    return
                }
                // ResponseUtils.isSuccess decides the outcome. On a non-success response the
                // server's own code and msg are forwarded unchanged.
                if (ResponseUtils.isSuccess(response)) {
                    notifyJoinSuccess(
                        status,
                        onSuccess,
                        response.data
                    )
                } else {
                    notifyJoinError(
                        status,
                        groupId,
                        onFail,
                        response.code,
                        response.msg
                    )
                }
            }

            /**
             * Transport errors ignore the VolleyError details and report an empty code with the
             * join-fail string.
             */
            override fun onErrorResponse(p0: Int, p1: VolleyError?) {
                notifyJoinError(
                    status,
                    groupId,
                    onFail,
                    "",
                    Core.context().getString(R.string.biz_im_group_apply_join_in_join_fail)
                )
            }
        }


        /**
         * Returns null for a null or empty body. Otherwise it parses with a TypeToken so Gson
         * keeps the generic argument and data is built as a GroupChatJoinBean instead of a generic
         * map.
         */
        class GroupChatJoinParser : ResponseParser<NGBaseDataBean<GroupChatJoinBean>> {
            override fun parse(jsonStr: String?): NGBaseDataBean<GroupChatJoinBean>? {
                if (TextUtils.isEmpty(jsonStr)) {
                    return null
                }
                return JsonUtils.fromJson<NGBaseDataBean<GroupChatJoinBean>?>(
                    jsonStr,
                    object :
                        TypeToken<NGBaseDataBean<GroupChatJoinBean>>() {}
                )
            }
        }

    }
}
