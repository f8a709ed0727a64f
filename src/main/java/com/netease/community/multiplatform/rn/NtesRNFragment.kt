/*
 * Hosts a React Native page inside a fragment. The companion builds the launching Intent and picks
 * the theme and host activity from the router URL's query parameters. On view creation, the
 * fragment reads the module name, router URL and main-tab flag from saved state or arguments,
 * starts an RNHost through RNHostManager, and forwards later lifecycle events to that host. It
 * also serves file-selection requests: it stores the caller's callback, launches the picker
 * created in onCreate, and relays the picked URIs back to the stored callback.
 */
package com.netease.community.multiplatform.rn

import analytics.GalaxyReporter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import rn.bridge.PageEventRegistry
import com.netease.cloudmusic.reactnative.RNHost
import com.netease.cm.core.log.NTLog
import com.netease.community.base.BaseVDBFragment
import com.netease.community.multiplatform.protocol.impl.net.FileSelectCallback
import com.netease.community.multiplatform.protocol.impl.net.FileSelectInput
import com.netease.community.multiplatform.protocol.impl.net.FileSelectLauncher
import com.netease.community.multiplatform.protocol.impl.net.FileSelectRequester
import com.netease.newsreader.common.base.activity.SingleFragmentActivity
import com.netease.newsreader.common.base.activity.TransparentActivity
import app.databinding.DoubleFrameBinding
import app.callback2.FragmentIntentHelper
import app.jsbridge.JsEvent
import bridge.navigator.NavigatorEventProtocol
import app.protocol.MethodInvoker
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.StyleIds
import app.scheme.UriUtils
import topbar.SectionBuilder

/**
 * ======================================
 *  目的:用来容纳RN页面的Fragment
 * ======================================
 */
open class NtesRNFragment : BaseVDBFragment<DoubleFrameBinding>(), MethodInvoker, FileSelectRequester, FileSelectCallback {

    /**
     * ============================================================================
     * 创建Activity Intent
     * ============================================================================
     */
    companion object{

        /**
         * Passes no style, so the default style 1 applies unless the router URL's __openType
         * overrides it.
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            moduleName: String,
            routerUrl: String?,
            fromMainTab: Boolean,
        ): Intent = newIntentWithStyle(context, moduleName, routerUrl, fromMainTab)

        /**
         * Always opens with fromMainTab false and the default style.
         */
        @JvmStatic
        fun launch(context: Context, moduleName: String, newsappRouter: String?) {
            context.startActivity(newIntentWithStyle(context, moduleName, newsappRouter, false))
        }

        fun newIntentWithStyle(context: Context, moduleName: String, routerUrl: String? = null, fromMainTab: Boolean = false, themeStyle: Int = 1): Intent =
            buildIntent(context, moduleName, routerUrl, fromMainTab, themeStyle)

        /**
         * Example: a router URL carrying __openType=2 resolves to style 2, giving the
         * bottom-to-top theme in SingleFragmentActivity, while __openType=3 gives the transparent
         * theme in TransparentActivity. A non-numeric __openType makes toInt throw; runCatching
         * swallows the error and the passed themeStyle stays.
         */
        fun buildIntent(context: Context, moduleName: String, routerUrl: String?, fromMainTab: Boolean, themeStyle: Int): Intent {
            var resolvedStyle = themeStyle
            if (!TextUtils.isEmpty(routerUrl)) {
                runCatching {
                    val openType = UriUtils.getQueryParam(Uri.parse(routerUrl), "__openType")
                    if (!TextUtils.isEmpty(openType)) resolvedStyle = openType.toInt()
                }
            }

            // Any style other than 1, 2 or 3 gets the plain ActivityTheme.
            val theme = when (resolvedStyle) {
                2 -> StyleIds.ActivityTheme_BottomToTop
                1 -> StyleIds.ActivityTheme
                3 -> StyleIds.biz_transparent
                else -> StyleIds.ActivityTheme
            }

            // These keys must match the ones read in onViewCreated and written in
            // onSaveInstanceState.
            val extras = Bundle().apply {
                putString("args_rn_module_name", moduleName)
                putString("args_rn_router_url", routerUrl)
                putBoolean("args_rn_from_main_tab", fromMainTab)
            }

            val intent = FragmentIntentHelper.createIntentWithClassAndTheme(
                context,
                NtesRNFragment::class.java.name,
                NtesRNFragment::class.java.name,
                extras,
                if(resolvedStyle == 3) TransparentActivity::class.java else SingleFragmentActivity::class.java,
                theme
            )

            // A __themeType of dark adds a background colour extra; parse errors are ignored and
            // leave the intent unchanged.
            if (!TextUtils.isEmpty(routerUrl)) {
                runCatching {
                    if (UriUtils.getQueryParam(Uri.parse(routerUrl), "__themeType") == "dark") {
                        intent.putExtra("activity_bg_color", ColorRes2.bee_black_nodrak)
                    }
                }
            }
            FragmentIntentHelper.applyStatusBarType4(intent)
            return intent
        }
    }

