/*
 * Builds the verification badge for the signed-in user, works out their auth type, and fetches
 * user profiles over the network. A profile request goes through requestProfile. Its parser
 * unwraps the response envelope. Its wrapping listener merges the result into ProfileManager when
 * the returned userId matches the current user, so the caller gets the merged copy instead of the
 * raw response. saveProfile and mergeProfileData are the two paths that write data back to
 * ProfileManager, and each keeps some of the stored fields. buildVerifyInfo and currentAuthType
 * read ProfileManager's current data, while canFollow checks a given profile against it.
 */
package com.netease.community.biz.pc

import android.text.TextUtils

import app.config2.ApiPaths
import app.net.volley.ResponseListener
import app.check.OneOrTwoChecker
import app.util3.JsonUtils
import app.res.DrawableIds

import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.account.util.AccountBizUtils
import com.netease.community.verify.VerifyType
import com.netease.newsreader.common.bean.VerifyInfo
import com.netease.newsreader.support.request.bean.NGBaseDataBean

import theme.ThemeManager

import http.NameValuePair

import parser.Parser2

import request.ConfiguredRequest
import request.helpers.RequestFactory
import request.helpers.ResponseCodeChecker

import volley.VolleyManager

internal object ProfileRepository {

    /**
     * Reads the current user's authInfo, never another profile, and maps the chosen type's
     * authStatus to text and icon. Status 3 gives the success text, 4 the failure text and 2 the
     * pending text. Null or any other value gives the unverified text with icon id 0. For example,
     * EDUCATION with authStatus 4 yields type "education", the failure text and the theme-resolved
     * failure drawable. Every branch creates a VerifyInfo, so the nullable return is never null
     * here.
     */
    fun buildVerifyInfo(verifyType: VerifyType): VerifyInfo? {
        val verifyInfo: VerifyInfo? = if (verifyType == VerifyType.EDUCATION) {
            VerifyInfo().apply {
                setAuthType("education")
                val authStatus = ProfileManager.getData().authInfo.education?.authStatus
                if (authStatus == 3) {
                    setAuthText("学校认证成功")
                    setAuthIcon(getAuthIcon())
                    setAuthIconResId(DrawableIds.ic_verify_info_education)
                } else if (authStatus == 4) {
                    setAuthText("学校认证失败")
                    val skin = ThemeManager.getInstance()
                    // Failure and pending icons go through the theme manager so the drawable id
                    // matches the active skin, while success icons use the raw drawable id.
                    setAuthIconResId(skin.resolveDrawableRes(Core.context(), DrawableIds.ic_verify_info_fail))
                } else if (authStatus == 2) {
                    setAuthText("学校认证中")
                    // todo:对应的切图
                    val skin = ThemeManager.getInstance()
                    setAuthIconResId(skin.resolveDrawableRes(Core.context(), DrawableIds.ic_verify_info_fail))
                } else {
                    setAuthText("未认证")
                    setAuthIconResId(0)
                }
            }
        } else if (verifyType == VerifyType.WORK) {
            VerifyInfo().apply {
                setAuthType("workplace")
                val workplace = ProfileManager.getData().authInfo.workplace
                val authStatus = workplace?.authStatus
                if (authStatus == 3) {
                    setAuthText("公司认证成功")
                    // A user whose company code is one of these two values gets the success text
                    // but no icon (id 0).
                    if ("company_zi_you_zhi_ye" == workplace?.company
                            ?.companyCode || "company_ling_huo_jiu_ye" == workplace?.company
                            ?.companyCode
                    ) {
                        setAuthIconResId(0)
                    } else {
                        setAuthIcon(getAuthIcon())
                        setAuthIconResId(DrawableIds.ic_verify_info_work)
                    }
                } else if (authStatus == 4) {
                    setAuthText("公司认证失败")
                    val skin = ThemeManager.getInstance()
                    setAuthIconResId(skin.resolveDrawableRes(Core.context(), DrawableIds.ic_verify_info_fail))
                } else if (authStatus == 2) {
                    setAuthText("公司认证中")
                    // todo:对应的切图
                    val skin = ThemeManager.getInstance()
                    setAuthIconResId(skin.resolveDrawableRes(Core.context(), DrawableIds.ic_verify_info_fail))
                } else {
                    setAuthText("未认证")
                    setAuthIconResId(0)
                }
            }
        } else {
            // Any type other than EDUCATION and WORK falls through to this official branch.
            VerifyInfo().apply {
                setAuthType("official")
                val authInfo = ProfileManager.getData().authInfo
                val official = authInfo.official
                val authStatus = official?.authStatus
                if (authStatus == 3) {
                    // Within each status, accountType 1, 2 and 3 pick different texts. Any other
                    // accountType sets no text, but the icon below is still set.
                    val accountType = official?.accountType
                    if (accountType == 1) {
                        setAuthText("认证成功")
                        setAuthIconResId(DrawableIds.ic_verify_info_official_red)
                    } else if (accountType == 2) {
                        setAuthText("企业认证成功")
                        setAuthIconResId(DrawableIds.ic_verify_info_official)
                    } else if (accountType == 3) {
                        setAuthText("机构认证成功")
                        setAuthIconResId(DrawableIds.ic_verify_info_official)
                    }
                    setAuthIcon(getAuthIcon())
                } else if (authStatus == 4) {
                    val accountType = official?.accountType
                    if (accountType == 1) {
                        setAuthText("认证失败")
                    } else if (accountType == 2) {
                        setAuthText("企业认证失败")
                    } else if (accountType == 3) {
                        setAuthText("机构认证失败")
                    }
                    val skin = ThemeManager.getInstance()
                    setAuthIconResId(skin.resolveDrawableRes(Core.context(), DrawableIds.ic_verify_info_fail))
                } else if (authStatus == 2) {
                    val accountType = official?.accountType
                    if (accountType == 1) {
                        setAuthText("认证中")
                    } else if (accountType == 2) {
                        setAuthText("企业认证中")
                    } else if (accountType == 3) {
                        setAuthText("机构认证中")
                    }
                    // todo:对应的切图
                    val skin = ThemeManager.getInstance()
                    setAuthIconResId(skin.resolveDrawableRes(Core.context(), DrawableIds.ic_verify_info_fail))
                } else {
                    setAuthText("未认证")
                    setAuthIconResId(0)
                }
            }
        }
        return verifyInfo
    }

