/*
 * Pushes the call's "columnd" value onto GalaxyTracker as the current column and reports success.
 * It also registers a fragment lifecycle observer that pops the same column when the page is
 * destroyed. An empty value fails the call. Without a fragment, the column is still pushed, but no
 * observer is registered to pop it.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import android.text.TextUtils
import analytics.GalaxyTracker
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.protocol.CallResult
import com.netease.cm.core.utils.DataUtils
import com.netease.community.App
import org.json.JSONObject

/**
 * setColumnInfo
 */
class SetColumnInfoBridge: NtesBaseProtocol() {

    class ColumnInfoDestroyObserver(
        private val columnName: String
    ) : LifecycleObserver {

        // 页面销毁时移除栏目
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy(owner: LifecycleOwner) {
            // The pop is posted to the main handler, so it runs after the destroy callback
            // returns; the name is checked with DataUtils.valid before popping.
            App.getInstance().mainHandler.post {
                if (DataUtils.valid(columnName)) {
                    GalaxyTracker.popColumn(columnName)
                }
            }
        }
    }
    override fun getModuleName(): String = "setColumnInfo"

    override fun invokeCallback(params: JSONObject, callback: Callback) {
        val columnd = params.optString("columnd")
        if (TextUtils.isEmpty(columnd)) {
            callback(CallResult.failure("参数异常，设置栏目失败"))
            return
        }
        // 页面销毁时移除栏目
        fragment?.lifecycle?.addObserver(
            ColumnInfoDestroyObserver(columnd)
        )
        GalaxyTracker.pushColumn(columnd)
        callback(CallResult.success())
    }

}
