/*
 * Changes the current user's settings for one group chat and leaves or dissolves the group, on top
 * of the host GroupChatViewModel. Each action reads the groupId from the host state and then sends
 * it through postRequestWithMap. That method turns the parameters into JSON, encrypts them, builds
 * a Volley body request parsed into NGBaseDataBean and queues it from an IO coroutine. The
 * response listener then calls either onSuccess or onError(code, msg). Do-not-disturb and pinning
 * change local state first and undo it on failure, while the nickname changes locally only after
 * the server confirms.
 */
package com.netease.newsreader.chat.session.group.config.vmext

import android.text.TextUtils
import androidx.lifecycle.ViewModelExtension
import request.helpers.ResponseCodeChecker
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData
import com.netease.newsreader.chat.nim.NimConversationManager
import com.netease.newsreader.chat.request.ChatRequestApi
import com.netease.newsreader.chat.request.ChatRequestUrls
import com.netease.newsreader.chat.session.basic.bean.ChatMode
import com.netease.newsreader.chat.session.basic.bean.ConfigInfo
import com.netease.newsreader.chat.session.basic.bean.TopStatus
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.nr.biz.pc.sync.Encrypt
import app.chat.model.GroupChatAction
import app.chat.model.GroupChatViewModel
import app.util3.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.listener.ChangeListenerHolder
import app.net.volley.ResponseListener
import parser.Parser2
import request.BodyRequest
import app.res.ResourceIds
import volley.VolleyManager

internal class GroupChatConfigVME : ViewModelExtension<GroupChatViewModel>() {

    companion object {
        private const val TAG = "GroupChatConfigVME"

        // 群参数相关
        private const val KEY_GROUP_ID = "groupId"
        private const val KEY_CHAT_MODE = "chatMode"
        private const val KEY_NOTIFY_MSG_TYPE = "notifyMsgType"

        // 昵称
        private const val KEY_NICKNAME = "nickInGroup"
    }

    /**
     * 修改免打扰设置
     */
    fun setChatMode(chatMode: Int, notifyMsgType: List<Int>? = null) {
        //判空
        val groupId = hostViewModel.state.value?.groupChatHome?.groupInfo?.groupId ?: return

        // An IMPORTANT mode with no list gets the default important types, so the state and the
        // request never carry an empty list for that mode.
        val targetNotifyChatTypes = resolveNotifyMsgType(chatMode, notifyMsgType)

        // This is captured before the local dispatch below changes the state, so the failure
        // branch can restore the previous mode.
        val originUserConfigInfo = hostViewModel.state.value?.groupChatHome?.userConfigInfo

        // 本地修改
        hostViewModel.dispatch(GroupChatAction.UpdateChatMode(chatMode, targetNotifyChatTypes))

        val rspNotifyMsgType = targetNotifyChatTypes

        // 服务端修改
        val params = mapOf(
            KEY_GROUP_ID to groupId,
            KEY_CHAT_MODE to chatMode,
            KEY_NOTIFY_MSG_TYPE to targetNotifyChatTypes,
        )
        // The request finishes later, and by then the UI already shows the new mode.
        postRequestWithMap(ChatRequestUrls.NC_CHAT_SET_USER_GROUP_CONFIG, params, {
            //成功
            NTLog.i(TAG, "免打扰切换成功 groupID:$groupId $chatMode $rspNotifyMsgType")
        }, { _, msg ->
            //错误回调
            NTLog.i(TAG, "免打扰切换失败 groupID:$groupId $chatMode $rspNotifyMsgType")

            // 还原本地的修改
            originUserConfigInfo?.run {
                // The old values pass through resolveNotifyMsgType again, so an old IMPORTANT mode
                // with an empty list comes back as the default list. If there was no previous
                // config, nothing is restored.
                hostViewModel.dispatch(GroupChatAction.UpdateChatMode(this.chatMode, resolveNotifyMsgType(this.chatMode, this.notifyMsgType)))
            }

            // An empty server message is replaced with the generic setup-error string.
            ToastUtils.showToast(Core.context(), msg?.ifEmpty { Core.context().getString(ResourceIds.biz_im_group_setup_error) })
        })
    }

