/*
 * Sends mute requests for a chat group, either for all members or for one member, then shows the
 * result as a toast and pushes the change to the rest of the app. muteAllUser posts the global
 * switch and, on a success code, updates the group info held by the group's view model. muteOption
 * posts a per-member switch and, on success, sends the returned member data to listeners through
 * the cache provider under a per-group key. addMuteListener and removeMuteListener use that same
 * key, so listeners hear only calls made with the same groupId.
 */
package com.netease.newsreader.chat.session.group.manager.mute

import android.text.TextUtils
import app.chat.model.GroupChatAction
import app.chat.model.GroupChatViewModel
import app.listener.ChangeListener
import app.res.buildJsonRequest
import app.res.executeAndParse
import app.util3.JsonUtils
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.community.App
import com.netease.newsreader.chat.request.ChatRequestUrls
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import request.helpers.ResponseCodeChecker

class MuteUtil {
    companion object {
        private fun parseBaseCodeMsg(parse: String): BaseCodeMsgBean? {
            return JsonUtils.fromJsonToken(parse, object : TypeToken<BaseCodeMsgBean>() {})
        }

        private fun parseNGBaseData(parse: String): NGBaseDataBean<ChatMember>? {
            return JsonUtils.fromJsonToken(parse, object : TypeToken<NGBaseDataBean<ChatMember>>() {})
        }

        /**
         * Builds the per-group key; for example, groupId "42" gives "42_group_mute_changed".
         * notifyChange, addListener and removeListener all go through this, so the key format must
         * stay the same in each.
         */
        fun getMuteChangedKey(groupId: String): String {
            return groupId + "_" + "group_mute_changed"
        }

        /**
         * Returns null without sending a request when groupId is null or empty. Otherwise it
         * returns the parsed response, which can still be null.
         */
        suspend fun muteAllUser(groupId: String?, isMute: Boolean): BaseCodeMsgBean? {
            if (TextUtils.isEmpty(groupId)) {
                return null
            }
            val m = ChatRequestUrls.NC_CHAT_GROUP_SET_GLOBAL_MUTE.buildJsonRequest(JSONObject().apply {
                putOpt("groupId", groupId)
                // muteSwitch is 1 to mute and 2 to unmute; muteOption uses the same encoding.
                putOpt("muteSwitch", if (isMute) 1 else 2)
            }, true)
            val parse = m.executeAndParse { parse ->
                parseBaseCodeMsg(parse)
            }
            // A non-empty server msg replaces the local text, even when the call succeeds.
            val toastMsg = if (!TextUtils.isEmpty(parse?.msg)) {
                parse?.msg ?: ""
            } else if (ResponseCodeChecker.isSuccessCode(parse)) {
                if (isMute) "已设置全员禁言" else "已解除全员禁言"
            } else {
                "操作失败"
            }
            // The view-model dispatch and the toast both run on the main dispatcher.
            withContext(Dispatchers.Main) {
                if (ResponseCodeChecker.isSuccessCode(parse)) {
                    GroupChatViewModel.getInstance(groupId ?: "")?.run {
                        // The update is dispatched only when state, groupChatHome, groupInfo and
                        // the result of setMuteAll are all non-null; otherwise the view model is
                        // left as it is.
                        this.state.value?.groupChatHome?.groupInfo?.setMuteAll(
                            isMute
                        )?.let {
                            dispatch(GroupChatAction.UpdateGroupInfo(it))
                        }
                    }
                }
                ToastUtils.showToast(Core.context(), toastMsg)
            }
            return parse
        }

        suspend fun muteOption(
            groupId: String,
            muteUserId: String,
            durationType: MuteDuartion?,
            isMute: Boolean
        ): NGBaseDataBean<ChatMember>? {
            if (TextUtils.isEmpty(groupId)) {
                return null
            }
            val m = ChatRequestUrls.NC_CHAT_GROUP_SET_PERSONAL_MUTE.buildJsonRequest(JSONObject().apply {
                putOpt("groupId", groupId)
                putOpt("muteSwitch", if (isMute) 1 else 2)
                putOpt("muteUserId", muteUserId)
                // durationType is left out of the body when it is null.
                durationType?.apply {
                    putOpt("durationType", durationType.value)
                }
            }, true)
            val parse = m.executeAndParse { parse ->
                parseNGBaseData(parse)
            }
            // Success is checked with isSuccessNgCode here, while muteAllUser uses isSuccessCode.
            val isSuccess = ResponseCodeChecker.isSuccessNgCode(parse)
            withContext(Dispatchers.Main) {
                if (isSuccess) {
                    GroupChatViewModel.getInstance(groupId)?.run {
                        this.state.value?.groupChatHome?.memberList?.find { it.userInfo?.userId == muteUserId }?.userInfo
                    }
                    val key = getMuteChangedKey(groupId)
                    // Listeners get a Pair of muteUserId and the response data, which can be null,
                    // typed as Any.
                    Support.getInstance().cacheProvider.notifyChange(key, Pair(muteUserId, parse?.data))
                    val toastMsg = if (!TextUtils.isEmpty(parse?.msg)) {
                        parse?.msg ?: ""
                    } else if (isMute) "禁言设置成功" else "禁言解除成功"
                    ToastUtils.showToast(App.getInstance(), toastMsg)
                } else {
                    // On failure, a non-empty server msg is shown; otherwise "操作失败" is shown.
                    ToastUtils.showToast(
                        App.getInstance(),
                        parse?.msg?.takeIf { it.isNotEmpty() } ?: "操作失败"
                    )
                }
            }
            return parse
        }

        fun addMuteListener(groupId: String, listener: ChangeListener<Any>) {
            Support.getInstance().cacheProvider.addListener(getMuteChangedKey(groupId), listener)
        }

        fun removeMuteListener(groupId: String, listener: ChangeListener<Any>) {
            Support.getInstance().cacheProvider.removeListener(getMuteChangedKey(groupId), listener)
        }

    }
}
