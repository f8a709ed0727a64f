/*
 * Collects the settings for a new group chat and sends them as one create request. createGroup
 * first checks that the privacy SDK is enabled, then builds a BodyRequest from ChatRequestApi,
 * parses the JSON reply with GroupCreateParser, attaches GroupCreateCallback and queues the
 * request through VolleyManager. The callback raises the profile's created-group count when a
 * reply succeeds with data and passes the group home to onSuccess, and it sends every other
 * outcome to onError with a code and message. Set the fields before calling createGroup, because
 * they are read when the request is built.
 */
package com.netease.newsreader.chat.session.group.create

import android.text.TextUtils
import callback.ActionCallback
import request.helpers.ResponseCodeChecker
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.ASMPrivacyUtil
import com.netease.cm.core.Core
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData
import com.netease.newsreader.chat.request.ChatRequestApi
import com.netease.newsreader.chat.session.group.chat.bean.CreateGroupChatBean
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.util3.JsonUtils
import app.net.volley.ResponseListener
import parser.Parser2
import request.BodyRequest
import app.R
import viewmodel.BaseViewModel
import volley.VolleyManager

class GroupCreateViewModel: BaseViewModel() {
      var name:String? = ""
      var avatarUrl:String? = ""
      var description:String? = ""
     var category:String? = ""
    var memberIds:String? = ""
    var inviteCode: String? = ""

    /**
     * Defaults to true, so the group is created as public unless this is set to false first.
     */
    var isPublic:Boolean = true

    companion object {
        private fun notifyError(
            onError: ActionCallback<String, String, Unit>,
            code: String,
            msg: String
        ) {
            onError.invoke(code, msg)
        }

        private fun notifySuccess(
            onSuccess: (data: GroupChatHomeBean?) -> Unit,
            data: GroupChatHomeBean?
        ) {
            onSuccess(data)
        }
    }

     class GroupCreateCallback(
        private val onSuccess: (data: GroupChatHomeBean?) -> Unit,
        private val onError: ActionCallback<String, String, Unit>
    ) : ResponseListener<NGBaseDataBean<CreateGroupChatBean>> {
        override fun onResponse(requestId: Int, response: NGBaseDataBean<CreateGroupChatBean>?) {
            // Success needs both a success code and non-null data; a success code with null data
            // falls through to onError with the server's code and msg.
            if (ResponseCodeChecker.isSuccessNgCode(response)) {
                if (response!!.data != null) {
                    // The created-group count is raised and written back through update before
                    // onSuccess is called.
                    val profileStore = ProfileManager
                    (profileStore.profile as ProfileData).apply {
                        groupCreatedTotal += 1
                    }
                    profileStore.update(profileStore.profile)
                    notifySuccess(onSuccess, response.data.groupHome)
                    return
                }
            }
            if (response != null) {
                notifyError(onError, response.code, response.msg)
            } else {
                // A null response carries no code, so an empty code and the generic create-error
                // string are reported, the same as for a network error below.
                notifyError(onError, "", Core.context().getString(R.string.biz_im_group_create_error))
            }
        }

        override fun onErrorResponse(requestId: Int, error: VolleyError?) {
            notifyError(onError, "", Core.context().getString(R.string.biz_im_group_create_error))
        }
    }

     class GroupCreateParser : Parser2<NGBaseDataBean<CreateGroupChatBean>> {
        /**
         * The subclass keeps the generic type arguments for Gson at runtime.
         */
        class GroupCreateTypeToken : TypeToken<NGBaseDataBean<CreateGroupChatBean>>()

        override fun parse(str: String?): NGBaseDataBean<CreateGroupChatBean>? {
            /**
             * A null or empty body parses to null, which onResponse treats as a failure.
             */
            if (TextUtils.isEmpty(str)) {
                return null
            }
            return JsonUtils.fromJsonToken(str, GroupCreateTypeToken())
        }
    }
    private  fun hasPrivacyConsentCheck(): Boolean {
        return hasPrivacyConsent()
    }

    /*是否有隐私权限，没有不允许执行目标逻辑*/
    private  fun hasPrivacyConsent(): Boolean {
        // Consent is judged only by whether the privacy SDK is enabled.
        if (!ASMPrivacyUtil.isSdkEnabled()) {
            return false
        }
        return true
    }


    fun createGroup(
        onError: ActionCallback<String, String, Unit>,
        onSuccess: (data: GroupChatHomeBean?) -> Unit
    ){
        if (!hasPrivacyConsentCheck()) {
            notifyError(onError, "", Core.context().getString(R.string.biz_im_group_create_error))
            return
        }
        // When the API's createGroup returns null, no BodyRequest or listener is made, and null is
        // passed on to addRequest.
        var request = ChatRequestApi.instance.createGroup(name, avatarUrl, memberIds, inviteCode,category, isPublic)?.let {
            BodyRequest(it, GroupCreateParser())
        }

        request?.setListener(GroupCreateCallback(
            onSuccess,
            onError
        ))
        VolleyManager.addRequest(request)

    }

    fun hasMemberIds(): Boolean {
        // Null, empty or whitespace-only memberIds all count as having no members.
        return !memberIds.isNullOrBlank()
    }
}
