/*
 * Sends profile, privacy and comment-filter changes to the server. Most public methods fill one
 * field of a new EditProfileInfo, sometimes with editClawUserId, call setTimeStamp on it, and pass
 * the result through updateProfileInfo to postProfileUpdate. That path JSON-encodes the body,
 * encrypts it, and queues a BodyRequest to the updateProfile endpoint. updateNickRemark and
 * updateCommentFilter post to their own endpoints with their own parsers and listeners. Each
 * request ends in at most one onResult call, and only a successful updateProfile call also
 * triggers ProfileRepository.requestCurrentProfile.
 */
package com.netease.community.biz.setting.fragment

import android.text.TextUtils
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.community.biz.account.data.CommentFilterConfig
import com.netease.community.biz.pc.ProfileRepository
import com.netease.community.verify.info.bean.ProfileEdit
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import com.netease.nr.biz.pc.sync.Encrypt
import app.config2.ApiPaths
import request.helpers.RequestFactory
import request.helpers.ResponseCodeChecker
import app.net.volley.ResponseListener
import app.profileimage.UploadResultListener
import request.BodyRequest
import app.util3.JsonUtils
import volley.VolleyManager

object ProfileEditor {
    /** Callers reach the editor also as ProfileEditor.instance. */
    val instance: ProfileEditor get() = this

    private val toastListener = UploadResultListener { _, msg ->
        ToastUtils.showToast(Core.context(), msg)
    }

    /**
     * Shared sink for updateProfileInfo and updateProfileEdit; requestBody must already be a JSON
     * string, since it is encrypted as given and never re-encoded.
     */
    private fun postProfileUpdate(
        requestBody: String,
        listener: UploadResultListener,
    ) {
        val request = RequestFactory.buildPostBody(ApiPaths.Profile.updateProfile, Encrypt.getEncryptedParams(requestBody))
        val baseRequest = BodyRequest(request, ::parseBaseResponse)
        baseRequest.setListener(ProfileUpdateListener(listener))
        VolleyManager.addRequest(baseRequest)
    }

    /**
     * Parses an updateProfile reply into a code and message bean; ProfileUpdateListener then reads
     * only its code and msg.
     */
    private fun parseBaseResponse(s: String): BaseCodeMsgBean? {
        return JsonUtils.fromJson(s, ProfileBeanTypeToken())
    }

    /**
     * Callers pass the value returned by setTimeStamp, so what goes to the server is that returned
     * EditProfileInfo serialized by JsonUtils.
     */
    private fun updateProfileInfo(editProfileInfo: EditProfileInfo, listener: UploadResultListener) {
        val editProfileInfoStr = JsonUtils.toJson(editProfileInfo)
        postProfileUpdate(editProfileInfoStr, listener)
    }

    /**
     * NickRemarkTypeToken and CommentFilterTypeToken both target BaseCodeMsgBean, so these two
     * parsers yield the same type as parseBaseResponse.
     */
    private fun parseNickRemarkResponse(s: String): BaseCodeMsgBean? {
        return JsonUtils.fromJson(s, NickRemarkTypeToken())
    }

    private fun parseCommentFilterResponse(s: String): BaseCodeMsgBean? {
        return JsonUtils.fromJson(s, CommentFilterTypeToken())
    }

    fun updateNickname(nick: String, editClawUserId: String?, listener: UploadResultListener) {
        updateProfileInfo(
            EditProfileInfo(
                nick = nick,
                editClawUserId = editClawUserId,
            ).setTimeStamp(), listener
        )
    }

    /**
     * Despite its name, this sets personalizedRecommendSwitch, as updateSwitchOption sets
     * praiseTabSwitch and updateOptionValue sets strangerFoldSwitch.
     */
    fun updateIntFlag(value: Int, listener: UploadResultListener) {
        updateProfileInfo(
            EditProfileInfo(
                personalizedRecommendSwitch = value,
            ).setTimeStamp(), listener
        )
    }

