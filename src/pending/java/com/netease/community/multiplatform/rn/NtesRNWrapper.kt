/*
 * Sets up and runs React Native screens. init passes the app's service implementations, the shared
 * HTTP client, a lazily built package list and the string "index" through the w_2 chain, then
 * registers the common modules. runRNModule builds an RNHost for one module inside a given
 * activity and container. It attaches handlers that log and report demotion, show a toast on
 * runtime errors, and log load and initialization. It then calls Q1 and returns the host.
 * callJsMethod wraps a JsMethod into a NativeRpcMessage for that host, and preloadBundles logs
 * each preload result through BundlePreloadListener.
 */
package com.netease.community.multiplatform.rn

import android.app.Application
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.reactnative.RNBundleLoader
import com.netease.cloudmusic.reactnative.RNHost
import com.netease.cloudmusic.reactnative.w_2
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.community.biz.AppRouter
import com.netease.community.multiplatform.rn.service.NtesRNAppGroundServiceImpl
import com.netease.community.multiplatform.rn.service.NtesRNAppServiceImpl
import com.netease.community.multiplatform.rn.service.NtesRNConfigServiceImpl
import com.netease.community.multiplatform.rn.service.NtesRNEmptyCheckServiceImp
import com.netease.community.multiplatform.rn.service.NtesRNLogServiceImpl
import com.netease.community.multiplatform.rn.service.NtesRNRouterServiceImpl
import com.netease.community.multiplatform.rn.service.NtesRNStatServiceImpl
import com.netease.community.multiplatform.rn.service.NtesRNStorageServiceImpl
import com.netease.newsreader.chat.util.ChatUtils
import com.netease.newsreader.common.base.fragment.BaseFragment
import com.netease.newsreader.common.base.view.ToastUtils
import jsbridge.JsMethod
import network.HttpClientManager

object NtesRNWrapper {

    /**
     * Shared log tag, also used by the service implementations through NtesRNWrapper.tag.
     */
    val tag = "ReactNative"

    /**
     * 初始化
     */
    fun init(app: Application) {
        w_2.c(app)
            .c(NtesRNAppServiceImpl(app))
            .i(NtesRNConfigServiceImpl())
            .g(NtesRNStorageServiceImpl())
            .e(NtesRNLogServiceImpl())
            .d(NtesRNEmptyCheckServiceImp())
            .a(NtesRNAppGroundServiceImpl())
            .h(HttpClientManager.getInstance().client)
            .f(NtesRNRouterServiceImpl())
            .l(NtesRNStatServiceImpl())
            .k({
                // This runs each time the lambda is invoked, not when init runs, so the package
                // list comes from ReactPackageProvider at that later moment.
                val packages = ReactPackageProvider.instance.packages()
                packages
            })
            .j("index")
            .b()

        // Common modules are registered only after the whole chain, including the final b() call,
        // has completed.
        RNModuleRegistry.instance.registerCommonModules()
    }

    /**
     * 调用JS JSMethod
     */
    fun callJsMethod(rnHost: RNHost, jsMethod: JsMethod, moduleName: String) {
        // The params are serialized with toString(), so the message carries whatever string form
        // the params object produces.
        rnHost.H0(
            NativeRpcMessage.a(
                moduleName,
                jsMethod.method,
                jsMethod.params.toString()
            )
        )
    }

    fun preloadBundles() {
        RNBundleLoader.f(BundlePreloadListener())
    }

    fun log(tag: String, msg: String) {
        NTLog.i(tag, msg)
    }

    /**
     * 运行RN Bundle
     */
    fun runRNModule(
        host: FragmentActivity,
        owner: LifecycleOwner?,
        fragment: BaseFragment?,
        contentView: ViewGroup,
        moduleName: String,
        router: String
    ): RNHost {
        val rnHost = RNHost.a_2()
            .j(moduleName)
            .f(host)
            .l(router)
            .h(owner)
            .c(contentView)
            .d { info, errorCode ->
                log(
                    tag,
                    "demoteHandler：bundle:" + info?.moduleName + ":errorCod:" + errorCode
                )
                // Falls back to the requested moduleName when info or its moduleName is null, so
                // the demotion report always names a module.
                NtesRNMonitor.reportDemote(info?.moduleName ?: moduleName, errorCode, router)
                // 如果当前模块不支持 H5 降级，弹出更新提示
                if (RNModuleRegistry.instance.isModuleSupportH5Page(moduleName) == null) {
                    val url =
                        "https://www.app.example/html/update/index.html"
                    ChatUtils.startActivity(AppRouter.createUrlIntent(host, url), host)
                    host.finish()
                }
            }
            .e { e ->
                NTLog.i(tag, e.toString())
                // The toast goes through the application handler instead of being shown inline,
                // and it uses the application context rather than the activity.
                App.getInstance().handler.post {
                    ToastUtils.showToast(host.applicationContext, "页面运行错误")
                }
            }
            .i { NTLog.i(tag, "loadFinishHandler") }
            .g { view -> NTLog.i(tag, "initializeFinishHandler") }
            .k(true).a()

        // Q1 is called once, right after building. The returned host is what callers later pass to
        // callJsMethod.
        rnHost.Q1()

        bindToFragment(rnHost, owner, fragment)
        return rnHost
    }

    private fun bindToFragment(rnHost: RNHost, owner: LifecycleOwner?, fragment: BaseFragment?) {
    }

    /**
     * Implements the plain (BundleMetaInfo?, Int) -> Unit function type so it can be handed to
     * RNBundleLoader.f. A missing info logs "null" as the module name.
     */
    class BundlePreloadListener : (BundleMetaInfo?, Int) -> Unit {
        override fun invoke(info: BundleMetaInfo?, i: Int) {
            log(tag, "preloadBundle:" + info?.moduleName + ", errorCode:" + i)
        }
    }


}
