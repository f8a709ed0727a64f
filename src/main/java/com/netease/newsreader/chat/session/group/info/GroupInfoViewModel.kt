/*
 * Holds the state for a group info screen opened from an invite. The caller sets the plain invite
 * fields, then createRequest builds an accept-invite request whose JSON body is parsed into a
 * GroupInfoBean wrapper. handleResponse checks that result, posts it to groupInfoLiveData and
 * passes its groupHome to the success callback, or reports a code and message. The LiveData fields
 * are exposed for observers. bindImage lets layouts load an image URL into an NTESImageView2.
 */
package com.netease.newsreader.chat.session.group.info

import android.view.View
import androidx.databinding.BindingAdapter
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.newsreader.chat.request.ChatRequestApi
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.session.group.chat.bean.ChatContentInfo
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean
import com.netease.newsreader.chat.session.group.chat.bean.GroupInfoBean
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.util3.JsonUtils
import request.helpers.ResponseCodeChecker
import request.BodyRequest
import app.net.volley.BaseRequest
import app.bridge3.CommonUiHelper
import app.res.ResourceIds
import parser.Parser2
import callback.ActionCallback
import viewmodel.BaseViewModel

class GroupInfoViewModel : BaseViewModel() {

    companion object {

        /**
         * An anonymous TypeToken subclass keeps the full generic type, so Gson can parse the
         * nested GroupInfoBean inside NGBaseDataBean.
         */
        class GroupInfoTypeToken : TypeToken<NGBaseDataBean<GroupInfoBean>>()

        private fun parseGroupInfo(data: String?): NGBaseDataBean<GroupInfoBean>? {
            /**
             * A null or empty body returns null without parsing, and handleResponse then reports
             * that null as a network error.
             */
            return if (data.isNullOrEmpty()) null else JsonUtils.fromJsonToken(data, GroupInfoTypeToken())
        }

        /**
         * JvmStatic exposes this as a static method for data binding. Layouts must use the
         * attribute spelled "bingImage".
         */
        @JvmStatic
        @BindingAdapter("bingImage")
        fun bindImage(view: NTESImageView2, url: String?) {
            view.loadImage(url)
        }

    }

    var chatContentInfo: ChatContentInfo? = null

    /**
     * 群ID
     */
    var groupId: String? = ""

    /**
     * 邀请ID
     */
    var inviteCode: String? = ""

    /**
     * 邀请消息ID
     */
    var inviteMsgId: String? = ""

    /**
     * 分享ID
     */
    var shareId: String? = ""

    /**
     * 渠道标识
     */
    var channelId: String? = ""

    /**
     * 群名称
     */
    val nameLiveData = MutableLiveData<String>("")

    /**
     * 群描述
     */
    val descLiveData = MutableLiveData<String>("")

    /**
     * 群头像
     */
    val avatarLiveData = MutableLiveData<String>("")

    var hintLiveData = MutableLiveData<String>("")

    var checkedLiveData = MutableLiveData<Boolean>(false)

    var dataLoaded: Boolean? = false

    var jumpUrl: String? = ""

    /**
     * 公告
     */
    var noticeLiveData = MutableLiveData<String>("")

    /**
     * 备注
     */
    var remarkLiveData = MutableLiveData<String>("")

    /**
     * 群信息
     */
    var groupInfoLiveData = MutableLiveData<GroupInfoBean>()

    var userInfoLiveData = MutableLiveData<BaseChatUserInfo>()

    /**
     * 是否已关注这个群
     */
    var followedLiveData = MutableLiveData<Boolean>(false)

    fun onJumpClick(view: View) {
        CommonUiHelper.openPrivateChat(view.context, jumpUrl)
    }

    fun handleResponse(response: NGBaseDataBean<GroupInfoBean>?, onSuccess: (bean: GroupChatHomeBean) -> Unit, onError: ActionCallback<String, String, Unit>) {
        // Success needs a success code, non-null data and non-null groupHome. A success code with
        // groupHome missing falls through to onError with the server's code and msg.
        if (ResponseCodeChecker.isSuccessNgCode(response) && response?.data != null && response.data?.groupHome != null) {
            // postValue delivers to observers later on the main thread, so onSuccess can run
            // before observers see the new group info.
            postGroupInfo(response.data)
            onSuccess.invoke(response.data.groupHome!!)
            return
        }

        if (response != null) {
            onError.invoke(response.code, response.msg)
        } else {
            // With no response at all, the error code is empty and the message is the localized
            // net_error string.
            onError.invoke("", Core.context().getString(ResourceIds.net_error))
        }
    }

    fun postGroupInfo(groupInfo: GroupInfoBean) {
        groupInfoLiveData.postValue(groupInfo)
    }

    fun createRequest(): BaseRequest<NGBaseDataBean<GroupInfoBean>> {
        // groupId must be set before this call, because a null value throws here. The other ids
        // are passed as they are, even if null or empty.
        return BodyRequest(ChatRequestApi.acceptGroupInvite(groupId!!, inviteCode, inviteMsgId, channelId, shareId), Parser2 {
            parseGroupInfo(it)
        })
    }

}
