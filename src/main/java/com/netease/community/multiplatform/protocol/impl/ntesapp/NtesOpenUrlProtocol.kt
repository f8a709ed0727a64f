/*
 * Handles the "openUrl" call by parsing a url from the params and passing it to
 * AppRouter.openUrlWithBundle with an empty string and an empty Bundle.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import android.os.Bundle
import app.protocol.CallResult
import app.protocol.toObject
import com.netease.community.biz.AppRouter
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean
import org.json.JSONObject

class NtesOpenUrlProtocol : NtesBaseProtocol() {
    override fun getModuleName(): String {
        return "openUrl"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val openUrlBean = params.toObject(OpenUrlBean::class.java)
        if (openUrlBean != null) {
            AppRouter.openUrlWithBundle(fragment?.requireContext(),
                openUrlBean.url,
                "",
                Bundle()
            )
        }
        // The reply is success in every case, even when the params do not parse and nothing is
        // opened.
        callback.invoke(CallResult.successWithMessage(""))
    }

    class OpenUrlBean : IGsonBean, IPatchBean {
        var url: String?=null
    }
}
