/*
 * Base class for native protocols. attach stores the platform, host activity or fragment, request
 * data and JS invoker before a protocol runs, and invokeJsMethod later forwards calls through that
 * invoker. When attached with a fragment, it watches that fragment's activity and clears that
 * activity's entry in the per-activity map when the activity is destroyed.
 */
package com.netease.community.multiplatform.protocol

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.netease.community.multiplatform.PlatformType
import frontend.FEMethodInvokeImpl
import frontend.IProtocol

abstract class NtesAbsProtocol : IProtocol {
    private var data: Any? = null
    var platformType: PlatformType? = null
        private set
    protected var activity: Activity? = null
        private set
    protected var fragment: Fragment? = null
        private set
    private var jsInvoker: FEMethodInvokeImpl? = null

    /**
     * Every call overwrites all five fields, so the instance reflects only the latest caller. Each
     * call with a fragment also adds one more lifecycle observer.
     */
    override fun attach(
        platformType: PlatformType,
        activity: Activity?,
        fragment: Fragment?,
        data: Any?,
        jsInvoker: FEMethodInvokeImpl?
    ) {
        this.platformType = platformType
        this.activity = activity
        this.fragment = fragment
        this.data = data
        this.jsInvoker = jsInvoker
        // 监听所在 activity 的生命周期，销毁时清空该 activity 对应的数据
        fragment?.activity?.lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                // Reads the fragment field at destroy time, which a later attach may have
                // replaced, rather than the fragment passed to this call.
                this@NtesAbsProtocol.fragment?.activity?.let {
                    callbackMap[it.hashCode()]?.clear()
                }
            }
        })
    }

    // 按 activity 的 hashCode 分组存放数据
    private val callbackMap = mutableMapOf<Int, MutableMap<String, Any?>>()

    protected val currentPlatformType: PlatformType?
        get() {
            return platformType
        }

    /**
     * Does nothing when no invoker was attached.
     */
    open fun invokeJsMethod(method: IJSMethodName, moduleName: String) {
        jsInvoker?.invokeFEMethod(method, moduleName)
    }
}
