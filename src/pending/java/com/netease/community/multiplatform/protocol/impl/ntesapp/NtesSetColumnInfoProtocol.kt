/*
 * Saves the column value given in "columnd" through ColumnInfoHelper and clears it again once the
 * fragment is destroyed. An empty value answers with an error and saves nothing. Otherwise the
 * value is saved and the callback answers with success right away, before any clearing.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import protocolresult.ProtocolResult
import com.netease.cm.core.utils.DataUtils
import com.netease.community.App
import org.json.JSONObject
import column.ColumnInfoHelper

class NtesSetColumnInfoProtocol : NtesBaseProtocol() {

    override fun getName(): String = "setColumnInfo"

    override fun handleProtocol(params: JSONObject, callback: (ProtocolResult) -> Unit) {
        val column = params.optString("columnd")
        if (TextUtils.isEmpty(column)) {
            callback.invoke(ProtocolResult.error("参数异常，设置栏目失败"))
            return
        }

        // Without a fragment no observer is attached, so the saved column is not cleared by this
        // call. The clear is posted to the app handler after ON_DESTROY.
        fragment?.lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy(owner: LifecycleOwner) {
                App.getInstance().handler.post { sendColumnInfo(column) }
            }

            private fun sendColumnInfo(value: String) {
                // The value is already non-empty here; it is cleared only if DataUtils.valid also
                // accepts it.
                if (DataUtils.valid(value)) {
                    ColumnInfoHelper.clear(value)
                }
            }
        })

        ColumnInfoHelper.save(column)
        callback.invoke(ProtocolResult.success())
    }

}