    fun updateSwitchOption(value: Int, listener: UploadResultListener) {
        updateProfileInfo(
            EditProfileInfo(
                praiseTabSwitch = value,
            ).setTimeStamp(), listener
        )
    }

    fun updatePrivateChatType(privateChatType: Int, listener: UploadResultListener) {
        updateProfileInfo(
            EditProfileInfo(
                privateChatType = privateChatType,
            ).setTimeStamp(), listener
        )
    }

    fun updateOptionValue(value: Int, listener: UploadResultListener) {
        updateProfileInfo(
            EditProfileInfo(
                strangerFoldSwitch = value,
            ).setTimeStamp(), listener
        )
    }

    /** chatPrivacySwitch: 1 lets strangers start a private chat, 2 does not. */
    fun updateChatPrivacySwitch(value: Int, listener: UploadResultListener) {
        updateProfileInfo(
            EditProfileInfo(
                chatPrivacySwitch = value,
            ).setTimeStamp(), listener
        )
    }

    /**
     * The ProfileEdit bean is serialized exactly as the caller built it; no setTimeStamp call is
     * made on this path.
     */
    fun updateProfileEdit(bean: ProfileEdit, listener: UploadResultListener) {
        val requestBody = JsonUtils.toJson(bean)
        postProfileUpdate(requestBody, listener)
    }

    /**
     * Sets workplaceSwitch; updateOptionIndex sets atSwitch and updateOptionTail sets
     * commentIpSwitch through the same path.
     */
    fun updateOptionCode(value: Int, listener: UploadResultListener) {
        updateProfileInfo(
            EditProfileInfo(
                workplaceSwitch = value,
            ).setTimeStamp(), listener
        )
    }

    /**
     * A null or empty userId returns before any request is built, so the listener is never called
     * in that case.
     */
    fun updateNickRemark(userId: String?, nickRemark: String, listener: UploadResultListener) {
        if (TextUtils.isEmpty(userId)) {
            return
        }
        // The body is a plain map rather than EditProfileInfo, and it goes to updateNickRemark
        // instead of updateProfile.
        val body = JsonUtils.toJson(
            mapOf(
                "userId" to userId,
                "nickRemark" to nickRemark,
            )
        )
        // Encryption and queueing match postProfileUpdate; only the endpoint, parser and listener
        // differ.
        val request = RequestFactory.buildPostBody(ApiPaths.Profile.updateNickRemark, Encrypt.getEncryptedParams(body))
        val baseRequest = BodyRequest(request, ::parseNickRemarkResponse)
        baseRequest.setListener(NickRemarkListener(listener))
        VolleyManager.addRequest(baseRequest)
    }

    fun updateOptionIndex(value: Int, listener: UploadResultListener) {
        updateProfileInfo(
            EditProfileInfo(
                atSwitch = value,
            ).setTimeStamp(), listener
        )
    }

    /**
     * Differs from updateBackgroundImage only by also setting editClawUserId; updateGender,
     * updateHeadImage and updateIntroduction pair with their plain variants the same way.
     */
    fun updateBackgroundImageForClaw(
        backgroundImg: String,
        editClawUserId: String?,
        listener: UploadResultListener,
    ) {
        // Uses the same backgroundImg field as updateBackgroundImage, plus editClawUserId.
        updateProfileInfo(
            EditProfileInfo(
                backgroundImg = backgroundImg,
                editClawUserId = editClawUserId,
            ).setTimeStamp(), listener
        )
    }

    fun updateBackgroundImage(backgroundImg: String, listener: UploadResultListener) {
        updateProfileInfo(
            EditProfileInfo(
                backgroundImg = backgroundImg,
            ).setTimeStamp(), listener
        )
    }

    fun updateBeeId(beeId: String, listener: UploadResultListener) {
        updateProfileInfo(
            EditProfileInfo(
                beeId = beeId,
            ).setTimeStamp(), listener
        )
    }

    fun updateOptionTail(value: Int, listener: UploadResultListener) {
        updateProfileInfo(
            EditProfileInfo(
                commentIpSwitch = value,
            ).setTimeStamp(), listener
        )
    }