    /**
     * 修改组内昵称
     */
    fun setNickName(nickName: String?, onFinished: (Boolean, String?) -> Unit) {
        // Unlike the other actions this does not return early, so a missing groupId is sent as ""
        // in the request.
        val groupId = hostViewModel.state.value?.groupChatHome?.groupInfo?.groupId
        hostViewModel.state.value?.groupChatHome

        // 服务器修改
        postRequestWithMap(ChatRequestUrls.NC_CHAT_GROUP_SET_NICKNAME, mapOf(KEY_GROUP_ID to (groupId
                ?: ""), KEY_NICKNAME to (nickName ?: "")
        ), {
            // 本地修改
            hostViewModel.dispatch(GroupChatAction.UpdateSelfNickInGroup((nickName ?: "")))
            // The nickname is stored locally only after the server accepts it, and a null nickName
            // is stored as "".
            onFinished(true, "设置成功")
        }, { _, msg ->
            onFinished(false, msg)
        })
    }

    /**
     * This is a shorthand for endpoints whose only parameter is the group id.
     */
    fun postRequest(url: String, groupId: String, onSuccess: () -> Unit, onError: (String, String?) -> Unit) {
        return postRequestWithMap(url, mapOf(KEY_GROUP_ID to groupId), onSuccess, onError)
    }

    /**
     * 切换置顶状态
     */
    fun toggleTopStatus() {
        val groupId = hostViewModel.state.value?.groupChatHome?.groupInfo?.groupId ?: return
        val userConfigInfo = hostViewModel.state.value?.groupChatHome?.userConfigInfo

        // A missing user config counts as not pinned, so toggling then pins the group.
        val isTop = userConfigInfo?.topStatus == TopStatus.TOP.value
        //这里逻辑反过来
        val targetTopStatus = if (isTop) TopStatus.NORMAL.value else TopStatus.TOP.value
        // This holds the status from before the toggle, used for rollback. For example, TOP gives
        // a target of NORMAL and a rollback value of TOP.
        val rspTopStatus = if (isTop) TopStatus.TOP.value else TopStatus.NORMAL.value

        /**
         * 先本地修改
         */
        hostViewModel.dispatch(GroupChatAction.UpdateTopStatus(targetTopStatus))

        //修改服务端
        postRequestWithMap(ChatRequestUrls.NC_CHAT_SET_USER_GROUP_CONFIG, mapOf(KEY_GROUP_ID to groupId, "topStatus" to targetTopStatus),
            {
                //成功
                NTLog.i(TAG, "置顶切换成功 groupID:$groupId $targetTopStatus")
                // Dispatching the target again on success makes the state match what the server
                // accepted, even if it changed while the request was running.
                hostViewModel.dispatch(GroupChatAction.UpdateTopStatus(targetTopStatus))
            }, { _, msg ->
                //错误回调
                NTLog.i(TAG, "置顶切换失败 groupID:$groupId $targetTopStatus")
                //修改失败 还原回去
                hostViewModel.dispatch(GroupChatAction.UpdateTopStatus(rspTopStatus))
                ToastUtils.showToast(Core.context(), msg?.ifEmpty { Core.context().getString(ResourceIds.biz_im_group_setup_error) })
            })
    }

    /**
     * 解散群
     * @param onFinished 是否成功，失败信息
     */
    fun dissolveGroup(onFinished: (Boolean, String?) -> Unit) {
        // Without a groupId this returns and onFinished is never called.
        val groupId = hostViewModel.state.value?.groupChatHome?.groupInfo?.groupId ?: return
        postRequest(ChatRequestUrls.NC_CHAT_GROUP_DISSOLVE, groupId, {
            onFinished(true, null)
            // Disable is dispatched after the caller's callback has run.
            hostViewModel.dispatch(GroupChatAction.Disable())
            ToastUtils.showToastFromRes(Core.context(),ResourceIds.biz_im_group_chat_disband_group_success_tip)
            // 更新“我的”信息
            val profileHolder = ProfileManager
            val data: ProfileData = profileHolder.getData()
            // The profile's created-group counter drops by one and the profile is saved back
            // through update.
            data.groupCreatedTotal = data.groupCreatedTotal - 1
            profileHolder.update(profileHolder.getData())
        }, { _, msg ->
            onFinished(false, msg)
        })
    }