    /**
     * Returns -1 when the current user has no official auth record.
     */
    val officialAccountType: Int
        get() = ProfileManager.getData().authInfo.official?.accountType ?: -1

    /*当前认证类型：official、education 或 workplace*/
    val currentAuthType: String
        get() {
            // Uses the auth type of the first verifyInfo entry. Only when that is missing or empty
            // does it fall back on which authInfo record exists: official first, then education.
            // It defaults to workplace even when neither exists.
            var authType = ProfileManager.getData().verifyInfo?.firstOrNull()?.getAuthType() ?: ""
            if (authType.isEmpty()) {
                if (ProfileManager.getData().authInfo.official != null) {
                    authType = "official"
                } else if (ProfileManager.getData().authInfo.education != null) {
                    authType = "education"
                } else {
                    authType = "workplace"
                }
            }
            return authType
        }

    fun refreshAccount() {
        AccountBizUtils.getProfile()
    }

    //获取个人、他人信息
    fun requestProfile(
        userId: String, docId: String? = "",
        listener: ResponseListener<ProfileData>? = null,
        extraParams: Map<String, String>? = null,
    ) {
        // docId is sent only when it is non-empty. extraParams are appended after userId and docId
        // in map order, and a key that repeats userId or docId adds a second pair instead of
        // replacing the first.
        val url = ApiPaths.Profile.PROFILE_URL
        val params = ArrayList<NameValuePair>()
        params.add(NameValuePair("userId", userId))
        if (!TextUtils.isEmpty(docId)) {
            params.add(NameValuePair("docId", docId))
        }
        if (extraParams != null) {
            for ((key, value) in extraParams) {
                params.add(NameValuePair(key, value))
            }
        }
        val request = RequestFactory.getWithParams(url, params)
        // The parser runs fetchProfile on the raw body, so a response with a non-success code
        // yields null data instead of a thrown error.
        val parser: Parser2<ProfileData> = Parser2 {
            fetchProfile(it)
        }
        val newListener = ProfileResponseListener(listener)
        VolleyManager.addRequest(ConfiguredRequest(request, parser, newListener))
    }

    /**
     * Parses the body as an NGBaseDataBean envelope and returns its data only when
     * ResponseCodeChecker accepts the code; otherwise it returns null.
     */
    private fun fetchProfile(res: String): ProfileData? {
        val parsed = JsonUtils.fromJsonToken(res, object : TypeToken<NGBaseDataBean<ProfileData>>() {

        })
        val ret = ResponseCodeChecker.isSuccessNgCode(parsed)
        return if (ret) {
            parsed.data
        } else {
            null
        }
    }