    /**
     * listener may be null here, unlike every other public method in this object;
     * CommentFilterListener checks it with a safe call before each use.
     */
    fun updateCommentFilter(
        filterRules: List<CommentFilterConfig>,
        replyId: String?,
        listener: UploadResultListener?,
    ) {
        // The rules go under items and the reply target under replyId; the list is serialized by
        // JsonUtils as it is, with no filtering here.
        val body = JsonUtils.toJson(
            mapOf(
                "items" to filterRules,
                "replyId" to replyId,
            )
        )
        val request = RequestFactory.buildPostBody(ApiPaths.Comment.updateCommentFilter, Encrypt.getEncryptedParams(body))
        val baseRequest = BodyRequest(request, ::parseCommentFilterResponse)
        baseRequest.setListener(CommentFilterListener(listener))
        VolleyManager.addRequest(baseRequest)
    }

    fun updateHeadBeeCheckStatus(value: Int, listener: UploadResultListener) {
        updateProfileInfo(
            EditProfileInfo(
                headBeeCheckStatus = value,
            ).setTimeStamp(), listener
        )
    }

    fun updateLetterColorSwitch(switchStatus: Int, listener: UploadResultListener) {
        updateProfileInfo(
            EditProfileInfo(
                letterColorSwitch = switchStatus,
            ).setTimeStamp(), listener
        )
    }

    fun updatePersonalizedContentEnable(switchStatus: Int, listener: UploadResultListener) {
        updateProfileInfo(
            EditProfileInfo(
                personalizedContentEnable = switchStatus,
            ).setTimeStamp(), listener
        )
    }

    fun updateHeartIdSetPosition(value: Int, listener: UploadResultListener) {
        updateProfileInfo(
            EditProfileInfo(
                heartIdSetPosition = value,
            ).setTimeStamp(), listener
        )
    }

    fun updateDisplayCommentIp(value: Int, listener: UploadResultListener) {
        updateProfileInfo(
            EditProfileInfo(
                displayCommentIp = value,
            ).setTimeStamp(), listener
        )
    }

    fun updateEducationSwitch(value: Int, listener: UploadResultListener) {
        updateProfileInfo(
            EditProfileInfo(
                educationSwitch = value,
            ).setTimeStamp(), listener
        )
    }

    fun updateFollowListSwitch(value: Int, listener: UploadResultListener) {
        updateProfileInfo(
            EditProfileInfo(
                followListSwitch = value,
            ).setTimeStamp(), listener
        )
    }

    fun updateFollowerListSwitch(value: Int, listener: UploadResultListener) {
        updateProfileInfo(
            EditProfileInfo(
                followerListSwitch = value,
            ).setTimeStamp(), listener
        )
    }

    fun updateRelationListDisplaySwitch(value: Int, listener: UploadResultListener) {
        updateProfileInfo(
            EditProfileInfo(
                relationListDisplaySwitch = value,
            ).setTimeStamp(), listener
        )
    }

    fun updateStrangerSearchSwitch(value: Int, listener: UploadResultListener) {
        updateProfileInfo(
            EditProfileInfo(
                strangerSearchSwitch = value,
            ).setTimeStamp(), listener
        )
    }

    /**
     * Sets gender with editClawUserId; updateGenderSetting sends the same gender field without it.
     */
    fun updateGender(gender: Int, editClawUserId: String?, listener: UploadResultListener) {
        updateProfileInfo(
            EditProfileInfo(
                gender = gender,
                editClawUserId = editClawUserId,
            ).setTimeStamp(), listener
        )
    }

    fun updateGenderSetting(gender: Int, listener: UploadResultListener) {
        updateProfileInfo(
            EditProfileInfo(
                gender = gender,
            ).setTimeStamp(), listener
        )
    }

    fun updateHeadImage(head: String, editClawUserId: String?, listener: UploadResultListener) {
        updateProfileInfo(
            EditProfileInfo(
                head = head,
                editClawUserId = editClawUserId,
            ).setTimeStamp(), listener
        )
    }

