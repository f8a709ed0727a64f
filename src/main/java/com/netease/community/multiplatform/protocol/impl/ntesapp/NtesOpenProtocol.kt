package com.netease.community.multiplatform.protocol.impl.ntesapp

import android.net.Uri
import app.callback2.CallbackRegistry
import app.protocol.CallResult
import app.protocol.toObject
import app.scheme.DeepLinkRouter
import com.netease.cm.core.Core
import com.netease.community.biz.AppRouter
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean
import java.net.URLEncoder
import java.util.UUID
import org.json.JSONObject

/**
 * 实现open协议
 */
open class NtesOpenProtocol : NtesBaseProtocol() {
    override fun getModuleName(): String {
        return "open"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val bean = params.toObject(NEOpenPathBean::class.java)
        // A missing bean or a null or empty path falls to the else branch and fails with a parse
        // error.
        if (bean != null && !bean.path.isNullOrEmpty()) {
            if (isWebUrl(bean.path ?: "")) {
                // 走web
                val openpath = bean.path
                AppRouter.openUrl(fragment?.activity ?: Core.context(), openpath)
                callback.invoke(CallResult.successWithMessage(""))
                return
            }

            // 缺少scheme时补全
            val deeplink = if (bean.path?.startsWith("ntescommunity://") == false) {
                "ntescommunity://" + bean.path
            } else {
                bean.path
            }
            val uri = Uri.parse(deeplink)
            // A fresh UUID per call keeps each pending callback key distinct. The URL-encoded form
            // is both the query value and the registry key, so the two must stay identical.
            val id = UUID.randomUUID().toString()
            val encode: String = URLEncoder.encode(id, "UTF-8")
            // 拼接回调id参数
            val uri1 = uri.buildUpon()
                .appendQueryParameter("finish_callback_id", encode)
                .build()
            val opened =
                DeepLinkRouter.open(fragment?.activity ?: Core.context(), uri1.toString())
            if (!opened) {
                reportOpenResult(callback, opened, bean, false, null)
                return
            }
            // Nothing is replied here. The caller's callback runs only when something calls back
            // with this id.
            CallbackRegistry
                .register(encode) { success, data ->
                    reportOpenResult(callback, opened, bean, success, data)
                }
        } else {
            callback.invoke(CallResult.failure("解析异常"))
        }
    }


    private fun isWebUrl(url: String): Boolean {
        return url.startsWith("http") || url.startsWith("https")
    }

    companion object {

        private fun reportOpenResult(
            callback: (CallResult) -> Unit,
            opened: Boolean,
            bean: NEOpenPathBean,
            success: Boolean,
            data: Any?
        ) {
            // 仅按是否打开成功回调
            callback.invoke(
                if (opened) CallResult.successWithMessage("")
                else CallResult.failure("不支持的path:" + bean.path)
            )
        }
    }

    class NEOpenPathBean :
        IGsonBean,
        IPatchBean {
        var path: String? = null
    }
}