    /**
     * Stays null until initRNHost starts a module, so every forwarding call below uses a null-safe
     * call and does nothing without a host.
     */
    private var rnHost: RNHost? = null
    private var routerUrl:String = "" //打开RN的路由
    private var moduleName:String = "" //要打开的RN页面的名字
    private var fromMainTab:Boolean = false

    override fun getLayoutId3(): Int = LayoutRes2.layout_rn_fragment
    override fun createTopBar(): SectionBuilder? = null
    val mModuleName: String get() = moduleName

    // 系统文件选择器启动器
    private var pickerLauncher: ActivityResultLauncher<FileSelectInput>? = null

    // 存储待回调的回调接口
    private var pendingCallback: FileSelectCallback? = null

    /**
     * Picked URIs are passed to the callback saved by requestFileSelect; if none is saved, they
     * are dropped.
     */
    override fun onFilesSelected(uris: List<Uri>) {
        pendingCallback?.onFilesSelected(uris)
    }

    /**
     * Creates the launcher once per fragment instance, with this fragment as the result callback,
     * so results arrive at onFilesSelected and onSingleFileSelected.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 初始化文件选择器启动器
        pickerLauncher = FileSelectLauncher.createLauncher(this, this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //设置输入法的模式
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Saved state takes priority over arguments; a missing string becomes "" and a missing
        // flag becomes false.
        if (savedInstanceState != null) {
            //恢复
            moduleName = savedInstanceState.getString("args_rn_module_name") ?: ""
            routerUrl = savedInstanceState.getString("args_rn_router_url") ?: ""
            fromMainTab = savedInstanceState.getBoolean("args_rn_from_main_tab")
            NTLog.i("RNFragment", "RNFragment重建了: $moduleName, $routerUrl")
        } else {
            moduleName = arguments?.getString("args_rn_module_name") ?: ""
            routerUrl = arguments?.getString("args_rn_router_url")?:""
            fromMainTab = arguments?.getBoolean("args_rn_from_main_tab") ?: false
        }

        //初始化Rn
        initRNHost(dataBind.root as ViewGroup, moduleName,routerUrl)
    }

    /**
     * Starts nothing when the activity is gone or finishing, or when the module name is empty; in
     * those cases rnHost stays null.
     */
    protected open fun initRNHost(contentView: ViewGroup, moduleName: String,url: String) {
        if (activity == null || activity?.isFinishing == true) {
            return
        }
        if (moduleName.isNotEmpty()) {
            val activity = requireActivity()
            rnHost = RNHostManager.runRNModule(activity, this, this, contentView, moduleName,url)
        }
    }

    /**
     * Calls to the JS side are dropped while no host is running.
     */
    override fun invokeFEMethod(method: JsEvent, moduleName: String) {
        rnHost?.let {
            RNHostManager.callJsMethod(it, method, moduleName)
        }
    }

    /**
     * The navigator back-press handler is told first, whatever happens next. If
     * args_rn_key_back_exit is set to false, the back press is consumed here; an absent key counts
     * as true and defers to the base class.
     */
    override fun onBackPressed(): Boolean {
        (PageEventRegistry.find(this, "navigator.backPress") as? NavigatorEventProtocol)?.goBack()
        if(!(arguments?.getBoolean("args_rn_key_back_exit", true) ?: true)) {
            return true
        }
        return super.onBackPressed()
    }

    /**
     * Saves the resolved values, so onViewCreated can restore them after recreation without
     * reading arguments again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("args_rn_module_name",moduleName)
        outState.putString("args_rn_router_url",routerUrl)
        outState.putBoolean("args_rn_from_main_tab",fromMainTab)
    }

    /**
     * Stopping tells the host it has gone to the background, separately from the pause signal
     * below.
     */
    override fun onStop() {
        super.onStop()
        rnHost?.onHostBackground()
    }

    override fun onPause() {
        super.onPause()
        rnHost?.onPause()
    }

    /**
     * On resume the host is asked to retry startup, not sent a plain resume event.
     */
    override fun onResume() {
        super.onResume()
        rnHost?.retryStartupFromUser()
    }

    /**
     * Reports the router URL, or the module name when the URL is empty, then releases the page
     * events registered for this fragment before tearing down the host.
     */
    override fun onDestroy() {
        GalaxyReporter.reportRNVX(if(TextUtils.isEmpty(routerUrl)) moduleName else routerUrl, this.getVisibleHelper())
        PageEventRegistry.release(this)
        rnHost?.onDestroy()
        rnHost?.destroy()
        super.onDestroy()
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
    }

    /**
     * Overwrites any earlier pending callback, so only the latest request receives results; if the
     * launcher is null, nothing opens but the callback stays stored.
     */
    override fun requestFileSelect(maxCount: Int, mimeTypes: List<String>?, result: FileSelectCallback?) {
        // 保存回调
        pendingCallback = result
        // 带入参数调起选择器
        val input = FileSelectInput(
            maxCount = maxCount,
            mimeTypes = mimeTypes
        )

        pickerLauncher?.launch(input)
    }

    /**
     * Relays a single pick to the stored callback; the URI may be null.
     */
    override fun onSingleFileSelected(uri: Uri?) {
        // 使用存储的回调接口
        pendingCallback?.onSingleFileSelected(uri)
    }
}
