/*
 * Sets up and runs the React Native layer: init builds the SDK with the app's services and
 * refreshes bundle info, preloadBundle warms bundles, and runRNModule builds and starts a host for
 * one module inside a given container. callJsMethod sends events to a host that is already
 * running. Failures in the SDK build, in preloading or in host creation all go through
 * reportFatal, which sets the shared rnFatal flag. Once the flag is set, runRNModule creates no
 * more pages and closes the calling Activity through finishOnFailure.
 */
package com.netease.community.multiplatform.rn

import android.app.Application
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.jsbridge.JsEvent
import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.reactnative.RNBundleLoader
import com.netease.cloudmusic.reactnative.RNHost
import com.netease.cloudmusic.reactnative.ReactInstanceWrapper
import com.netease.cloudmusic.reactnative.ReactNativeSdk
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.community.biz.AppRouter
import com.netease.community.multiplatform.rn.service.NtesRNEmptyCheckServiceImp
import com.netease.community.multiplatform.rn.service.ReactBundleService
import com.netease.community.multiplatform.rn.service.RnBridgeDispatcherFactory
import com.netease.community.multiplatform.rn.service.RnEnvironmentParamsProvider
import com.netease.community.multiplatform.rn.service.RnHttpRequestService
import com.netease.community.multiplatform.rn.service.RnMonitorReporter
import com.netease.community.multiplatform.rn.service.RnMonitorReporter2
import com.netease.community.multiplatform.rn.service.VisibilityMonitor
import com.netease.newsreader.chat.util.startActivitySafely
import com.netease.newsreader.common.base.fragment.BaseFragment
import com.netease.newsreader.common.base.view.ToastUtils
import http.NormalHttpClient
import rn.bridge.BundleInfoManager
import rn.bridge.ReactPackageList

object RNHostManager {

    val TAG = "ReactNative"

    /**
     * RN fatal 标记：一旦置位，后续 runRNModule 入口直接跳过，不再创建 RN 页面。
     */
    @Volatile
    var rnFatal = false
        /**
         * Only reportFatal writes this flag and nothing clears it, so once it is true it stays
         * true for the life of this object.
         */
        private set

    fun init(app: Application) {
        // If the SDK build throws, RN is marked fatal, so every later runRNModule call bails out.
        runCatching {
            ReactNativeSdk.init(app)
                .setBundleService(ReactBundleService(app))
                .setHostBase(RnBridgeDispatcherFactory())
                .setHttpClient(RnHttpRequestService())
                .setBundleStore(RnEnvironmentParamsProvider())
                .setAppSettings(NtesRNEmptyCheckServiceImp())
                .setBundleServiceOverride(VisibilityMonitor())
                .setOkHttpClient(NormalHttpClient.getInstance().client)
                .setEventReporter(RnMonitorReporter())
                .setMonitorReporter(RnMonitorReporter2())
                .setPackageListFetcher { getBundleList() }
                .setJsMainModulePath("index")
                .build()
        }.onFailure { t -> reportFatal("initRN", t) }
        // A failed bundle-info refresh is swallowed without setting the fatal flag, unlike a
        // failed SDK build.
        runCatching {
            BundleInfoManager.refreshAsync()
        }
    }

    private fun bindLifecycle(rnHost: RNHost, lifecycleOwner: LifecycleOwner?, listener: BaseFragment?) {
    }

    fun callJsMethod(rnHost: RNHost, jsMethod: JsEvent, moduleName: String) {
        // The event is wrapped as an RPC message keyed by module and event name, with the payload
        // sent as its toString() text. Nothing here catches errors, so any exception reaches the
        // caller.
        rnHost.dispatchRpcMessage2(
            NativeRpcMessage.configEvent(
                moduleName,
                jsMethod.eventName,
                jsMethod.payload.toString()
            )
        )
    }

    fun preloadBundle() {
        runCatching {
            // The callback only logs each bundle's error code; only an exception thrown by the
            // preload call itself marks RN fatal.
            RNBundleLoader.preLoadBundles { bundle: BundleMetaInfo?, errorCode: Int ->
                logInfo(TAG, "preloadBundle:${bundle?.moduleName}, errorCode:$errorCode")
            }
        }.onFailure { t -> reportFatal("preloadBundle", t) }
    }

    private fun getBundleList() = ReactPackageList.getPackages()

