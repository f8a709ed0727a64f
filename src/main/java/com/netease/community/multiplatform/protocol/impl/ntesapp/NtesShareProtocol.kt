/*
 * Handles the "share" call in one of two ways, chosen by platformType. On H5 the request goes to
 * the hosting BaseWebFragmentH5's doShare, and its flag and message become the reply. Other
 * platforms require a tag, which ShareChannelCodes maps to a channel. A ShareParam is then built
 * and passed to ShareHelper with a listener that turns success, failure and cancel into replies.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import android.text.TextUtils
import app.protocol.CallResult
import app.share.sdk.ShareCallbacks
import app.share4.ShareChannelCodes
import app.util3.JsonUtils
import com.netease.community.modules.web.fragment.BaseWebFragmentH5
import com.netease.community.multiplatform.protocol.core.PlatformType
import com.netease.newsreader.share_api.data.ShareParam
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean
import org.json.JSONObject
import share.ShareHelper

/**
分享协议
 **/
open class NtesShareProtocol : NtesBaseProtocol() {
    override fun getModuleName(): String {
        return "share"
    }

    override fun invokeCallback(
        params: JSONObject,
        callback: (CallResult) -> Unit
    ) {
        val share = JsonUtils.fromJsonClass(params.toString(), NEDoShare::class.java)

        val platformType = platformType
        if (platformType == PlatformType.H5) {
            // On H5 with any other kind of fragment, no reply is sent.
            if (fragment is BaseWebFragmentH5) {
                (fragment as BaseWebFragmentH5).doShare(share) { success, message ->
                    replyShareResult(callback, success, message)
                }
            }
        } else {
            // 通过tag判断分享渠道
            if (TextUtils.isEmpty(share.tag)) {
                callback.invoke(CallResult.failure("参数异常，tag是必须字段"))
                return
            }
            val channelType = ShareChannelCodes.codeToChannel(share.tag)

            // share.imageUrl is passed as both image and thumbnail, and share.text as both share
            // string and digest. Because of this, the thumbnail and digest fallbacks inside
            // buildShareParam resolve to the same values.
            val shareParam = buildShareParam(
                channelType,
                share.text ?: "",
                share.imageUrl,
                share.url ?: "",
                share.imageUrl,
                share.title,
                share.text
            )
            ShareHelper.shareWithCallbacks(activity, shareParam, ShareCallback(callback))
        }

    }

    /**
     * 构建分享参数
     */
    private fun buildShareParam(
        channelType: String,
        shareStr: String?,
        shareImg: String?,
        shareUrl: String,
        shareThumburl: String?,
        shareTitle: String?,
        shareDigest: String?
    ): ShareParam {
        val shareParam = ShareParam(
            channelType,
            18
        )
        // The "image" type needs an empty URL and a non-empty image. For example, an empty url
        // with imageUrl set gives "image", while every other mix, including both empty, gives
        // "webPage".
        if (TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(shareImg)) {
            shareParam.shareType = "image"
        } else {
            shareParam.shareType = "webPage"
        }

        shareParam.shareUrl = shareUrl
        if (!TextUtils.isEmpty(shareUrl)) {
            // skipId keeps only the last 37 characters of a longer URL. For example, a
            // 50-character URL yields its characters 13 through 49, and a URL of 37 or fewer
            // characters is used whole.
            val tempSkiId = if (shareUrl.length > 37)
                shareUrl.substring(shareUrl.length - 37)
            else
                shareUrl

            shareParam.skipId = tempSkiId
        }
        shareParam.title = shareTitle
        if (TextUtils.isEmpty(shareParam.title)
            && TextUtils.equals(
                channelType,
                "im"
            )
        ) {
            // For the im channel an empty title falls back to the share URL, which may itself be
            // empty.
            shareParam.title = shareParam.shareUrl
        }

        shareParam.description = if (!TextUtils.isEmpty(shareDigest)) shareDigest else shareStr

        var image = shareImg
        if (TextUtils.isEmpty(image)) {
            image = shareThumburl
        }

        // With neither an image nor a thumbnail, a fixed default image is used: one for im and
        // another for every other channel.
        shareParam.imageUrl =
            if (TextUtils.isEmpty(image)) {
                if (TextUtils.equals(channelType, "im"))
                    "http://cdn-a.example/2023/0307/e107e41ep00rr4t7c0002c000cd009ac.png"
                else
                    "https://cdn-b.example/2025/0922/77d28a9ff72d45c5864e9d908bbd2c43.png"
            } else {
                image
            }

        return shareParam
    }

    companion object {

        /**
         * Maps the three share outcomes to one reply each, and only onShareSuccess replies
         * success.
         */
        private class ShareCallback(private val callback: (CallResult) -> Unit) :
            ShareCallbacks.ShareAllListener {

            override fun onShareSuccess(channel: String) {
                callback(CallResult.success())
            }

            override fun onShareFail(channel: String) {
                callback(CallResult.failure("share failed"))
            }

            override fun onShareCancel(channel: String) {
                callback(CallResult.failure("share cancel"))
            }
        }

        /**
         * 分享成功时回调成功，否则返回原因
         * @param success
         * @param message
         */
        private fun replyShareResult(
            callback: (CallResult) -> Unit,
            success: Boolean,
            message: String?
        ) {
            if (success) {
                callback(CallResult.success())
            } else {
                callback(CallResult.failure(message ?: ""))
            }
        }
    }

    class NEDoShare :
        IGsonBean,
        IPatchBean {
        var imageUrl: String? = null
        var skipType: String? = null
        var url: String? = null
        var tag: String? = null
        var text: String? = null
        var title: String? = null
        var skipId: String? = null

    }
}
