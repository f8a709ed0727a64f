/*
 * Handles the front-end "showShareCardFail" call by opening the image card preview with the
 * "justFail" load type. The JSON params are mapped to ShareCardLoadingParam, which decides whether
 * the IM chat entry is shown. The preview's retry and cancel go back to the front end through
 * CardPreviewCallback. The caller is told success once the launch is requested, or failure when no
 * hosting activity exists.
 */
package com.netease.community.multiplatform.protocol.impl.share

import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import app.protocol.toObject
import com.netease.newsreader.common.sns.util.makecard.ImageCardPreviewActivity
import com.netease.newsreader.common.sns.util.makecard.MakeCardBundleBuilder
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean
import org.json.JSONObject

/**
 * 分享卡片展示失败
 */
open class NtesShowShareCardFailProtocol : BaseJsPlugin() {

    override fun getDefaultModuleName() = "share"

    override fun getModuleName() = "showShareCardFail"

    /**
     * Built on first use and then reused, so every launch from one protocol instance shares a
     * single callback object.
     */
    val listener:ImageCardPreviewActivity.PreviewCallback by lazy { createListener(this) }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        if (fragment != null && fragment?.activity != null) {
            val param = params.toObject(ShareCardLoadingParam::class.java)
            val builder = MakeCardBundleBuilder()
            builder.loadType("justFail")

            // A missing param object or a null showIMChat both fall back to false.
            builder.setNeedShowIMChat(if(param != null && param.showIMChat != null) param.showIMChat!! else false)

            ImageCardPreviewActivity.launchWithCallback(fragment?.activity, builder, listener)
            callback(CallResult.FACTORY.ofObject())
        } else {
            callback(CallResult.FACTORY.failure("page is finished"))
        }
    }

    class ShareCardLoadingParam : IPatchBean, IGsonBean {
        var showIMChat: Boolean? = null
    }

    companion object{
        private fun createListener(protocol: NtesShowShareCardFailProtocol): ImageCardPreviewActivity.PreviewCallback
        {
            return CardPreviewCallback(protocol)
        }
    }
}
