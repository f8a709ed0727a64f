/*
 * Holds the context a front-end plugin receives through metaInfo and forwards FE method calls to
 * the stored MethodInvoker. metaInfo must run first, because until then the invoker is null and
 * invokeFEMethod does nothing.
 */
package app.protocol

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.jsbridge.JsEvent
import com.netease.community.multiplatform.protocol.core.PlatformType

abstract class BaseFEPlugin : FEPlugin {
    private var platformType: PlatformType? = null
    private var activity: Activity? = null
    protected var fragment: Fragment? = null
        private set
    private var otherArgs: Any? = null

    private var callback: MethodInvoker? = null
    private val callbacks = linkedMapOf<Int, MutableMap<String, Any?>?>()

    override fun metaInfo(
        platformType: PlatformType,
        activity: Activity?,
        fragment: Fragment?,
        otherArgs: Any?, fEMethodInvokeImpl: MethodInvoker?, fromOldH5: Boolean
    ) {
        this.platformType = platformType
        this.activity = activity
        this.fragment = fragment
        this.otherArgs = otherArgs
        this.callback = fEMethodInvokeImpl
        // The observer is attached to the fragment's activity, not to the activity argument, so a
        // null fragment registers nothing, and each metaInfo call adds another observer.
        fragment?.activity?.lifecycle?.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                // Reads the fragment field as it is at destroy time and clears only an existing
                // entry keyed by that activity's hashCode.
                this@BaseFEPlugin.fragment?.activity?.let { callbacks[it.hashCode()]?.clear() }
            }
        })
    }

    override fun invokeFEMethod(
        method: JsEvent, moduleName: String
    ) {
        this.callback?.invokeFEMethod(
            method, moduleName.ifEmpty { getDefaultModuleName() }
        )
    }


}
