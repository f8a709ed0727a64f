/*
 * Opens the share-card preview in loading-only mode from a bridge call. The preview's retry and
 * cancel are forwarded to the front end as events. The preview callback is created lazily, once
 * per protocol instance, and reused on every launch. Success is replied as soon as the preview is
 * launched, not when the card finishes loading.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import com.netease.newsreader.common.sns.util.makecard.ImageCardPreviewActivity
import com.netease.newsreader.common.sns.util.makecard.MakeCardBundleBuilder
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean
import app.jsbridge.JsEvent
import org.json.JSONObject
import app.protocol.CallResult
import app.protocol.toObject

open class NtesShowShareCardLoadingProtocol : NtesBaseProtocol() {

    /**
     * 分享卡片预览回调，把重试和取消转发为事件
     */
    private val cardCallbackLazy: Lazy<ImageCardPreviewActivity.PreviewCallback> = lazy {
        // Events go out under getDefaultModuleName(), not under "showShareCardLoading".
        object : ImageCardPreviewActivity.PreviewCallback {
            override fun retry() {
                invokeFEMethod(JsEvent.ShareCardRetryEvent(), getDefaultModuleName())
            }

            override fun onCancel() {
                invokeFEMethod(JsEvent.ShareCardDismissEvent(), getDefaultModuleName())
            }
        }
    }

    override fun getModuleName(): String {
        return "showShareCardLoading"
    }

    /**
     * 分享卡片参数类
     */
    class ShareCardLoadingParam : IPatchBean, IGsonBean {
        /**
         * Stays null when the request omits it or fails to parse, and is then treated as false.
         */
        var showIMChat: Boolean? = null
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        // Both the fragment and its activity must exist. Otherwise the call fails with "page is
        // finished".
        if (fragment != null && fragment?.activity != null) {
            val param = params.toObject(ShareCardLoadingParam::class.java)
            val builder = MakeCardBundleBuilder()
            builder.loadType("justLoading")
            builder.setNeedShowIMChat(param?.showIMChat ?: false)
            ImageCardPreviewActivity.launchWithCallback(
                fragment?.activity,
                builder,
                getCardCallback()
            )
            callback(CallResult.FACTORY.success())
        } else {
            callback(CallResult.FACTORY.failure("page is finished"))
        }
    }

    /**
     * Every call returns the same lazily built callback instance.
     */
    fun getCardCallback(): ImageCardPreviewActivity.PreviewCallback {
        return cardCallbackLazy.value
    }
}
