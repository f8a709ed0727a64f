/*
 * Base class for protocol events. bind keeps the platform, activity, fragment, data and invoker
 * from the latest call. It also registers an observer on the fragment's activity that, when that
 * activity is destroyed, empties the cache entry stored for it. dispatch sends a method back up
 * through the stored invoker, and subclasses reach the bound fragment through the protected
 * getter.
 */
package com.netease.community.multiplatform.protocol.core

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import protocolapi.MethodInvoker
import protocolapi.ProtocolEvent
import protocolcore.ProtocolMethod

 abstract class NtesAbsEvent : ProtocolEvent {
    private var platformType: PlatformType? = null
    private var activity: Activity? = null
    protected var fragment: Fragment? = null
        private set
    private var data: Any? = null
    private var callback: MethodInvoker? = null
    /**
     * Keyed by activity hashCode; each value holds named entries for that activity.
     */
    private val activityCache = mutableMapOf<Int, MutableMap<String, Any?>>()

    override fun bind(
        platformType: PlatformType,
        activity: Activity?,
        fragment: Fragment?,
        data: Any?,
        callback: MethodInvoker?,
        isTime2ReceiveAble: Boolean
    ) {
        this.platformType = platformType
        this.activity = activity
        this.fragment = fragment
        this.data = data
        this.callback = callback
        // 页面销毁时清理该Activity对应的缓存
        fragment?.activity?.lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                // The fragment field is read at destroy time, not the bound argument, so a later
                // bind decides which activity's entry gets emptied. The entry is emptied but its
                // key stays.
                this@NtesAbsEvent.fragment?.activity?.let {
                    val activityCacheData = activityCache[it.hashCode()]
                    activityCacheData?.clear()
                }
            }
        })
    }

    //通过上一级MethodInvoker回调，dispatch到js层
    open fun dispatch(method: ProtocolMethod, moduleName: String) {
        // An empty module name falls back to getModuleName(). If no invoker is bound, nothing is
        // sent.
        callback?.invokeMethod(method, moduleName.ifEmpty { this.getModuleName() })
    }
}