    fun updateHeadImageOnly(head: String, listener: UploadResultListener) {
        updateProfileInfo(
            EditProfileInfo(
                head = head,
            ).setTimeStamp(), listener
        )
    }

    /**
     * Sets both nick and head in one request, so the two change in a single updateProfile call
     * instead of two.
     */
    fun updateHeadAndNick(head: String, nick: String, listener: UploadResultListener) {
        updateProfileInfo(
            EditProfileInfo(
                nick = nick,
                head = head,
            ).setTimeStamp(), listener
        )
    }

    fun updateIntroduction(introduction: String, editClawUserId: String?, listener: UploadResultListener) {
        updateProfileInfo(
            EditProfileInfo(
                introduction = introduction,
                editClawUserId = editClawUserId,
            ).setTimeStamp(), listener
        )
    }

    /**
     * The type token supplies BaseCodeMsgBean to JsonUtils.fromJson, since a Kotlin generic type
     * parameter is not available at runtime.
     */
    private class ProfileBeanTypeToken : TypeToken<BaseCodeMsgBean>()

    private class ProfileUpdateListener(
        private val listener: UploadResultListener
    ) : ResponseListener<BaseCodeMsgBean?> {
        override fun onResponse(requestId: Int, response: BaseCodeMsgBean?) {
            if (ResponseCodeChecker.isSuccessCode(response)) {
                // The profile reload is requested before the caller is told of success, and only
                // on this endpoint's success path.
                ProfileRepository.requestCurrentProfile()
                // Uses the server's msg when present and non-empty after emptyToNull, otherwise
                // the fixed success text.
                val msg = response?.msg?.emptyToNull() ?: "设置成功"
                listener.onResult(true, msg)
            } else {
                val msg = response?.msg?.emptyToNull() ?: "设置失败"
                listener.onResult(false, msg)
            }
        }

        /**
         * Network and parse-level Volley errors always report false with the fixed failure text.
         */
        override fun onErrorResponse(requestId: Int, error: VolleyError) {
            listener.onResult(false, "设置失败")
        }
    }

    private class NickRemarkTypeToken : TypeToken<BaseCodeMsgBean>()

    private class CommentFilterTypeToken : TypeToken<BaseCodeMsgBean>()

    /**
     * Behaves like ProfileUpdateListener but does not reload the profile after a successful
     * nickname remark.
     */
    private class NickRemarkListener(
        private val listener: UploadResultListener
    ) : ResponseListener<BaseCodeMsgBean?> {
        override fun onResponse(requestId: Int, response: BaseCodeMsgBean?) {
            if (ResponseCodeChecker.isSuccessCode(response)) {
                val msg = response?.msg?.emptyToNull() ?: "设置成功"
                listener.onResult(true, msg)
            } else {
                val msg = response?.msg?.emptyToNull() ?: "设置失败"
                listener.onResult(false, msg)
            }
        }

        override fun onErrorResponse(requestId: Int, error: VolleyError) {
            listener.onResult(false, "设置失败")
        }
    }

    /**
     * Holds a nullable listener, so every callback uses a safe call and simply does nothing when
     * none was given.
     */
    private class CommentFilterListener(
        private val listener: UploadResultListener?
    ) : ResponseListener<BaseCodeMsgBean?> {
        override fun onResponse(requestId: Int, response: BaseCodeMsgBean?) {
            if (ResponseCodeChecker.isSuccessCode(response)) {
                // Success reports an empty message here rather than the server msg or the fixed
                // success text used by the other listeners.
                listener?.onResult(true, "")
            } else {
                // On failure the server msg is used when non-empty, otherwise the fixed failure
                // text.
                listener?.onResult(false, response?.msg?.emptyToNull() ?: "设置失败")
            }
        }

        override fun onErrorResponse(requestId: Int, error: VolleyError) {
            // Errors report false with the fixed failure text when a listener exists.
            listener?.onResult(false, "设置失败")
        }
    }
}