    /**
     * 把 RN 切到 fatal 状态；只在首次进入 fatal 时上报一次。
     */
    private fun reportFatal(stage: String, t: Throwable) {
        // The old value is read before the flag is set, so every failure is logged but the debug
        // report is sent only on the first change to fatal.
        val wasFatal = rnFatal
        rnFatal = true
        NTLog.e(TAG, "RN fatal at $stage: ${t.javaClass.simpleName} ${t.message}")
        if (!wasFatal) {
            runCatching {
                NtesRNMonitor.reportDebug(
                    "RN_NATIVE_BROKEN stage=$stage err=${t.javaClass.simpleName} msg=${t.message}"
                )
            }
        }
    }

    fun runRNModule(
        host: FragmentActivity,
        owner: LifecycleOwner?,
        fragment: BaseFragment?,
        contentView: ViewGroup,
        moduleName: String,
        router: String
    ): RNHost? {
        // This is the fast path after an earlier fatal error: no host is built, but the user still
        // gets the toast and the Activity closes.
        if (rnFatal) {
            NTLog.e(TAG, "runRNModule skipped, RN is fatally broken: $moduleName")
            finishOnFailure(host, moduleName, router)
            return null
        }
        // Any throw from createHost, including one from startPage, marks RN fatal and closes the
        // Activity. Callers must handle the null result.
        return runCatching {
            createHost(host, owner, fragment, contentView, moduleName, router)
        }.getOrElse { t ->
            reportFatal("runRNModule", t)
            finishOnFailure(host, moduleName, router)
            null
        }
    }

    /**
     * runRNModule 在 RN 已 fatal 时调用，或 createHost 抛错后收口用——
     * 上报错误，给用户一条 toast 并 finish 当前 Activity。
     */
    private fun finishOnFailure(context: FragmentActivity, moduleName: String, entrance: String) {
        // Each step is wrapped on its own, so a failing report cannot stop the toast and finish
        // from running.
        runCatching {
            NtesRNMonitor.reportBundleError(moduleName, -1, entrance)
        }
        runCatching {
            // The work is posted to the main handler. The state check inside runs when the post
            // executes, because the Activity may have finished or been destroyed by then.
            App.getInstance().mainHandler.post {
                if (context.isFinishing || context.isDestroyed) return@post
                ToastUtils.showToast(context.applicationContext, "页面运行错误，请尝试重新安装应用")
                context.finish()
            }
        }
    }

    private fun createHost(
        context: FragmentActivity,
        lifecycleOwner: LifecycleOwner?,
        listener: BaseFragment?,
        container: ViewGroup,
        moduleName: String,
        entrance: String,
    ): RNHost {
        val rnHost = RNHost.Builder()
            .moduleName(moduleName)
            .activity(context)
            .url(entrance)
            .lifecycleOwner(lifecycleOwner)
            .container(container)
            .demoteHandler { rnModuleName, errCode ->
                logInfo(TAG, "demoteHandler：bundle:${rnModuleName?.moduleName}:errorCod:$errCode")
                // If the callback gives no bundle info, the error is reported under the module
                // name that was requested.
                NtesRNMonitor.reportBundleError(rnModuleName?.moduleName ?: moduleName, errCode, entrance)
                // 仅当本地没有该 bundle 的配置时才跳转更新页并关闭当前页面
                if (BundleInfoManager.getBundleConfig(moduleName) == null) {
                    AppRouter.createUrlIntent(context, "https://app.example/html/community/update/index.html").startActivitySafely(context)
                    context.finish()
                }
            }
            .nativeExceptionHandler { error ->
                NTLog.i(TAG, "$error")
                val mainHandler = App.getInstance().mainHandler
                // A native exception only shows a toast on the main thread. Unlike a demote, it
                // neither marks RN fatal nor closes the page.
                mainHandler.post {
                    ToastUtils.showToast(context.applicationContext, "页面运行错误")
                }
            }
            .loadFinishHandler(::loadFinishHandler)
            .initializeFinishHandler { rnInstanceWrapper -> initializeFinishHandler(rnInstanceWrapper) }
            .enableLayoutObserver(true)
            .build()
        // startPage runs inside the runCatching of runRNModule, so a failure here also marks RN
        // fatal.
        rnHost.startPage()
        bindLifecycle(rnHost, lifecycleOwner, listener)

        return rnHost
    }

    private fun loadFinishHandler() {
        NTLog.i(TAG, "loadFinishHandler")
    }

    private fun initializeFinishHandler(rnInstanceWrapper: ReactInstanceWrapper?) {
        NTLog.i(TAG, "initializeFinishHandler")
    }

    fun logInfo(tag: String, msg: String) {
        NTLog.i(tag, msg)
    }
}