    /**
     * Wraps the caller's listener, which may be null. Errors pass through unchanged, while a
     * response for the current user is merged into ProfileManager before the caller sees it.
     */
    private class ProfileResponseListener(private val listener: ResponseListener<ProfileData>?) :
        ResponseListener<ProfileData> {
        override fun onResponse(requestId: Int, data: ProfileData?) {
            var isSelf = false
            // The match also requires a non-empty userId, so an empty id on both sides is not
            // taken as the current user. Other users' data, and null, are passed on as received.
            if (data != null && data.userId == ProfileManager.getData().userId && !TextUtils.isEmpty(data.userId)) {
                isSelf = true
                mergeProfileData(data)
            }
            if (isSelf) {
                // Hands back ProfileManager's merged object, which keeps the fields that
                // mergeProfileData does not copy from the response.
                listener?.onResponse(requestId, ProfileManager.getData())
            } else {
                listener?.onResponse(requestId, data)
            }
        }

        override fun onErrorResponse(requestId: Int, error: VolleyError?) {
            listener?.onErrorResponse(requestId, error)
        }
    }

    /**
     * True only when every check passes. The profile must be non-null and not the current user,
     * with a followStatus accepted by OneOrTwoChecker. It must not be deregistered, its first
     * verify entry must not be official, and it must not be a system account. A type-1 clawInfo
     * whose masterUserId is the current user also fails.
     */
    fun canFollow(profileData: ProfileData?): Boolean =
        (profileData != null) && !ProfileManager.isCurrentUser(profileData.userId)
                && OneOrTwoChecker.isOneOrTwo(profileData.followStatus)
                && profileData.uiUserStatus != ProfileData.UI_USER_STATE_DEREGISTER
                && profileData.verifyInfo?.getOrNull(0)?.getAuthType() != "official"
                && !profileData.isSystem
                && (profileData.clawInfo?.type != 1 || profileData.clawInfo?.masterUserId != ProfileManager.getData().userId)

    /**
     * Fetches with the current userId and no listener, so ProfileManager is updated only through
     * the merge in ProfileResponseListener.
     */
    fun requestCurrentProfile() {
        requestProfile(ProfileManager.getData().userId)
    }

    /**
     * 保存页面返回的profile数据，保留当前的privacyRecCount和collectionList
     */
    fun saveProfile(data: ProfileData?) {
        // Null input is ignored; any other input replaces the stored data. For example, if a page
        // passes data with an empty collectionList while ProfileManager holds three items, the
        // saved copy keeps those three items and the current privacyRecCount.
        data?.let {
            val cur = ProfileManager.getData()
            val old = data.copy(
                privacyRecCount = cur.privacyRecCount,
                collectionList = cur.collectionList
            )
            ProfileManager.setData(old)
        }
    }

    /**
     * 提供给页面的是合并后的数据
     */
    private fun mergeProfileData(from: ProfileData?) {
        // Unlike saveProfile, this takes privacyRecCount and collectionList from the response.
        // Fields not named in the copy below keep their stored values.
        if (from == null) return
        // relationClawInfo is merged, not replaced. When both sides have one, the stored object is
        // copied with the response's userId and encPassport, each falling back to the stored value
        // when empty. If only the stored one exists it stays, and if nothing is stored the
        // response's is used. For example, a stored userId "u1" and a response userId "" keep
        // "u1".
        val old = ProfileManager.getData()
        // 特殊字段合并下
        val relationClawInfo = old.relationClawInfo?.let { oldRelationClawInfo ->
            from.relationClawInfo?.let { formRelationClawInfo ->
                val userId =
                    formRelationClawInfo.userId.ifEmpty { oldRelationClawInfo.userId }
                val encPassport =
                    formRelationClawInfo.encPassport.ifEmpty { oldRelationClawInfo.encPassport }
                oldRelationClawInfo.copy(
                    userId = userId,
                    encPassport = encPassport
                )
            } ?: oldRelationClawInfo
        } ?: from.relationClawInfo
        val copy = old.copy(
            beeId = from.beeId,
            head = from.head,
            nick = from.nick,
            gender = from.gender,
            backgroundImg = from.backgroundImg,
            followCount = from.followCount,
            followerCount = from.followerCount,
            praiseCount = from.praiseCount,
            introduction = from.introduction,
            introductionRich = from.introductionRich,
            ipLocation = from.ipLocation,
            verifyInfo = from.verifyInfo,
            authInfo = from.authInfo,
            favInfo = from.favInfo,
            receivedGiftCount = from.receivedGiftCount,
            isDefaultNick = from.isDefaultNick,
            isDefaultAvatar = from.isDefaultAvatar,
            basicScore = from.basicScore,
            incentiveInfo = from.incentiveInfo,
            canEditBeeId = from.canEditBeeId,
            privacyRecCount = from.privacyRecCount,
            collectionList = from.collectionList,
            relationClawInfo = relationClawInfo,
        )
        // Writing the merged object back is what lets ProfileResponseListener return
        // ProfileManager.getData() as the merged view.
        ProfileManager.setData(copy)
    }
}
