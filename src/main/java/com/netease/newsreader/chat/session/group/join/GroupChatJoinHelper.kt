/*
 * Sends a request to join a group chat and reports the outcome both to the caller's callbacks and
 * to listeners registered under key_join_group_status. sendJoinRequest first checks the privacy
 * SDK flag, then builds the API request, parses the JSON body into
 * NGBaseDataBean<GroupChatJoinBean> with GroupJoinParser and queues it on VolleyManager with
 * GroupJoinCallback as its listener. Each result of the privacy check or of the response callback
 * ends in reportSuccessAndNotify or reportFailureAndNotify, which broadcast first and then call
 * the callback. joinOrStartForm chooses between sending at once and opening GroupChatJoinFragment,
 * which calls sendJoinRequest itself.
 */
package com.netease.newsreader.chat.session.group.join

import android.content.Context
import android.text.TextUtils
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.ASMPrivacyUtil
import com.netease.cm.core.Core
import com.netease.newsreader.chat.request.ChatRequestApi
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatJoinBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import request.helpers.ResponseCodeChecker
import app.util3.JsonUtils
import app.listener.ChangeListenerHolder
import app.net.volley.ResponseListener
import parser.Parser2
import request.BodyRequest
import app.res.ResourceIds
import volley.VolleyManager

class GroupChatJoinHelper {

    companion object {

        fun sendJoinRequest(
            mGroupId: String,
            joinType: Int,
            joinContent: String?,
            invitorEncPassport: String?,
            source: String?,
            onSuccess: (GroupChatJoinBean) -> Unit,
            onError: (errorCode: String, errorMsg: String) -> Unit
        ) {
            // When the privacy SDK is disabled no request is made; the failure is reported with an
            // empty code and the generic join-failure string.
            if (!canJoin()) {
                reportFailureAndNotify(
                    joinType,
                    mGroupId,
                    onError,
                    "",
                    Core.context()
                        .getString(ResourceIds.biz_im_group_apply_join_in_join_fail)
                )
                return
            }
            val api = ChatRequestApi.applyToJoinGroup(
                mGroupId,
                joinType,
                joinContent,
                invitorEncPassport,
                source
            )
            // The request is built and given a listener only when applyToJoinGroup returns an API
            // object.
            val request = api?.let {
                val parser: Parser2<NGBaseDataBean<GroupChatJoinBean>> = GroupJoinParser()
                val result = BodyRequest(it, parser)
                result
            }
            request?.setListener(GroupJoinCallback(joinType, mGroupId, onError, onSuccess))
            VolleyManager.addRequest(request)
        }

        /**
         * Only the joinType 1 path uses onJoinSuccess and onError; the form path hands joinContent
         * to the fragment as its question, and the fragment handles its own result.
         */
        @JvmStatic
        fun joinOrStartForm(
            context: Context,
            mGroupId: String,
            invitorEncPassport: String,
            joinType: Int,
            joinContent: String?,
            source: String?,
            onJoinSuccess: ((pageInfo: GroupChatJoinBean) -> Unit),
            onError: ((code: String, message: String) -> Unit)
        ) {
            // Type 1 joins at once; other types open the form for an answer or a reason
            if (joinType == 1) {
                sendJoinRequest(
                    mGroupId,
                    joinType,
                    joinContent,
                    invitorEncPassport,
                    source,
                    { onJoinSuccess(it) },
                    { code, message -> onError(code, message) })
            } else {
                GroupChatJoinFragment.launch(
                    context,
                    mGroupId,
                    joinType,
                    joinContent,
                    invitorEncPassport
                )
            }
        }

        /**
         * Broadcasts status 0 with joinType and the parsed bean, then calls onSuccess, so
         * registered listeners are notified before the caller's callback runs.
         */
        private fun reportSuccessAndNotify(
            joinType: Int,
            onSuccess: (bean: GroupChatJoinBean) -> Unit,
            bean: GroupChatJoinBean
        ) {
            ChangeListenerHolder.getManager().notifyChangeDetailed("key_join_group_status", joinType, 0, bean)
            onSuccess(bean)
        }

        /**
         * Failure counterpart: broadcasts status 1 with the group id as payload instead of a bean,
         * then calls onError(code, msg).
         */
        private fun reportFailureAndNotify(
            joinType: Int,
            groupId: String,
            onError: (errorCode: String, errorMsg: String) -> Unit,
            code: String,
            msg: String
        ) {
            ChangeListenerHolder.getManager().notifyChangeDetailed("key_join_group_status", joinType, 1, groupId)
            onError(code, msg)
        }

        private fun canJoin(): Boolean {
            return hasPrivacyPermission()
        }

        private fun hasPrivacyPermission(): Boolean {
            return ASMPrivacyUtil.isSdkEnabled()
        }

        /**
         * A null or empty body yields null without a parse attempt, and the callback turns that
         * null into an apply-failure. The private TypeToken subclass keeps the generic type
         * NGBaseDataBean<GroupChatJoinBean> available to JsonUtils at runtime.
         */
        private class GroupJoinParser : Parser2<NGBaseDataBean<GroupChatJoinBean>> {
            private class GroupJoinBeanType :
                TypeToken<NGBaseDataBean<GroupChatJoinBean>>()

            override fun parse(jsonStr: String?): NGBaseDataBean<GroupChatJoinBean>? {
                if (TextUtils.isEmpty(jsonStr)) return null
                return JsonUtils.fromJson(jsonStr, GroupJoinBeanType())
            }

        }

        /**
         * Carries the join type, group id and caller callbacks so the Volley result can be routed
         * to the matching report method.
         */
        private class GroupJoinCallback(
            val joinType: Int,
            val groupId: String,
            val onError: (errorCode: String, errorMsg: String) -> Unit,
            val onSuccess: (GroupChatJoinBean) -> Unit
        ) : ResponseListener<NGBaseDataBean<GroupChatJoinBean>> {
            override fun onResponse(
                requestId: Int,
                result: NGBaseDataBean<GroupChatJoinBean>?
            ) {
                if (result == null) {
                    reportFailureAndNotify(
                        joinType,
                        groupId,
                        onError,
                        "",
                        Core.context()
                            .getString(ResourceIds.biz_im_group_apply_join_in_apply_fail)
                    )
                    return
                }
                // A response whose NG code passes ResponseCodeChecker reports result.data; any
                // other code forwards the server's code and msg unchanged, so an empty msg reaches
                // the fragment's fallback text.
                if (ResponseCodeChecker.isSuccessNgCode(result)) {
                    reportSuccessAndNotify(joinType, onSuccess, result.data)
                    return
                }
                reportFailureAndNotify(
                    joinType,
                    groupId,
                    onError,
                    result.code,
                    result.msg
                )
            }

            /**
             * Transport errors are reported with an empty code and the generic join-failure
             * string; the VolleyError itself is not inspected.
             */
            override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                reportFailureAndNotify(
                    joinType,
                    groupId,
                    onError,
                    "",
                    Core.context().getString(ResourceIds.biz_im_group_apply_join_in_join_fail)
                )
            }

        }

    }
}