    /**
     * 用户主动离开群聊
     * @param onSuccess 退群成功回调
     * @param onError 退群失败回调
     */
    fun leaveGroup(onSuccess: () -> Unit, onError: (String, String?) -> Unit) {
        val groupId = hostViewModel.state.value?.groupChatHome?.groupInfo?.groupId ?: return
        // The id is kept in its own value because the same id is used both for the quit
        // notification and for deleting the conversation.
        val unselect = groupId
        postRequest(ChatRequestUrls.NC_CHAT_LEAVE, groupId, {
            onSuccess()
            // Listeners registered for this key receive the id of the group that was left.
            ChangeListenerHolder.getManager().notifyChange("key_group_chat_quit_group", unselect)//通知退出群聊
            // The conversation id is read when the callback runs, and "" is passed if it is
            // missing.
            NimConversationManager.deleteConversation(unselect, hostViewModel.state.value?.groupChatHome?.groupInfo?.conversationId ?: "")
            //数据缓存逻辑
            hostViewModel.state.value?.groupChatHome?.groupInfo?.conversationId?.emptyToNull()?.apply { FileUtils2.clearCache(this, true) }
            // Refresh runs after the conversation is deleted and its cache is cleared.
            hostViewModel.dispatch(GroupChatAction.Refresh) //刷新
        }, { code, msg -> onError(code, msg) })
    }

    private fun resolveNotifyMsgType(chatMode: Int, notifyMsgType: List<Int>?): List<Int> {
        // For example, IMPORTANT with null returns the defaults, IMPORTANT with [2] returns [2],
        // and any other mode with null returns [].
        if (chatMode == ChatMode.IMPORTANT.value && (notifyMsgType == null || notifyMsgType.isEmpty())) {
            return ConfigInfo.getDefaultImportantNotifyMsgType()
        } else {
            return notifyMsgType ?: listOf()
        }
    }

    private fun postRequestWithMap(url: String, map: Map<String, Any>, onSuccess: () -> Unit, onError: (String, String?) -> Unit) {
        // Encryption and request setup run on the IO dispatcher, off the caller's thread.
        hostViewModelScope.launch(Dispatchers.IO) {
            // 参数先转成 JSON 再加密
            val encryptedParams = Encrypt.getEncryptedParams(JsonUtils.toJson(map))
            // If postEncryptedRequest returns null, request stays null and no listener is
            // attached.
            val request = ChatRequestApi.postEncryptedRequest(url, encryptedParams!!)?.let {
                BodyRequest(it, Parser2<NGBaseDataBean<Unit>> { jsonStr ->
                    if (TextUtils.isEmpty(jsonStr)) null
                    else JsonUtils.fromJsonToken<NGBaseDataBean<Unit>>(jsonStr, object :
                        TypeToken<NGBaseDataBean<Unit>>() {})
                })
            }

            request?.setListener(object : ResponseListener<NGBaseDataBean<Unit>> {
                // The parser returns null for an empty body, and that lands in the first branch
                // below.
                override fun onResponse(requestId: Int, response: NGBaseDataBean<Unit>?) {
                    when {
                        // A missing body is reported with an empty code and the generic
                        // network-error message.
                        response == null -> onError.invoke("", Core.context().getString(ResourceIds.net_error))
                        // Only a success code from ResponseCodeChecker counts as success; any
                        // other code passes the server's code and msg on to onError.
                        ResponseCodeChecker.isSuccessNgCode(response) -> onSuccess()
                        else -> onError(
                            response.code, response.msg
                        )
                    }
                }

                override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                    // Transport failures carry no server code, so callers get an empty code and
                    // the generic network-error text.
                    onError.invoke("", Core.context().getString(ResourceIds.net_error))
                }
            })
            VolleyManager.addRequest(request)
        }
    }

}
