/*
 * Opens a share menu for a page. On H5 the web fragment shows its own dialog. On other platforms a
 * native select sheet is built, with this protocol as interceptor and parameter provider. The call
 * reports success as soon as the menu is requested. The chosen channel reaches the page later,
 * through the interceptor's event, unless it is a chat channel. Chat channels are shared with the
 * IM payload kept from the call.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import app.protocol.CallResult
import com.netease.community.modules.web.fragment.BaseWebFragmentH5
import com.netease.community.multiplatform.protocol.core.PlatformType
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment
import com.netease.newsreader.share_api.data.ShareParam
import app.jsbridge.JsEvent
import org.json.JSONObject
import app.share4.ShareChannelCodes
import app.share4.ShareParamFactory
import app.share4.ShareTargets

open class ShareMenuProtocol : NtesBaseProtocol(), SnsSelectFragment.ShareInterceptor, SnsSelectFragment.ShareParamProvider {
    override fun getModuleName(): String = "showShareMenu"
    /**
     * Set only when showIMChat is true, so a later call without it keeps the earlier payload,
     * which still reaches the H5 dialog and getShareParam.
     */
    private var imChatData: JSONObject? = null

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val showShareCard = params.optBoolean("showShareCard")
        val showIMChat = params.optBoolean("showIMChat")
        val hideCopyUrl = params.optBoolean("hideCopyUrl")
        if (showIMChat) imChatData = params.optJSONObject("IMChatData")
        // If the H5 fragment is not a BaseWebFragmentH5, no menu appears, but success is still
        // reported.
        if (platformType == PlatformType.H5) {
            val fragment = fragment
            if (fragment is BaseWebFragmentH5) {
                fragment.showShareDialog(showShareCard, showIMChat, hideCopyUrl, imChatData)
            }
        } else {
            showShareSheet(showShareCard, showIMChat, hideCopyUrl)
        }
        callback(CallResult.success())
    }

    /**
     * Example: showCard true, showIMChat false, hideCopyUrl false gives the default channels plus
     * "make_card" and "copy_url", without "share_chat".
     */
    private fun showShareSheet(showCard: Boolean, showIMChat: Boolean, hideCopyUrl: Boolean) {
        val b = SnsSelectFragment.Builder()
            .setShowRecentContact(showIMChat) // 最近聊天列表
            .addAllSnsTypes(ShareTargets.getDefaultChannels())
            .setInterceptor(this)
            .setParamProvider(this)
        if (showCard) b.addNormalType("make_card")
        if (!hideCopyUrl) b.addNormalType("copy_url")
        if (!showIMChat) b.removeSnsType("share_chat") //最近聊天列表
        (activity as? FragmentActivity)?.let {
            b.build(it)
        }
    }

    /**
     * Only the chat targets "share_chat" and "im" get a parameter, built from the stored IM
     * payload; every other type gets null.
     */
    override fun getShareParam(type: String?): ShareParam? {
        if ("share_chat" == type || "im" == type) {//最近聊天列表,调用jsonShareParam方法
            return ShareParamFactory.jsonShareParam(imChatData, getModuleName())
        }
        return null
    }

    /**
     * Chat targets keep the sheet open and send no event. Other channels send the page their
     * parsed channel code, then let the sheet close.
     */
    override fun shouldDismiss(type: String?): Boolean {
        if ("share_chat" == type || "im" == type) {//最近聊天列表
            return false
        }
        //其他分享渠道
        invokeFEMethod(JsEvent.HandleShareTapEvent(ShareChannelCodes.parseChannelCode(type)))
        return true
    }
}
