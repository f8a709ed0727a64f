/*
 * Hosts one React Native page inside an activity or a caller-supplied container. It picks a bundle
 * from the debug server, the cache, the network or an automatically chosen split bundle, then
 * obtains a React instance, builds the root view and starts the JS component. Control runs from
 * Builder.build to startPage, then through the cache or startBundleTask into initReactContainer.
 * That method either loads a business script on a split base context or attaches directly, and
 * both routes end in attachRootViewWithBundle. A CONTENT_APPEARED marker triggers
 * reportFirstContentPaint, which may start one bundle update, while lifecycle callbacks pause,
 * resume, destroy or release the instance.
 */
package com.netease.cloudmusic.reactnative

import android.app.Activity
import android.content.Context
import android.content.MutableContextWrapper
import android.net.Uri
import android.os.Bundle
import android.os.Trace
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants
import com.facebook.react.common.LifecycleState
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage
import com.netease.cloudmusic.core.reactnative.RNPerfData
import com.netease.cloudmusic.perf.LcpController
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.module.reactnative.RNUtils
import com.netease.cloudmusic.module.reactnative.bundle.BundleUtils
import com.netease.cloudmusic.module.reactnative.bundle.storage.RNBundleDao
import com.netease.cloudmusic.module.reactnative.commonmodules.CommonCacheModule
import com.netease.cloudmusic.module.reactnative.commonmodules.CommonContextModule
import com.netease.cloudmusic.module.reactnative.commonmodules.RNPreference
import com.netease.cloudmusic.module.reactnative.commonmodules.RNSettings
import com.netease.cloudmusic.module.reactnative.debug.PreApiDebugInfoUpdater
import com.netease.cloudmusic.module.reactnative.debug.PreBundleDebugInfoUpdater
import com.netease.cloudmusic.module.reactnative.debug.RNDebugInfoManager
import com.netease.cloudmusic.module.reactnative.debug.RNDebugToolManager
import com.netease.cloudmusic.module.reactnative.debug.SplitBundleDebugInfoUpdater
import com.netease.cloudmusic.module.reactnative.rpc.IBetterNativeRpcModule
import com.netease.cloudmusic.module.reactnative.rpc.NativeRpcCallback
import com.netease.cloudmusic.module.reactnative.rpc.NativeRpcInterceptor
import com.netease.cloudmusic.module.reactnative.webview.IRNWebFragmentProviderInner
import com.netease.cloudmusic.reactnative.bundle.BundleCacheManager
import com.netease.cloudmusic.reactnative.bundle.smart.SmartBundleEngine
import com.netease.cloudmusic.reactnative.service.MonitorLevel
import app.R
import app.delegate.DelegateHub
import app.lcp.RnLcpReporter
import org.json.JSONException
import org.json.JSONObject
import debug2.DebugLog
import jsbridge.interceptor.RouterInterceptor
import rnperf.RNPerfDataOwner
import rpc.RpcUtils
import bridge.ConfigProvider
import bridge.DataReporter
import bridge.EnvironmentProvider
import bridge.MonitorReporter
import rnservice.PageVisibilityService
import bridge.PreApiManager
import bridge.ServiceRegistry
import bridge.SessionManager
import rnstartup.StartupService
import app.util.DebugModeChecker
import app.util.JsonUtils
import app.util.LogUtils
import java.io.File
import java.util.UUID

/**
 * Built only through Builder, which rejects a missing activity or a blank module name. moduleName
 * and url are mutable: startPage, the split fallback in startBundleTask and the reload dialog
 * rewrite them, so every later step reads the current values. interceptorList is the same list
 * object the Builder held, and each attach appends one more RouterInterceptor to it. Most handlers
 * passed here are set to null by clearCallbacks when an offscreen host is released.
 */
class RNHost private constructor(
    internal var activity: FragmentActivity?,
    internal var moduleName: String,
    internal var url: String,
    private val container: ViewGroup?,
    private val layoutParams: ViewGroup.LayoutParams?,
    private var nativeExceptionHandler: ((Exception) -> Unit)?,
    private var demoteHandler: ((BundleMetaInfo?, Int) -> Unit)?,
    private var initializeFinishHandler: ((ReactInstanceWrapper?) -> Unit)?,
    internal val reloadWhenUpdate: Boolean?,
    private val bundleValidator: ((BundleMetaInfo) -> Boolean)?,
    private var hardwareBackBtnHandler: HardwareBackBtnHandler?,
    private var nativeRpcMessageHandler: ((NativeRpcMessage) -> Unit)?,
    private var destroyHandler: (() -> Unit)?,
    private val lifecycleOwner: LifecycleOwner?,
    private val interceptRootViewTouchEvent: Boolean,
    private val interceptorList: MutableList<NativeRpcInterceptor>,  //拦截器列表
    private val enableLayoutObserver: Boolean,
    private var isOffscreenRendered: Boolean,
    private val embedded: Boolean,
    internal var extraParams: HashMap<String, String>?,
    private var hostStartedHandler: ((RNHost) -> Unit)?
) : LifecycleCallbacks, DefaultHardwareBackBtnHandler {
    /**
     * Date taken from this module's previous page-view record in recordUserPv, before that record
     * is overwritten. It is sent as lastStartTime in attachRootViewWithBundle and stays 0 when the
     * module has no earlier record.
     */
    private var lastPvDate: Long = 0
    private var bundleInfo: BundleMetaInfo? = null
    /**
     * Replaced by a new view on every attach. unmountRootView and destroyInstance set it to null,
     * and hasRootView reports on it.
     */
    internal var rootView //ReactNative根节点的View，通过它将根节点的生命周期与ReactInstanceManager绑定
            : ReactRootView? = null
    private var reactInstanceManager: ReactInstanceManager? = null
    private var instanceWrapper: ReactInstanceWrapper? = null
    /**
     * startTime is stamped in startPage. loadTime is bundle-ready time minus startTime, and
     * renderTime is first-content time minus startTime minus loadTime, so loadTime + renderTime is
     * the total time to first content.
     */
    private var startTime: Long = 0
    private var loadTime: Long = 0
    private var renderTime: Long = 0
    /**
     * Latches on the first content paint so that render-end reporting, load-finish handlers and
     * the bundle update run once. reportEmptyScreen uses it to tell an unrendered page from a
     * rendered one.
     */
    private var rendEndFinished = false
    private var isDebugMode = false
    private var isBackground: Boolean = false
    /**
     * Counts network bundle retries in startBundleTask. Nothing resets it, so the host gets at
     * most three retries over its whole life.
     */
    private var retryCount = 0
    /**
     * Tag, instance key and start time of the last NATIVE_MODULE_SETUP_START marker. The matching
     * END marker compares against it to time one native module setup.
     */
    private var reactMarkerTriple: Triple<String, Int, Long>? = null
    private var oid: String? = null
    private var lcpMetrics: RnLcpReporter? = null
    /**
     * Id of the stage session for the current start. startPage sets a fresh UUID unless the host
     * is embedded, and attachRootViewWithBundle falls back to the bundle's session id while it is
     * still empty. It keys every stageSessions lookup and is added to the URL and the launch
     * props.
     */
    private var startupSession: String? = null
    /**
     * Holds the full module name while a split bundle is being tried, so that a failed split load
     * can switch back to it.
     */
    private var preSplitModuleName: String? = null
    /**
     * Split bundle name found for the module. It is kept even when the full bundle is used, so
     * updateBundleIfNeeded can fetch the split bundle for a later start.
     */
    private var splitModuleName: String? = null
    internal var webFragmentProvider //webview的fragment提供方式
            : IRNWebFragmentProviderInner? = null
    private var hasAutoSplit = false        //是否进行过拆包
    private var isAutoSplit = false        //构建时是否是拆包
    /**
     * lcpStarted makes the LCP performer start only once. lcpForeground marks the current start as
     * foreground: the lcpPerformer initializer or setStageForeground sets it, and resetForeground
     * clears it.
     */
    private var lcpStarted = false
    private var lcpForeground = false
    private val extraParamsMap = mutableMapOf<String, String>()
    /**
     * One-shot latch: updateBundleIfNeeded clears it, so each host asks for at most one bundle
     * update.
     */
    private var needUpdate = true
    /**
     * Listeners registered globally with ReactMarker: CONTENT_APPEARED watchers from each attach,
     * and native module timing listeners in the list below. destroyInstance removes both sets from
     * ReactMarker.
     */
    private val markerListeners = ArrayList<ReactMarker.MarkerListener>()
    private val lcpMarkerListeners = ArrayList<ReactMarker.MarkerListener>()
    /**
     * Run on the first content paint and, on the debug server path, each time a context
     * initializes. clearCallbacks empties the list.
     */
    private val loadFinishHandlers = ArrayList<() -> Unit>()
    private val preloadApi = true
    /**
     * The !! makes construction throw when no SessionManager is registered.
     */
    private val stageSessions: SessionManager = ServiceRegistry.getService(SessionManager::class.java)!!
    /**
     * Registered with ReactNativeManager on resume and in reportOid, and removed on pause.
     */
    private val hostListener = HostListener()

    /**
     * Created only when the config enables LCP. Property initializers run in declaration order, so
     * lcpForeground and lcpStarted already exist here. A host that is neither offscreen nor inside
     * a hidden fragment counts as foreground, and its LCP starts during construction. Otherwise
     * the performer starts later, through retryStartup and markRenderStart.
     */
    private val lcpPerformer: LcpController? = if (ReactNativeManager.getConfig()?.isRnLcp == true) {
        LcpController().also {
            it.setHost(this)
            if (!isOffscreenRendered && !isFragmentVisible()) {
                lcpForeground = true
                if (!lcpStarted) {
                    lcpStarted = true
                    it.start()
                }
            }
        }
    } else {
        null
    }

    /**
     * Snapshot of the LCP switch taken at construction. bindTouchListener, initReactContainer and
     * startLcpPerformance read the config again instead of using this value.
     */
    private val enableLcpPerform = ReactNativeManager.getConfig()?.isRnLcp ?: false
    /**
     * Takes page snapshots for empty-screen detection with the module name given at construction.
     * startEmptyScreenCheck requests a capture, and pause, destroy or the rnStartup finish RPC
     * cancel it.
     */
    private val emptyScreenChecker = RNPageSnapshotter(this, moduleName)
    /**
     * Holds the current module version and name from initReactContainer. injectCacheMap hands it
     * to CommonCacheModule once a context exists.
     */
    private val bundleParamsMap = HashMap<String, Any>()

    /**
     * Offscreen hosts are not registered as lifecycle observers, so pause, resume and destroy
     * callbacks do not reach them through this binding. The page start time is stamped only when
     * the perf data has none yet and the host is onscreen, so an earlier time set by the activity
     * is kept.
     */
    init {
        val owner = lifecycleOwner ?: activity
        if (owner != null && !isOffscreenRendered) {
            bindLifecycle(owner)
        }

        getPerfData()?.let { data ->
            data.moduleName = moduleName
            if (data.pageStartTime <= 0L && !isOffscreenRendered) {
                data.pageStartTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * Activity captured at construction. It survives releaseHost setting activity to null, and
     * releaseHost uses it to pause the instance and to reset a wrapped context.
     */
    private val mOldActivity: Activity? = activity

    init {
        // Debug info is keyed by module name, so every later rename of moduleName destroys this
        // entry and starts a new one under the new name.
        RNDebugInfoManager.start(moduleName, url)
    }

    /**
     * When JS reports rnStartup.finish, the pending empty-screen capture is cancelled. Every
     * message, matched or not, is passed on with onNext so the interceptor chain continues.
     */
    inner class StartupRpcInterceptor : NativeRpcInterceptor {
        override fun intercept(message: NativeRpcMessage, callback: NativeRpcCallback) {
            if ((message.module == "rnStartup") && ("finish" == message.method)) {
                emptyScreenChecker.cancelPending(true, false)
            }
            callback.onNext()
        }
    }

    /**
     * Adds the page key (the module name, plus the route if there is one) under the router-name
     * key to the params of every message for the net module, then continues the chain.
     */
    inner class NetParamsRpcInterceptor : NativeRpcInterceptor {
        override fun intercept(message: NativeRpcMessage, callback: NativeRpcCallback) {
            if ((message.module == "net")) {
                message.params.put(RpcUtils.getRouterName(), getPageKey())
            }
            callback.onNext()
        }
    }

    /**
     * An opaque URI has no query part and getQueryParameter throws on it, so null is returned for
     * opaque URLs.
     */
    private val routeParam: String?
        get() {
            val uri = Uri.parse(url)
            return if (!uri.isOpaque) uri.getQueryParameter("route") else null
        }

    /**
     * Offscreen hosts wrap the activity in a MutableContextWrapper so that releaseHost can later
     * reset its base context. Onscreen hosts use the activity itself.
     */
    private fun wrapContext(activity: Activity): Context {
        if (isOffscreenRendered) {
            return MutableContextWrapper(activity as Context)
        }

        return activity
    }

    /**
     * Reports the demote with the code's name first, then calls the caller's handler. After
     * clearCallbacks the handler is null, so only the report happens.
     */
    internal fun notifyDemote(bundle: BundleMetaInfo?, errorCode: Int, message: String? = null) {
        ReactNativeMonitor.reportDemoteError(moduleName, url, errorCode, RNBundleLoader.getErrorCodeName(errorCode), message)
        demoteHandler?.invoke(bundle, errorCode)
    }

    /**
     * Clears the hierarchy-change listener on this group and, recursively, on every nested
     * ViewGroup. Plain child views are skipped because only ViewGroups take this listener.
     */
    private fun detachHierarchyListeners(rootView: ViewGroup) {
        rootView.setOnHierarchyChangeListener(null)
        rootView.children.toList().forEach { child ->
            if (child is ViewGroup) {
                detachHierarchyListeners(child)
            }
        }
    }

    /**
     * Offscreen teardown used by onDestroy: the React instance is not destroyed here. The
     * lifecycle observer and callbacks are dropped, activity is set to null, the root view is
     * detached from its parent and its listeners, and the host leaves RNHostRegistry.
     */
    private fun releaseHost() {
        val observer = lifecycleOwner ?: activity
        observer?.lifecycle?.removeObserver(this)

        // Resumes and then pauses the instance on the construction-time activity, which leaves the
        // instance manager paused with that activity.
        mOldActivity?.let {
            reactInstanceManager?.onHostResume(it)
            reactInstanceManager?.onHostPause(mOldActivity)
        }

        activity = null
        clearCallbacks()

        rootView?.let { view ->
            val config = ServiceRegistry.getService(ConfigProvider::class.java)
            // When the flag allows it, a root view built on a MutableContextWrapper gets its base
            // context set back to the construction-time activity. A root view on a plain activity
            // context is left as is.
            val shouldRemoveHost = config?.getConfigValue(true, "reactNative#enableHostRemove") ?: true
            var oldContext: MutableContextWrapper? = null
            if (shouldRemoveHost) {
                val viewContext = view.context

                if (viewContext is MutableContextWrapper) {
                    oldContext = viewContext
                }

                oldContext?.setBaseContext(mOldActivity)
            }

            detachHierarchyListeners(view)
            view.removeFromParent()
        }

        RNHostRegistry.unregisterHost(this)
    }

    /**
     * Sets to null every handler that could call back into the caller after release.
     * bundleValidator and hostStartedHandler are not cleared.
     */
    private fun clearCallbacks() {
        demoteHandler = null
        loadFinishHandlers.clear()
        destroyHandler = null
        initializeFinishHandler = null
        nativeExceptionHandler = null
        hardwareBackBtnHandler = null
        nativeRpcMessageHandler = null
    }

    /**
     * Does nothing when the view has no ViewGroup parent, so attachRootView can call it on a
     * freshly created view.
     */
    private fun View.removeFromParent() {
        val parentView = parent
        if (parentView is ViewGroup) {
            parentView.removeView(this)
        }
    }

    /**
     * Clears only the stored oid with the reporter when one was set. The stage session itself is
     * closed separately, by updateStageType.
     */
    private fun endStartupSession() {
        val currentOid = oid
        if (!currentOid.isNullOrEmpty()) {
            ServiceRegistry.getService(DataReporter::class.java)?.clearOid(currentOid)
        }
    }

    /**
     * Clears the foreground latch so that the next setStageForeground call can record a new start
     * time, and sets the LCP page start to -1. Nothing happens when the config flag is off. When a
     * root view exists, the reset also requires an LCP performer whose hasNoShadowNodes check
     * returns true for that view.
     */
    private fun resetForeground() {
        if (!isResetForegroundEnabled()) {
            return
        }

        val view = rootView
        if (view != null) {
            val performer = lcpPerformer
            if (performer == null || !performer.hasNoShadowNodes(view)) {
                return
            }
        }

        lcpForeground = false
        lcpMetrics?.setPageStartTime(-1L)
    }

    /**
     * Starts the LCP performer at most once over the host's life, because lcpStarted is never
     * cleared.
     */
    private fun markRenderStart() {
        if (lcpStarted) {
            return
        }

        lcpStarted = true
        lcpPerformer?.start()
    }

    /**
     * Full teardown used by onDestroy and release. Global marker listeners are removed before the
     * instance goes away. The moduleVersionMap entry is removed under the current context's hash,
     * or "0" when there is no context, which matches the keys written in loadBusinessScript and
     * startDebugServerHost. The root view is unmounted before the manager is destroyed. The web
     * fragment provider mapping and onHostDestroy run only while activity is still set.
     */
    private fun destroyInstance() {
        emptyScreenChecker.cancelPending(fromPause = false)
        markerListeners.forEach { ReactMarker.removeListener(it) }
        lcpMarkerListeners.forEach { ReactMarker.removeListener(it) }
        destroyHandler?.invoke()
        ServiceRegistry.getService(PreApiManager::class.java)?.releaseModule(moduleName, bundleInfo?.version)
        val manager = ReactNativeManager
        manager.moduleVersionMap.remove((reactInstanceManager?.currentReactContext?.hashCode() ?: 0).toString())
        rootView?.unmountReactApplication()
        rootView = null
        reactInstanceManager?.destroy()
        activity?.let {
            manager.webFragmentProviders.remove(it)
            reactInstanceManager?.onHostDestroy(it)
        }
        RNDebugInfoManager.destroy(moduleName)
    }

    private fun setWebViewFragmentProvider(provider: IRNWebFragmentProviderInner?) {
        webFragmentProvider = provider
    }

    /**
     * Closes the current stage session as unexpected, tagged with the given stage type, and
     * removes it so that later lookups find nothing. Without a startupSession it does nothing.
     */
    private fun updateStageType(stageType: String) {
        val session = startupSession ?: return
        stageSessions.get(session)?.let {
            it.putExtra("stageType", stageType)
            it.finishUnexpected(null)
            stageSessions.remove(session)
        }
    }

    /**
     * Runs once per foreground cycle, and resetForeground re-arms it. The same start time goes to
     * the LCP reporter and to the stage session.
     */
    private fun setStageForeground(foregroundStartTime: Long) {
        if (lcpForeground) {
            return
        }

        LogUtils.debug("LcpLog", "setStageForeground $foregroundStartTime")
        lcpForeground = true
        lcpMetrics?.setPageStartTime(foregroundStartTime)

        stageSessions.get(startupSession ?: "")?.setForegroundStartTime(foregroundStartTime)
    }

    /**
     * Keeps the debug updater, the LCP reporter and the field in step. Every other reader uses the
     * field.
     */
    private fun updateStartupSession(sessionId: String?) {
        RNDebugInfoManager.getUpdater(moduleName, PreApiDebugInfoUpdater::class.java)?.startupSession = sessionId
        lcpMetrics?.setStartupSession(sessionId)

        startupSession = sessionId
    }

    /**
     * Single-choice dialog whose initial selection is the stored setting for the type, used as an
     * index into the three options. Picking an item stores that index back through the matching
     * toggle. An unknown type throws before any dialog is built, while the dialog's own callback
     * sends any other type to the gray toggle.
     */
    private fun showDemotionDialog(title: String, type: Int) {
        if (activity == null) {
            return
        }

        val items = arrayOf("自动", "打开", "关闭")
        val selectedIndex = when (type) {
            RNSettings.TYPE_FABRIC -> RNSettings.debugFabricEnable()
            RNSettings.TYPE_TURBO_MODULE -> RNSettings.debugTurboModuleEnable()
            RNSettings.TYPE_BUNDLE_GRAY -> RNSettings.debugGrayEnable()
            else -> throw IllegalStateException("Unknown demotion type: $type")
        }

        MaterialDialog(activity!!)
            .title(text = title)
            .listItemsSingleChoice(items = items.toList(), initialSelection = selectedIndex) { _, index, _ ->
                when (type) {
                    RNSettings.TYPE_FABRIC -> RNSettings.toggleDebugFabricEnable(index)
                    RNSettings.TYPE_TURBO_MODULE -> RNSettings.toggleDebugTurboModuleEnable(index)
                    else -> RNSettings.toggleDebugGrayEnable(index)
                }
            }
            .positiveButton(text = "确定")
            .negativeButton(R.string.rn_debug_cancel)
            .cancelable(false)
            .show()
    }

    private fun getPrefetchApiList(): List<String>? {
        return ServiceRegistry.getService(PreApiManager::class.java)?.getKeys(getPageKey())
    }

    /**
     * Shown from the floating button while debug mode is off. The positive button stores the debug
     * setting, and the neutral button hides the button's container view.
     */
    private fun showDevDialog(context: Context, container: View) {
        MaterialDialog(context)
            .title(R.string.enable_rn_debug_title)
            .positiveButton(R.string.enable_rn) {
                RNSettings.toggleDebugModeEnable(true)
            }
            .neutralButton(R.string.hide_fab) {
                container.visibility = View.GONE
            }
            .negativeButton(R.string.rn_debug_cancel)
            .show()
    }

    /**
     * Rebuilds the page from a typed URL, which must carry a component query parameter. With split
     * also present, the module becomes component@split; for example component=Home&split=a gives
     * Home@a. Debug info is restarted under the new name, the root view is unmounted and startPage
     * runs again. A non-empty URL without component is still stored in url before the error toast
     * appears.
     */
    private fun showReloadUrlDialog() {
        val doingActivity = activity ?: return
        val input = EditText(doingActivity)
        input.hint = "请输入url"
        MaterialDialog(doingActivity)
            .customView(view = input)
            .negativeButton(R.string.rn_debug_cancel)
            .cancelable(false)
            .positiveButton(text = "Reload") {
                val inputUrl = input.text?.toString() ?: ""
                if (inputUrl.isEmpty()) {
                    Toast.makeText(activity, "Invalid url:$inputUrl", Toast.LENGTH_LONG).show()
                    return@positiveButton
                }

                url = inputUrl
                val uri = Uri.parse(inputUrl)
                val component = uri.getQueryParameter("component")
                if (!component.isNullOrEmpty()) {
                    RNDebugInfoManager.destroy(moduleName)
                    moduleName = component
                    val split = uri.getQueryParameter("split")
                    if (!split.isNullOrEmpty()) {
                        moduleName = "$moduleName@$split"
                    }
                    RNDebugInfoManager.start(moduleName, url)
                    unmountRootView()
                    startPage()
                    return@positiveButton
                }

                Toast.makeText(activity, "Invalid url:$inputUrl, must contain param: \"component\"", Toast.LENGTH_LONG).show()
            }
            .show()
    }

    private fun showHostInfo(context: Context, container: View) {
        MaterialDialog(context)
            .title(R.string.rn_host_info)
            .cancelable(true)
            .message(text = buildDebugInfoText())
            .show()
    }

    /**
     * A parameter without a value maps to an empty string, and for a repeated name
     * getQueryParameter returns only the first value. For an opaque URI the exception is caught
     * and whatever was collected so far, here nothing, is returned.
     */
    private fun parseQueryParams(url: String): Map<String, String> {
        val map: MutableMap<String, String> = HashMap()
        val uri = Uri.parse(url)
        if (uri != null) {
            try {
                val queryNames = uri.queryParameterNames
                if (queryNames != null) {
                    for (name in queryNames) {
                        if (name != null) {
                            var value = uri.getQueryParameter(name)
                            if (value == null) {
                                value = ""
                            }
                            map[name] = value
                        }
                    }
                }
            } catch (e: UnsupportedOperationException) {
                e.printStackTrace()
            }
        }
        return map
    }

    /**
     * Perf data exists only when the host activity implements RNPerfDataOwner. Otherwise every
     * perf timestamp in this class is skipped.
     */
    private fun getPerfData(): RNPerfData? {
        return (activity as? RNPerfDataOwner)?.getPerfData()
    }

    private fun startWithBundle(bundleInfo: BundleMetaInfo) {
        initReactContainer(bundleInfo)
    }

    /**
     * Module name plus route. For example, module home with a URL whose query has route=detail
     * gives home/detail; with no route it is just home.
     */
    private fun getPageKey(): String {
        val router = routeParam
        return if (router.isNullOrEmpty()) {
            moduleName
        } else {
            "$moduleName/$router"
        }
    }

    /**
     * Loads the bundle asynchronously and calls itself again from the callback. A failed
     * split-bundle load first switches back to the pre-split module and tries again without
     * spending a retry. After that, up to three retries follow, so a module that keeps failing is
     * loaded four times before notifyDemote reports it with "retryCount: 3". A result flagged
     * isDemote counts as a failure even when the error code is 0.
     */
    private fun startBundleTask() {
        Trace.beginSection("startBundleTask")
        val doingActivity = activity ?: return
        RNBundleLoader.loadBundle(doingActivity, moduleName, bundleValidator, startupSession, true) { bundleInfo: BundleMetaInfo?, errorCode: Int ->
            Trace.beginSection("startBundleHandleResult")
            if (errorCode == 0 && bundleInfo != null && !bundleInfo.isDemote) {
                // A success after at least one retry is reported together with the number of
                // retries it took.
                if (retryCount != 0) {
                    val tags = JsonUtils.buildJsonObject("retryCount", retryCount)
                    ReactNativeMonitor.reportInfo(moduleName, url, "Fetch bundle success", tags.toJSONString())
                }

                LogUtils.debug("ReactNative", "initReactContainer")
                initReactContainer(bundleInfo)
            } else {
                // Fires only for a split chosen automatically in startPage. Clearing
                // preSplitModuleName and isAutoSplit makes the fallback happen at most once.
                if (isAutoSplit && preSplitModuleName != null) {
                    // 拆包加载失败，回退到拆包前的模块重新加载
                    RNDebugInfoManager.destroy(moduleName)
                    moduleName = preSplitModuleName!!
                    RNDebugInfoManager.start(moduleName, url)
                    preSplitModuleName = null
                    isAutoSplit = false
                    startBundleTask()
                    return@loadBundle
                }
                if (retryCount < 3) {
                    retryCount++
                    RNProfiler.logProfile("Bundle", "subType", "WillTryAgain", "timestamp", System.currentTimeMillis())
                    startBundleTask()
                } else {
                    notifyDemote(bundleInfo, errorCode, "retryCount: $retryCount")
                }
            }
            Trace.endSection()
        }
        Trace.endSection()
    }

    /**
     * Captures only for an onscreen host that is not in a hidden fragment and whose activity is
     * reported visible. The root view is passed as a lambda, so the capture sees the view present
     * at capture time, not at request time.
     */
    private fun startEmptyScreenCheck(bundleVersion: String, componentName: String, fromResume: Boolean) {
        if (!isFragmentVisible() && !isActivityUnavailable() && !isOffscreenRendered) {
            val doingActivity = activity ?: return
            emptyScreenChecker.requestCapture(
                doingActivity,
                bundleVersion,
                componentName,
                fromResume
            ) { rootView }
        }
    }

    /**
     * Debug builds only. Inflates a full-size overlay into the container, registers the debug info
     * view and adds the custom dev options. A tap runs a 200 ms rotation, then opens the enable
     * dialog while debug mode is off or the dev menu once it is on, and finally resets rotation
     * and alpha.
     */
    private fun addDebugFloatingButton(container: ViewGroup) {
        if (!DebugModeChecker.isDebug()) return
        if (activity == null) return
        val v: View = LayoutInflater.from(container.context).inflate(R.layout.layout_rn_fab_debug, container, false)
        val debugInfoEngine = RNDebugInfoManager.providerDebugEngine(moduleName)
        if (debugInfoEngine != null) {
            debugInfoEngine.registerUI(activity!!, v.findViewById<View>(R.id.debug_info_view))
        }
        val fab = v.findViewById<FloatingActionButton>(R.id.fab)
        fab.alpha = 0.3f
        addDevOptions(activity!!, v)
        val mInterpolator = OvershootInterpolator()
        fab.setOnClickListener { clicked ->
            fab.alpha = 1f
            ViewCompat.animate(fab)
                .rotation(180f)
                .withLayer()
                .setDuration(200)
                .setInterpolator(mInterpolator)
                .withEndAction {
                    if (!RNSettings.isDebugModeON()) {
                        showDevDialog(clicked.context, v)
                    } else {
                        reactInstanceManager?.showDevOptionsDialog()
                    }
                    clicked.rotation = 0f
                    fab.alpha = 0.3f
                }
                .start()
        }

        container.addView(v, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * The startup provider injection is registered before the app starts and runs on every context
     * initialization. With immediateAttach the root view is attached to the instance at once,
     * unless pre-init is disabled.
     */
    private fun startReactApplication(
        reactInstanceManager: ReactInstanceManager,
        name: String,
        initialProperties: Bundle?,
        immediateAttach: Boolean = false
    ) {
        injectStartupProvider()
        rootView?.startReactApplication(reactInstanceManager, name, initialProperties)
        if (immediateAttach && !RNUtils.checkDisablePreInit()) {
            rootView?.let { reactInstanceManager.attachRootView(it) }
        }
        LogUtils.debug("ReactNative", "startReactApplication")
    }

    /**
     * Runs once per host because of the needUpdate latch, never for offscreen hosts, and only
     * while an activity is set. If a split bundle exists but the full bundle was used, the split
     * name is updated with no version. Otherwise the current module is updated from its running
     * version. With reloadWhenUpdate true and a non-null result, the page is rebuilt on the UI
     * thread unless the activity is finishing.
     */
    private fun updateBundleIfNeeded(bundleMetaInfo: BundleMetaInfo) {
        val doingActivity = activity ?: return
        if (isOffscreenRendered) {
            // do not updateBundle for offscreen rendered
            return
        }

        if (needUpdate) {
            needUpdate = false
            val updateName: String
            val updateVersion: String?
            if (hasAutoSplit && !isAutoSplit && splitModuleName != null) {
                //1.检测splitbundle,进行拆包更新
                updateName = splitModuleName!!
                updateVersion = null
            } else {
                //更新当前bundle
                updateName = moduleName
                updateVersion = bundleMetaInfo.version
            }
            RNBundleLoader.updateBundle(doingActivity, updateName, updateVersion, bundleMetaInfo.isHermes) { updatedBundle: BundleMetaInfo?, _: Int ->
                // 需要更新后重载时重新启动页面
                if (reloadWhenUpdate == true && updatedBundle != null && !doingActivity.isFinishing) {
                    doingActivity.runOnUiThread {
                        unmountRootView()
                        startPage()
                    }
                }
            }
        }
    }

    /**
     * Debug path: the instance comes from the dev server host, so no cache, retry or split logic
     * runs. On each ready context, the listener stores the startup URL and the extra params under
     * the context hash and runs the load-finish handlers. Without a container, the root view
     * replaces the activity content and the debug button goes on the decor view.
     */
    private fun startDebugServerHost(host: String) {
        val doingActivity = activity ?: return
        loadTime = System.currentTimeMillis() - startTime
        val wrapper = ReactNativeManager.openDebugBundle(host, nativeExceptionHandler)
        wrapper.setModuleName(moduleName)
        instanceWrapper = wrapper
        wrapper.addEventListener { reactContext ->
            val manager = ReactNativeManager
            manager.settings[reactContext.hashCode().toString()] = appendStartupParams(url)
            extraParams?.let {
                manager.moduleVersionMap[reactContext.hashCode().toString()] = it
            }
            loadFinishHandlers.forEach { it() }
        }
        reactInstanceManager = wrapper.reactInstanceManager

        injectCacheMap()
        // The router interceptor uses the component from the launch props, falling back to the
        // module name. The interceptors are added once a context is live.
        reactInstanceManager?.let { manager ->
            val launchBundle = buildLaunchBundle()
            val componentName: String = launchBundle.getString("component", moduleName)
            interceptorList.add(RouterInterceptor(componentName, launchBundle, this))
            addNativeRpcInterceptor(manager, interceptorList)
        }

        // The root view must exist before startLcpPerformance runs, because the LCP reporter is
        // keyed by the root view.
        val view: ReactRootView = ReactRootView(wrapContext(doingActivity))
        rootView = view
        view.setIsFabric(ServiceRegistry.getService(EnvironmentProvider::class.java)!!.isFabric())

        val launchBundle = buildLaunchBundle()
        val componentName: String = launchBundle.getString("component", moduleName)
        startLcpPerformance(launchBundle, componentName)
        reactInstanceManager?.let { startReactApplication(it, moduleName, launchBundle) }
        if (container == null) {
            doingActivity.setContentView(rootView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addDebugFloatingButton(doingActivity.window?.decorView as ViewGroup)
        } else {
            container.removeAllViews()
            attachRootView(container, rootView as View, layoutParams)
        }

        initializeFinishHandler?.invoke(instanceWrapper)
        reactInstanceManager?.onHostResume(doingActivity, this)
    }

    /**
     * Without a dev support manager no options are added. The version label and toast use the
     * bundle version read once, at the moment the options are added.
     */
    private fun addDevOptions(context: Activity, container: View) {
        val devSupportManager = reactInstanceManager?.devSupportManager ?: return
        val bundle = RNBundleDao.getBundle(moduleName)
        val version = bundle?.version

        devSupportManager.addCustomDevOption(context.getString(R.string.show_bundle_version, version)) {
            Toast.makeText(context, version, Toast.LENGTH_LONG).show()
        }

        //缓存
        val bundleCacheDisable = RNSettings.isBundleCacheDisable()
        // The label and the action are fixed when the option is added. If caching was on, every
        // stored bundle is deleted and caching is turned off; if it was off, caching is turned
        // back on.
        devSupportManager.addCustomDevOption(
            context.getString(if (bundleCacheDisable) R.string.enable_bundle_cache else R.string.clear_cache)
        ) {
            if (!bundleCacheDisable) {
                for (info in RNBundleDao.allBundles) {
                    BundleCacheManager.deleteBundle(info.id, info.moduleName, "cacheDisable")
                }
                RNSettings.toggleBundleCacheDisable(true)
                Toast.makeText(context, R.string.clear_success, Toast.LENGTH_LONG).show()
            } else {
                RNSettings.toggleBundleCacheDisable(false)
                Toast.makeText(context, R.string.enable_success, Toast.LENGTH_LONG).show()
            }
        }

        //关闭rn调试模式
        devSupportManager.addCustomDevOption(context.getString(R.string.disable_debug)) {
            RNSettings.toggleDebugModeEnable(false)
            activity?.finish()
        }

        //隐藏菜单
        devSupportManager.addCustomDevOption(context.getString(R.string.hide_menu)) {
            container.visibility = View.GONE
        }
        devSupportManager.addCustomDevOption("修改测试OrpheusUrl") { showReloadUrlDialog() }
        // Sends a demote with a fixed error code through the normal notifyDemote path, including
        // the demote handler.
        devSupportManager.addCustomDevOption("模拟demote异常") {
            notifyDemote(bundleInfo, 15, "retryCount: $retryCount")
        }

        //容器信息
        devSupportManager.addCustomDevOption(context.getString(R.string.rn_host_info)) { showHostInfo(context, container) }

        //清除远程调试的本地bundle文件
        devSupportManager.addCustomDevOption("清除远程调试缓存") {
            // Deletes the two dev bundle files only in debug builds. A SecurityException leads to
            // a failure toast instead of a crash.
            if (DebugModeChecker.isDebug()) {
                try {
                    val appContext = ReactNativeSdk.application
                    File(appContext.filesDir, "BridgeReactNativeDevBundle.js").delete()
                    File(appContext.filesDir, "OnlineReactNativeDevBundle.js").delete()
                } catch (e: SecurityException) {
                    Toast.makeText(context, "删除RN内部缓存失败，delete denied", Toast.LENGTH_LONG).show()
                }
            }
        }
        // Stores the LCP canvas setting and finishes the activity.
        devSupportManager.addCustomDevOption(context.getString(R.string.enable_lcp)) {
            RNSettings.toggleDebugLcpCanvasEnable(true)
            activity?.finish()
        }

        // FabricPolicy
        devSupportManager.addCustomDevOption("Fabric降级开关") { showDemotionDialog("Fabric降级开关", RNSettings.TYPE_FABRIC) }

        // TurboModulePolicy
        devSupportManager.addCustomDevOption("TurboModule降级开关") { showDemotionDialog("TurboModule降级开关", RNSettings.TYPE_TURBO_MODULE) }

        //强制命中灰度包
        devSupportManager.addCustomDevOption("强制命中灰度包") { showDemotionDialog("是否强制命中灰度包？", RNSettings.TYPE_BUNDLE_GRAY) }
    }

    /**
     * Hands the root view to the LCP performer when LCP is on.
     */
    private fun bindTouchListener() {
        if (ReactNativeManager.getConfig()?.isRnLcp == true) {
            lcpPerformer?.setRootView(rootView)

            // The served React Native root view has no touch dispatch hook, so touches do not stop LCP.
        }
    }

    /**
     * Skipped when the config is missing, LCP is off or the host is embedded. The reporter is
     * keyed by the root view's hash, so nothing is created while rootView is null. It gets the
     * startup session and the page name and is registered as a listener of the LCP performer.
     */
    private fun startLcpPerformance(initialProperties: Bundle?, componentName: String) {
        val config = ReactNativeManager.getConfig()
        if (config == null || !config.isRnLcp || this.embedded) {
            return
        }

        rootView?.let {
            val metrics = RnLcpReporter(it.hashCode())
            metrics.setStartupSession(startupSession)
            metrics.setPageKey(getPageName(initialProperties, componentName))
            lcpPerformer?.addListener(metrics)

            lcpMetrics = metrics
        }
    }

    /**
     * Common path once a bundle is known, from the cache or the network. A null instance demotes
     * with code 8 and stops. Split bundles load the business script on top of the base context,
     * waiting for that context and starting its creation if needed. Full bundles attach the root
     * view at once. The instance and the wrapper fields are set before any attach, because later
     * steps read reactInstanceManager.
     */
    private fun initReactContainer(bundleInfo: BundleMetaInfo) {
        addMarkerListener(bundleInfo)

        Trace.beginSection("initReactContainer")
        val curTime = System.currentTimeMillis()

        // Bundle-ready time: loadTime covers startPage until now, including any retries.
        getPerfData()?.fetchBundleEndTime = curTime
        loadTime = curTime - startTime
        LogUtils.debug("ReactNative", "bundle load finish")

        if (DebugModeChecker.isDebug()) {
            RNDebugToolManager.recordBundleInfo(bundleInfo)
        }

        // create react context for the host with stage session
        val session = stageSessions.get(startupSession ?: "")
        session?.putExtra("rnBasicVersion", bundleInfo.basicVersion)
        session?.startStage("createContext", "createContext")

        val wrapper = ReactNativeManager.obtainBundle(
            bundleInfo,
            nativeExceptionHandler,
            startUpMonitor = session
        )
        ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor("GetReactInstanceSuccess", 1.0, MonitorLevel.ERROR, "type", "log")
        if (wrapper == null) {
            demoteHandler?.invoke(bundleInfo, 8)
            ReactNativeMonitor.reportDemoteError(bundleInfo.moduleName, url, 8, RNBundleLoader.getErrorCodeName(8))
            return
        }
        ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor("ReactInstanceNotNull", 1.0, MonitorLevel.ERROR, "type", "log")

        instanceWrapper = wrapper
        reactInstanceManager = wrapper.reactInstanceManager

        // These keys reach JS through CommonCacheModule once injectCacheMap's callback runs.
        bundleParamsMap["__current_module_version__"] = bundleInfo.version
        bundleParamsMap["__current_module_name__"] = moduleName
        injectCacheMap()
        // With LCP on, layout info from the instance is forwarded to this host.
        if (ReactNativeManager.getConfig()?.isRnLcp == true) {
            instanceWrapper?.setLayoutInfoListener(LayoutInfoForwarder(this))
        }

        // A split module's business script needs the base context, so it loads at once only when
        // that context already exists.
        if (SplitBundleUtils.isSplitName(bundleInfo.moduleName)) {
            //业务包启动
            if (wrapper.reactInstanceManager.currentReactContext != null) {
                ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor("loadBusinessWithSplit", 1.0, MonitorLevel.ERROR, "type", "execute")
                LogUtils.debug("ReactNative", "reactcontext create finish")
                loadBusinessScript(bundleInfo)
            } else {
                ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor("IsSplitBundle", 1.0, MonitorLevel.ERROR, "type", "log", "category", "ContextIsNull")
                wrapper.reactInstanceManager.addReactInstanceEventListener {
                    ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor("loadBusinessWithSplit", 1.0, MonitorLevel.ERROR, "type", "enqueue")
                    LogUtils.debug("ReactNative", "reactcontext create finish")
                    loadBusinessScript(bundleInfo)
                }
                // Starts context creation only if it has not begun, so an instance that is already
                // being created is not started twice.
                if (!wrapper.reactInstanceManager.hasStartedCreatingInitialContext()) {
                    ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor("createContext", 1.0, MonitorLevel.ERROR, "type", "log", "category", "ContextNotCreate")
                    wrapper.reactInstanceManager.createReactContextInBackground()
                }
            }
        } else {
            ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor("IsFullBundle", 1.0, MonitorLevel.ERROR, "type", "log")
            session?.startModule("LoadBiz")
            // For a full bundle the LoadBiz module ends when the context is ready, or at once if
            // it already is.
            runWhenContextReady {
                session?.endModule("LoadBiz")
            }
            wrapper.addEventListener {
                LogUtils.debug("ReactNative", "reactcontext create finish")
            }
            val props = buildLaunchBundle()
            attachRootViewWithBundle(wrapper.reactInstanceManager, bundleInfo, container, initialProperties = props)
        }
        Trace.endSection()
    }

    /**
     * Runs once the context is ready and reads the manager at that moment, so it uses whichever
     * instance is current then.
     */
    private fun injectCacheMap() {
        runWhenContextReady {
            val reactContext = getReactInstanceManager()?.currentReactContext
            val nativeModule = reactContext?.getNativeModule(CommonCacheModule::class.java)
            nativeModule?.initMap(bundleParamsMap)
        }
    }

    /**
     * Uses once = false, so the provider is injected again on every later context initialization,
     * not just the first.
     */
    private fun injectStartupProvider() {
        runWhenContextReady(false) {
            ServiceRegistry.getService(StartupService::class.java)?.injectStartupProvider(getReactInstanceManager(), embedded)
        }
    }

    /**
     * Returns false when no ConfigProvider is registered, so resetForeground and the deferred
     * retry in retryStartup are then off.
     */
    private fun isResetForegroundEnabled(): Boolean {
        val config = ServiceRegistry.getService(ConfigProvider::class.java)
        return config != null && config.getConfigValue(true, "reactNative#resetForeground")
    }

    /**
     * Bridge marker listener for one bundle. Markers tagged with the base bundle are skipped, and
     * every marker is ignored unless the instance is RESUMED. Tagged markers feed native module
     * setup timing, and names in RNProfiler's set are logged with the module and version.
     */
    private fun addMarkerListener(bundleInfo: BundleMetaInfo) {
        val markerListener = ReactMarker.MarkerListener { name, tag, instanceKey ->
            if (tag != null && tag == "basics.android.bundle") {
                return@MarkerListener
            }
            if (reactInstanceManager?.lifecycleState != LifecycleState.RESUMED) {
                return@MarkerListener
            }
            if (!tag.isNullOrEmpty()) {
                recordNativeModuleSetup(name, tag, instanceKey, bundleInfo)
            }
            if (RNProfiler.markers.contains(name)) {
                RNProfiler.logProfile("Bridge", "tag", RNProfiler.mapMarkerName(name.name), "moduleName", bundleInfo.moduleName, "version", bundleInfo.version ?: "")
            }
        }

        lcpMarkerListeners.add(markerListener)
        ReactMarker.addListener(markerListener)
    }

    /**
     * Runs the business script of a split bundle on the existing context and then attaches. Before
     * loading, the startup URL and the extra params are stored under the context hash, and the web
     * fragment provider is mapped to the context's current activity, falling back to the host
     * activity.
     */
    private fun loadBusinessScript(bundleInfo: BundleMetaInfo) {
        val manager = reactInstanceManager ?: return
        val reactContext = manager.currentReactContext

        if (reactContext != null) {
            val reactNativeManager = ReactNativeManager
            reactNativeManager.settings[reactContext.hashCode().toString()] = appendStartupParams(url)
            extraParams?.let {
                reactNativeManager.moduleVersionMap[reactContext.hashCode().toString()] = it
            }
            webFragmentProvider?.let { provider ->
                val currentActivity = reactContext.currentActivity ?: activity
                if (currentActivity != null) {
                    reactNativeManager.webFragmentProviders[currentActivity] = provider
                }
            }
        }

        val session = stageSessions.createSession(moduleName, startupSession ?: "")
        session?.startModule("LoadBiz")
        ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor("LoadBiz", 1.0, MonitorLevel.ERROR, "type", "log")

        val bundleFile = BundleUtils.getBundleFile(bundleInfo)
        // An asset path takes precedence over the bundle file. On any exception the error is
        // reported and handed to ReactExceptionHandler with the caller's exception handler, and no
        // root view is attached.
        try {
            if (bundleInfo.assetPath != null) {
                manager.currentReactContext?.catalystInstance?.loadScriptFromAssets(manager.currentReactContext?.assets, bundleInfo.assetPath, false)
            } else {
                manager.currentReactContext?.catalystInstance?.loadScriptFromFile(bundleFile, bundleFile, false)
            }
        } catch (e: Exception) {
            ServiceRegistry.getService(MonitorReporter::class.java)?.let { monitor ->
                monitor.reportMonitor("loadScriptForBusiness", 1.0, MonitorLevel.ERROR, "msg", e.message ?: "")
            }
            ReactExceptionHandler(bundleInfo, nativeExceptionHandler).handleException(e)
            return
        }

        session?.endModule("LoadBiz")
        LogUtils.debug("ReactNative", "loadBusiness bundle")
        ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor("startAttachRootView", 1.0, MonitorLevel.ERROR, "type", "log")
        attachRootViewWithBundle(manager, bundleInfo, container, initialProperties = buildLaunchBundle())
    }

    /**
     * Stores the URL's query parameters under the page key, so the pre-API manager can use the
     * page's parameters. An empty key stores nothing.
     */
    private fun recordPreApiParams() {
        val pageKey = getPageKey()
        if (pageKey.isNotEmpty()) {
            ServiceRegistry.getService(PreApiManager::class.java)?.setParams(pageKey, parseQueryParams(url))
        }
    }

    /**
     * The RPC module exists only on a live context. When none exists yet, the interceptors are
     * added from an instance event listener, which is not removed and so runs on every later
     * context initialization too.
     */
    private fun addNativeRpcInterceptor(reactInstanceManager: ReactInstanceManager, interceptorList: List<NativeRpcInterceptor>) {
        val addInterceptor = {
            val rpcModule = reactInstanceManager.currentReactContext?.catalystInstance?.getNativeModule("NERCTNativeRPCModule")
            if (rpcModule is IBetterNativeRpcModule) {
                rpcModule.addInterceptors(interceptorList)
            }
        }
        if (reactInstanceManager.currentReactContext != null) {
            addInterceptor()
            LogUtils.debug("ReactNative", "addNativeRpcInterceptor")
        } else {
            reactInstanceManager.addReactInstanceEventListener {
                addInterceptor()
                LogUtils.debug("ReactNative", "addNativeRpcInterceptor")
            }
        }
    }

    /**
     * Counts daily views per module in preferences under rnUserPv, with each module's record
     * stored as a JSON string. For a Fragment owner, background becomes whether the fragment is
     * reported hidden; otherwise the current isBackground flag is kept.
     */
    private fun recordUserPv(moduleName: String, url: String) {
        val background = if (lifecycleOwner is Fragment) isFragmentVisible() else isBackground
        isBackground = background
        ReactNativeMonitor.reportStart(moduleName, url, background)
        val saved = RNPreference.getPreference().getString("rnUserPv", "") ?: ""
        val pvRecords = if (saved.isEmpty()) JSONObject() else JSONObject(saved)
        val moduleRecord = pvRecords.optString(moduleName)
        if (!moduleRecord.isNullOrEmpty()) {
            val record = JSONObject(moduleRecord)
            val date = record.optLong("date", 0L)
            lastPvDate = date
            // 跨天后重新计数
            val count = if (DateUtils.isToday(date)) record.optLong("count", 0L) else 0L
            record.put("count", count + 1L)
            record.put("date", System.currentTimeMillis())
            pvRecords.put(moduleName, record.toString())
        } else {
            pvRecords.put(moduleName, JsonUtils.buildJsonObject("date", System.currentTimeMillis(), "count", 1))
        }
        RNPreference.getPreference().edit {
            putString("rnUserPv", pvRecords.toString())
        }
    }

    /**
     * Times one native module setup. A start at 1000 ms and an END with the same tag and instance
     * key at 1060 ms gives 60 ms, which is logged; 1030 ms gives 30, under the 50 ms floor, and is
     * not logged. An END with no matching start fails the tag check, so the MAX_VALUE fallback is
     * never used.
     */
    private fun recordNativeModuleSetup(name: ReactMarkerConstants, tag: String, instanceKey: Int, bundleInfo: BundleMetaInfo) {
        if (name == ReactMarkerConstants.NATIVE_MODULE_SETUP_START) {
            reactMarkerTriple = Triple(tag, instanceKey, System.currentTimeMillis())
        } else if (name == ReactMarkerConstants.NATIVE_MODULE_SETUP_END) {
            if (reactMarkerTriple?.first == tag && reactMarkerTriple?.second == instanceKey) {
                val time = System.currentTimeMillis() - (reactMarkerTriple?.third ?: Long.MAX_VALUE)
                if (time >= 50) {
                    RNProfiler.logProfile("Bridge", "tag", RNProfiler.mapMarkerName(name.name), "moduleName", bundleInfo.moduleName, "version", bundleInfo.version ?: "", "cost", time)
                }
            }
        }
    }

    /**
     * The view is taken off any old parent first, because addView throws for a view that already
     * has one. Without layout params the container's defaults apply.
     */
    private fun attachRootView(container: ViewGroup, rootView: View, layoutParams: ViewGroup.LayoutParams?) {
        rootView.removeFromParent()
        if (layoutParams == null) {
            container.addView(rootView)
        } else {
            container.addView(rootView, layoutParams)
        }
        addDebugFloatingButton(container)
    }

    /**
     * Needs a root view with at least one child. renderTime and the perf render end are updated on
     * every call, but the rest runs only once. Example: start 1000, bundle ready at 1300 (loadTime
     * 300), content at 1800 gives renderTime 500 and a total of 800. It ends by asking for a
     * bundle update, so the update never competes with first render.
     */
    private fun reportFirstContentPaint(componentName: String, bundleInfo: BundleMetaInfo) {
        val currentRootView = rootView ?: return
        if (currentRootView.childCount == 0) return
        val dest = System.currentTimeMillis()
        renderTime = dest - startTime - loadTime
        getPerfData()?.renderEndTime = dest
        if (rendEndFinished) return
        rendEndFinished = true
        lcpMetrics?.setRootAttached(true)

        stageSessions.get(startupSession ?: "")?.apply {
            endModule("AttachRoot")
            // The render stage is tracked in the session only when LCP is on and the host is not
            // embedded.
            if (enableLcpPerform && !embedded) {
                startStage("render", "render")
                startModule("Render")
            }
        }

        LogUtils.debug("LcpLog", "fcp native = " + System.currentTimeMillis() + "componentName = " + moduleName)
        if (!isOffscreenRendered) {
            // Offscreen renders are not reported. The URL is reported when present, otherwise the
            // component name.
            ReactNativeMonitor.reportRenderEnd(
                moduleName,
                if (!url.isBlank()) url else componentName,
                loadTime,
                renderTime,
                loadTime + renderTime,
                isBackground,
                bundleInfo.version,
                isAutoSplit
            )
        }

        loadFinishHandlers.forEach {
            it()
        }

        updateBundleIfNeeded(bundleInfo)
    }

    internal fun appendStartupParams(url: String): String {
        if (url.isEmpty()) return url

        Uri.parse(url).buildUpon().run {
            appendQueryParameter("startupSession", startupSession ?: "")
            appendQueryParameter("rnAbTest", buildAbTestTags())
            return build().toString()
        }
    }

    /**
     * Pauses the instance only when the context's current activity is this host's activity. An
     * instance whose current activity is another one is left running. The pending empty-screen
     * capture is cancelled either way.
     */
    private fun pauseHost() {
        emptyScreenChecker.cancelPending(fromPause = true)
        val currentActivity = reactInstanceManager?.currentReactContext?.currentActivity
        if (currentActivity != null) {
            val hostActivity = activity
            if (hostActivity != null && currentActivity == hostActivity) {
                reactInstanceManager?.onHostPause(activity)
            }
        }
        ReactNativeManager.removeListener(hostListener)
    }

    /**
     * Builds the root view and starts the app on an instance that is ready. The steps keep this
     * order: bundleInfo and the session id are set first, the root view must exist before LCP and
     * attach, and interceptors, the session extras and the start listener are all in place before
     * startReactApplication. Finally onHostResume runs and initializeFinishHandler gets the
     * wrapper.
     */
    private fun attachRootViewWithBundle(
        reactInstanceManager: ReactInstanceManager,
        bundleInfo: BundleMetaInfo,
        container: ViewGroup? = null,
        componentName: String = "",
        initialProperties: Bundle? = null,
        immediateAttach: Boolean = false
    ) {
        this.bundleInfo = bundleInfo
        val activity = activity ?: return
        // When startPage made no session (an embedded host), the bundle's session id is used.
        if (startupSession.isNullOrEmpty()) {
            updateStartupSession(bundleInfo.sessionId)
        }

        val context = wrapContext(activity)
        // interceptRootViewTouchEvent picks the UnClickRootView subclass; otherwise a plain
        // ReactRootView is built.
        val view: ReactRootView = if (interceptRootViewTouchEvent) {
            UnClickRootView(context)
        } else {
            ReactRootView(context)
        }
        rootView = view
        view.setIsFabric(ServiceRegistry.getService(EnvironmentProvider::class.java)!!.isFabric())

        startLcpPerformance(initialProperties, componentName)
        bindTouchListener()

        val markerListener = ReactMarker.MarkerListener { name, tag, instanceKey ->
            if (DebugModeChecker.isDebug()) {
                JsonUtils.buildJsonObject("reactMarkerConstants", name.name, "tag", tag ?: "", "instanceKey", instanceKey)
            }
            // First content for this page is a CONTENT_APPEARED marker whose tag contains the
            // current module name.
            if (name == ReactMarkerConstants.CONTENT_APPEARED && tag != null && tag.contains(moduleName)) {
                reportFirstContentPaint(componentName, bundleInfo)
            }
        }

        markerListeners.add(markerListener)
        ReactMarker.addListener(markerListener)

        interceptorList.add(RouterInterceptor(componentName, initialProperties, this))
        addNativeRpcInterceptor(reactInstanceManager, interceptorList)

        if (container == null) {
            activity.setContentView(rootView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addDebugFloatingButton(activity.window.decorView as ViewGroup)
        } else {
            container.removeAllViews()
            attachRootView(container, rootView as View, layoutParams)
        }
        if (enableLayoutObserver) {
            DelegateHub.getInstance().configure(activity, true)
        }
        LogUtils.debug("ReactNative", "addView")
        rootView?.setEventListener {
            LogUtils.debug("ReactNative", "start run js code")
        }

        // All extras go only to an existing stage session. splitState codes: 2 means a split was
        // chosen automatically, 3 means a split exists but the full bundle ran, 1 means the module
        // itself is a split name, 0 means split config exists but does not apply, and 4 means
        // there is no split config.
        stageSessions.get(startupSession ?: "")?.let { session ->
            //ab test
            val abTags = buildAbTestTags()
            if (abTags.isNotEmpty()) {
                stageSessions.get(startupSession ?: "")?.putExtra("rnAbTest", abTags)
            }

            // Prefetch counts as enabled when any stored prefetch entry parses to a bundle with
            // this module name.
            val prefetchBundle = RNPreference.getPreference().getStringSet("prefetchBundles", null)?.firstOrNull {
                JsonUtils.parseJson(BundleMetaInfo::class.java, it)?.moduleName == bundleInfo.moduleName
            }

            session.putExtra("lastStartTime", lastPvDate.toString())
            ServiceRegistry.getService(ConfigProvider::class.java)?.let { config ->
                val configVersion = config.getConfigVersion(ReactNativeManager.getConfig()?.appKey)
                // A config version of -1 is left out of the session.
                if (configVersion != -1) session.putExtra("appConfigVersion", configVersion.toString())
            }
            session.putExtra("isBundlePreFetchEnable", (!prefetchBundle.isNullOrEmpty()).toString())
            val isApiPreFetchEnable = preloadApi && !getPrefetchApiList().isNullOrEmpty()
            session.putExtra("isApiPreFetchEnable", isApiPreFetchEnable.toString())
            session.putExtra("page", getPageName(initialProperties, componentName))
            if (!bundleInfo.version.isNullOrEmpty()) {
                session.putExtra("bundleVersion", bundleInfo.version)
            }
            val state = when {
                hasAutoSplit -> if (isAutoSplit) "2" else "3"
                SplitBundleUtils.isSplitName(bundleInfo.moduleName) -> "1"
                else -> {
                    val splitConfig = SplitBundleUtils.getSplitConfig()
                    if (splitConfig != null && !splitConfig.isEmpty()) "0" else "4"
                }
            }
            session.putExtra("splitState", state)
            runWhenContextReady {
                session.startModule("AttachRoot")
            }
        }

        // Both callers here leave componentName empty, so the bundle's own module name is the one
        // started.
        val loadModuleName = if (componentName.isBlank()) bundleInfo.moduleName else componentName
        // Offscreen hosts attach immediately because they may never be shown.
        startReactApplication(reactInstanceManager, loadModuleName, initialProperties, immediateAttach || isOffscreenRendered)
        reactInstanceManager.onHostResume(activity, this)
        initializeFinishHandler?.invoke(instanceWrapper)
    }

    /**
     * Requests an empty-screen capture marked as coming from resume, resumes the instance with
     * this host as the back-button handler, and re-registers the host listener.
     */
    private fun resumeHost() {
        startEmptyScreenCheck("", moduleName, true)
        val activity = activity
        if (activity != null) {
            reactInstanceManager?.onHostResume(activity, this)
        }

        ReactNativeManager.addListener(hostListener)
    }

    /**
     * Runs func now if a context exists, otherwise on context initialization. With once = true the
     * listener removes itself after its first call. With no instance manager at all, func never
     * runs.
     */
    private fun runWhenContextReady(once: Boolean = true, func: () -> Unit) {
        if (reactInstanceManager?.currentReactContext != null) {
            func()
        } else {
            reactInstanceManager?.addReactInstanceEventListener(object : ReactInstanceManager.ReactInstanceEventListener {
                override fun onReactContextInitialized(context: ReactContext) {
                    func()
                    if (once) {
                        reactInstanceManager?.removeReactInstanceEventListener(this)
                    }
                }
            })
        }
    }

    /**
     * Always four entries with a t or c suffix. Example: LCP on and everything else off gives
     * FH-RNLCPPerformance.t,RNSmartBundleEnable.c,FH-rnBundleSupportXz.c,RNSmartPreloadEnable.c.
     */
    private fun buildAbTestTags(): String {
        return buildString {
            append("FH-RNLCPPerformance.${if (enableLcpPerform) "t" else "c"}")
            append(',')
            val config = ReactNativeManager.getConfig()
            append("RNSmartBundleEnable.${if (config?.isSmartBundle == true) "t" else "c"}")
            append(',')
            append("FH-rnBundleSupportXz.${if (config?.isXz == true) "t" else "c"}")
            append(',')
            append("RNSmartPreloadEnable.${if (SmartBundleEngine.isSmartConfigEnabled()) "t" else "c"}")
        }
    }

    /**
     * Called on destroy. A hidden fragment that never became foreground reports nothing. An
     * unrendered page reports stage "001". A rendered page with LCP active stops the performer
     * with code 3, and any other rendered page reports "003".
     */
    private fun reportEmptyScreen() {
        if (isFragmentVisible() && !lcpForeground) {
            return
        }

        if (!rendEndFinished) {
            reportStage("001")
        } else if (lcpMetrics != null && enableLcpPerform && !embedded) {
            lcpPerformer?.stop(3)
        } else {
            reportStage("003")
        }
    }

    /**
     * A visible host with a visible activity is resumed, its LCP is started and it is marked
     * foreground now. Otherwise, when the reset flag is on and the user asked, one more attempt is
     * posted to the root view with retryByUser false, so at most one deferred retry happens.
     */
    private fun retryStartup(retryByUser: Boolean) {
        if (!isFragmentVisible() && !isActivityUnavailable()) {
            resumeHost()
            markRenderStart()
            setStageForeground(System.currentTimeMillis())
            return
        }

        if (isResetForegroundEnabled() && retryByUser) {
            rootView?.post {
                retryStartup(false)
            }
        }
    }

    /**
     * Returns the StringBuilder itself: split info, the numbered prefetch API list, then the RPC
     * header. Engine warm-up means the wrapper reports that it is initialized.
     */
    private fun buildDebugInfoText(): CharSequence {
        val apis = getPrefetchApiList()
        val engineInit = instanceWrapper?.isInitialized ?: false
        val bundle = RNBundleDao.getBundle(moduleName)
        val splitInfo = "拆包信息：\n是否拆包: ${moduleName.contains("@")},包名：$moduleName,引擎预热：$engineInit，离线包：${bundle?.isOfflineBundle}， 是否自动拆包:$isAutoSplit"

        val sb = StringBuilder("Api预载接口列表：\n")
        apis?.forEachIndexed { index, api ->
            sb.appendLine("${index + 1}:$api")
        }
        val apiText = sb.toString()

        sb.clear()
        sb.appendLine("走Rpc的接口列表")
        val rpcText = sb.toString()

        sb.clear()
        sb.appendLine(splitInfo)
        sb.appendLine(apiText)
        sb.appendLine(rpcText)
        return sb
    }

    /**
     * Launch props: the common context constants for the URL, the session id, and the A/B tags,
     * which are also stored in any current stage session. Each call builds a new Bundle, so
     * callers that need the same props must reuse one.
     */
    private fun buildLaunchBundle(): Bundle {
        val bundle = Bundle()
        // 合并全平台公共环境变量
        for (entry in CommonContextModule.getConstants(url)) {
            bundle.putString(entry.key, entry.value)
        }
        bundle.putString("startupSession", startupSession ?: "")
        val abTestTags = buildAbTestTags()
        if (abTestTags.isNotEmpty()) {

            stageSessions.get(startupSession ?: "")?.let {
                it.putExtra("rnAbTest", abTestTags)
            }

            bundle.putString("rnAbTest", abTestTags)
        }
        return bundle
    }

    /**
     * Empty string when no StartupService is registered.
     */
    fun getPageName(initialProperties: Bundle?, componentName: String): String {
        return ServiceRegistry.getService(StartupService::class.java)
            ?.createRouteName(reactInstanceManager, initialProperties, componentName, moduleName, url) ?: ""
    }

    /**
     * Same as release.
     */
    fun destroy() {
        release()
    }

    /**
     * Only the app is unmounted; the instance stays alive. Used before startPage rebuilds the
     * page.
     */
    fun unmountRootView() {
        rootView?.unmountReactApplication()
        rootView = null
    }

    /**
     * Delivers a message straight to the RPC module. It is dropped when there is no instance,
     * context or catalyst instance, or when the module is not an IBetterNativeRpcModule.
     */
    fun dispatchRpcMessage2(message: NativeRpcMessage) {
        val reactInstance = reactInstanceManager ?: return
        val context = reactInstance.currentReactContext ?: return
        val catalystInstance = context.catalystInstance ?: return
        catalystInstance.getNativeModule("NERCTNativeRPCModule").let {
            if (it is IBetterNativeRpcModule) {
                it.dispatchRpcMessage(message)
            }
        }
    }

    /**
     * Clears the oid first, then closes and removes the stage session with the given type.
     */
    fun reportStage(stageType: String) {
        endStartupSession()
        updateStageType(stageType)
    }

    /**
     * Explicit teardown: clearing the offscreen flag first makes any later onDestroy take the
     * destroyInstance path. The observer is removed and the container emptied before the instance
     * is destroyed.
     */
    fun release() {
        isOffscreenRendered = false
        (lifecycleOwner ?: activity)?.lifecycle?.removeObserver(this)
        container?.removeAllViews()
        destroyInstance()
    }

    fun getLcpPerformer(): LcpController? {
        return lcpPerformer
    }

    fun getReactInstanceManager(): ReactInstanceManager? = reactInstanceManager

    fun getModuleNameValue() = moduleName

    /**
     * Entry point of a page start, and also of the reload paths. In a debug build, a stored debug
     * record or a url query pointing to http switches to the dev server. Otherwise an automatic
     * split may replace the module name, a new stage session and page-view record are made, and
     * the bundle comes from the cache or from startBundleTask. hostStartedHandler runs last,
     * before any asynchronous load finishes.
     */
    fun startPage() {
        DebugLog.log("Native click = " + System.currentTimeMillis() + "moduleName = " + moduleName + "url =" + url)
        var devServerHost = ""
        if (DebugModeChecker.isDebug() && !TextUtils.isEmpty(url)) {
            val debugRecord = RNSettings.getRNDebugRecord(moduleName)
            if (debugRecord != null) {
                //利用了Uri的编码解码功能
                val uri = Uri.parse(url)
                val value = "http://" + debugRecord.ip + ":" + debugRecord.port + "/index.android.bundle?dev=true"
                val uriDevServerHosts = Uri.parse(value)
                val newUri = Uri.parse(uri.scheme + "://" + uri.host).buildUpon()
                uri.queryParameterNames?.forEach {
                    if ("split" != it) {
                        newUri.appendQueryParameter(it, uri.getQueryParameter(it))
                    }
                }
                newUri.appendQueryParameter("url", value)
                val debugUri: Uri = newUri.build()
                LogUtils.debug("ReactNative", "debugtool debugUri: $debugUri")

                val authority = uriDevServerHosts.authority
                if (authority != null) {
                    //开发模式启动
                    RNSettings.toggleDebugModeEnable(true)
                    isDebugMode = true
                    devServerHost = authority
                }

                if (moduleName.endsWith("@index")) {
                    moduleName = moduleName.substring(0, moduleName.length - "@index".length)
                }
                url = debugUri.toString()
            } else {
                // With no debug record, a url query parameter containing http enables debug mode
                // with that URL's authority as the dev host. Otherwise the stored dev host is
                // cleared and the host runs from bundles.
                val h5DebugUrl = Uri.parse(url).getQueryParameter("url")
                if (!h5DebugUrl.isNullOrEmpty() && h5DebugUrl.contains("http")) {
                    //h5调试模式，打开debug模式
                    val authority = Uri.parse(h5DebugUrl).authority
                    if (authority != null) {
                        //开发模式启动
                        RNSettings.toggleDebugModeEnable(true)
                        isDebugMode = true
                        devServerHost = authority
                    }
                } else {
                    RNSettings.setDevServerHost(ReactNativeSdk.application, "")
                    isDebugMode = false
                }
            }
        }
        //开始空白区域曝光检测
        startEmptyScreenCheck("", moduleName, false)
        // Split selection happens only outside debug mode. The split is used when its bundle is
        // already known or the full bundle is not, so a present full bundle wins over a split
        // bundle that is missing.
        if (!isDebugMode) {
            val splitName = SplitBundleUtils.getSplitBundleName(moduleName)
            if (splitName != null) {
                //有拆包逻辑，执行拆包
                hasAutoSplit = true
                this.splitModuleName = splitName
                if (ReactNativeInitManagerInner.getBundle(splitName) != null
                    || ReactNativeInitManagerInner.getBundle(moduleName) == null
                ) {
                    preSplitModuleName = moduleName
                    RNDebugInfoManager.destroy(moduleName)
                    moduleName = splitName
                    RNDebugInfoManager.start(splitName, this.url)
                    isAutoSplit = true
                }
            }
        }

        // When the current name may not be split, the split debug panel is told that no split is
        // configured.
        if (!SplitBundleUtils.isSplitAllowed(moduleName)) {
            val splitBundleUpdater = RNDebugInfoManager.getUpdater(moduleName, SplitBundleDebugInfoUpdater::class.java)
            splitBundleUpdater?.notConfigSplitBundle()
        }

        // setup stage session
        val session = if (!embedded) {
            // Non-embedded hosts get a fresh UUID session on every start. Embedded hosts get none,
            // so every session call below does nothing.
            updateStartupSession(UUID.randomUUID().toString())
            stageSessions.createSession(moduleName, startupSession ?: "")
        } else {
            null
        }
        session?.putExtra("rnPageType", "normal")
        session?.putExtra("rnUrl", url)

        // The responding stage spans from the perf start time to now. A missing, unset or -1
        // start time adds no stage.
        val responded = getPerfData()?.pageStartTime
        // Example: a page start at 1000 ms and now at 1250 ms adds a closed 250 ms responding
        // stage beginning at 1000.
        if (responded != null && responded > 0L && session != null) {
            session.addSimpleClosedStage("responding", "responding", System.currentTimeMillis() - responded, responded)
        }

        // startTime is set after the session setup, so loadTime and renderTime exclude it. The JS
        // bundle path carries the session and the A/B tags.
        startTime = System.currentTimeMillis()
        ReactNativeManager.setJsBundlePath(appendStartupParams(url))

        if (!isOffscreenRendered) {
            recordUserPv(moduleName, url)
        }

        if (preloadApi) {
            recordPreApiParams()
        }

        getPerfData()?.fetchBundleStartTime = startTime
        // The loadBundle stage covers only the cache lookup. On a miss it is started again for the
        // network load, which closes later in the stage session.
        if (!isDebugMode) {
            session?.startStage("loadBundle", "loadBundle")

            session?.startModule("ObtainBundleCache")
            val bundleInfo = BundleCacheManager.getBundleFromCache(moduleName, true)
            session?.endModule("ObtainBundleCache")
            session?.endStage()

            if (bundleInfo != null) {
                LogUtils.debug("ReactNative", "startBundleSync")
                val bundleDebugUpdater = RNDebugInfoManager.getUpdater(moduleName, PreBundleDebugInfoUpdater::class.java)
                bundleDebugUpdater?.hitPreBundle()
                session?.putExtra("bundleSource", "cache")
                startWithBundle(bundleInfo)
            } else {
                session?.startStage("loadBundle", "loadBundle")

                LogUtils.debug("ReactNative", "startBundleTask")
                startBundleTask()
            }
        } else {
            startDebugServerHost(devServerHost)
        }
        hostStartedHandler?.invoke(this)
    }

    fun getStartupSession() = startupSession

    /**
     * Embedded hosts report nothing. Any earlier oid is cleared before the new one is stored. The
     * page name comes from fresh launch props, falling back to the module name as the component.
     */
    @Throws(JSONException::class)
    fun reportOid(oid: String) {
        if (embedded) {
            return
        }
        endStartupSession()
        this.oid = oid

        ReactNativeManager.addListener(hostListener)

        val props = buildLaunchBundle()
        val pageExtra = JSONObject().apply {
            put("moduleName", moduleName)
            put("rnPageName", getPageName(props, props.getString("component", moduleName)))
        }

        ServiceRegistry.getService(DataReporter::class.java)?.reportData(oid, hashMapOf<String, Any>("pageExtra" to pageExtra.toString()))
    }

    /**
     * True when the activity is gone, no visibility service is registered, or the service reports
     * the activity as not visible.
     */
    fun isActivityUnavailable(): Boolean {
        val doingActivity = activity ?: return true
        val service = ServiceRegistry.getService(PageVisibilityService::class.java)
        return !(service != null && service.isActivityVisible(doingActivity))
    }

    /**
     * A caller-supplied handler wins. Otherwise the activity handles back only if it implements
     * HardwareBackBtnHandler, and if not, nothing happens.
     */
    override fun invokeDefaultOnBackPressed() {
        val handler = hardwareBackBtnHandler
        if (handler != null) {
            handler.handleBackPressed()
        } else {
            val doingActivity = activity
            if (doingActivity is HardwareBackBtnHandler) {
                doingActivity.handleBackPressed()
            }
        }
    }

    /**
     * Returns true only when the owner is a Fragment that the visibility service reports hidden;
     * callers treat true as the hidden case.
     */
    fun isFragmentVisible(): Boolean {
        val owner = lifecycleOwner
        if (owner is Fragment) {
            val service = ServiceRegistry.getService(PageVisibilityService::class.java)
            if (service != null && service.isFragmentHidden(owner)) {
                return true
            }
        }
        return false
    }

    fun addLoadFinishHandler(handler: () -> Unit) {
        loadFinishHandlers.add(handler)
    }

    fun hasRootView(): Boolean {
        return rootView != null
    }

    /**
     * Reports the empty-screen state first. An offscreen host is released without destroying its
     * instance, unless the pretest config is on and the registry still holds a host for this
     * module, in which case it is fully destroyed like an onscreen host.
     */
    override fun onDestroy() {
        reportEmptyScreen()
        if (isOffscreenRendered) {
            val config = ReactNativeManager.getConfig()
            val keepHost = config != null && config.isPretestDomainEnabled && RNHostRegistry.hasHost(moduleName)
            if (!keepHost) {
                releaseHost()
                return
            }
        }

        destroyInstance()
    }

    /**
     * Marks background so the next page-view report counts as background.
     */
    override fun onPause() {
        isBackground = true
        pauseHost()
    }

    override fun onResume() {
        resumeHost()
    }

    /**
     * Like onPause, but also resets the foreground state so a later retryStartup can record a new
     * foreground start.
     */
    fun onHostBackground() {
        isBackground = true
        pauseHost()
        resetForeground()
    }

    private inner class HostListener : BundleTag

    override fun toString(): String {
        return "RNHost(activity=$activity, moduleName='$moduleName', url='$url', reloadWhenUpdate=$reloadWhenUpdate, interceptRootViewTouchEvent=$interceptRootViewTouchEvent, enableLayoutObserver=$enableLayoutObserver, isOffscreenRendered=$isOffscreenRendered, embedded=$embedded, bundle=$bundleInfo, mReactRootView=$rootView, mNeedUpdate=$needUpdate, startTime=$startTime, loadTime=$loadTime, renderTime=$renderTime, rendEndFinished=$rendEndFinished, isDebugMode=$isDebugMode, isBackground=$isBackground, retryCount=$retryCount, preloadApi=$preloadApi, startupProvider=$stageSessions, oid=$oid, enableLcpPerform=$enableLcpPerform, startupSession=$startupSession, hostActivity=$mOldActivity, isAutoSplit=$isAutoSplit, hasAutoSplit=$hasAutoSplit, preSplitModuleName=$preSplitModuleName, splitModuleName=$splitModuleName)"
    }

    fun retryStartupFromUser() {
        retryStartup(true)
    }

    /**
     * Reports which piece is missing. A missing context also triggers context creation, and the
     * report includes whether creation had already begun.
     */
    fun reportEmptyReason() {
        if (reactInstanceManager == null) {
            ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor("EmptyReason", 1.0, MonitorLevel.ERROR, "type", "ReactInstanceIsNull")
        }

        if (reactInstanceManager?.currentReactContext == null) {
            ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor("EmptyReason", 1.0, MonitorLevel.ERROR, "type", "ContextIsNull",
                "isAlreadyCreating", reactInstanceManager?.hasStartedCreatingInitialContext() ?: false)
            reactInstanceManager?.createReactContextInBackground()
        }
    }

    /**
     * Collects the constructor arguments. Fields not set keep their defaults: onscreen, not
     * embedded, no container, reloadWhenUpdate false and an empty interceptor list. The
     * load-finish handler and web fragment provider are applied to the host after construction.
     */
    class Builder {
        private var isOffscreenRendered = false
        private var activity: FragmentActivity? = null
        private var container: ViewGroup? = null
        private var moduleName: String? = null
        private var url: String? = null
        private var nativeExceptionHandler: ((Exception) -> Unit)? = null
        private var demoteHandler: ((BundleMetaInfo?, Int) -> Unit)? = null
        private var initializeFinishHandler: ((ReactInstanceWrapper?) -> Unit)? = null
        private var loadFinishHandler: (() -> Unit)? = null
        private var nativeRpcMessageHandler: ((NativeRpcMessage) -> Unit)? = null
        private var reloadWhenUpdate: Boolean? = false
        private var bundleValidator: ((BundleMetaInfo) -> Boolean)? = null
        private var layoutParams: ViewGroup.LayoutParams? = null
        private var hardwareBackBtnHandler: HardwareBackBtnHandler? = null
        private var destroyHandler: (() -> Unit)? = null
        private var lifecycleOwner: LifecycleOwner? = null
        private var interceptRootViewTouchEvent = false
        private var interceptorList: MutableList<NativeRpcInterceptor> = ArrayList()
        private var enableLayoutObserver = false
        private var embedded = false
        private var webFragmentProvider: IRNWebFragmentProviderInner? = null
        private var extraParams: HashMap<String, String>? = null
        private var hostStartedHandler: ((RNHost) -> Unit)? = null

        /**
         * Throws when the activity is missing or the module name is null or blank.
         */
        private fun check() {
            if (activity == null || moduleName.isNullOrBlank()) {
                throw RuntimeException("host activity or module name not null")
            }
        }

        /**
         * A missing url becomes an empty string, so URL-based steps see no query params and
         * appendStartupParams returns it unchanged.
         */
        fun build(): RNHost {
            check()
            return RNHost(
                activity = activity!!,
                moduleName = moduleName!!,
                url = url ?: "",
                container = container,
                layoutParams = layoutParams,
                nativeExceptionHandler = nativeExceptionHandler,
                demoteHandler = demoteHandler,
                initializeFinishHandler = initializeFinishHandler,
                reloadWhenUpdate = reloadWhenUpdate,
                bundleValidator = bundleValidator,
                hardwareBackBtnHandler = hardwareBackBtnHandler,
                nativeRpcMessageHandler = nativeRpcMessageHandler,
                destroyHandler = destroyHandler,
                lifecycleOwner = lifecycleOwner,
                interceptRootViewTouchEvent = interceptRootViewTouchEvent,
                interceptorList = interceptorList,
                enableLayoutObserver = enableLayoutObserver,
                isOffscreenRendered = isOffscreenRendered,
                embedded = embedded,
                extraParams = extraParams,
                hostStartedHandler = hostStartedHandler,
            ).also { host ->
                loadFinishHandler?.let { host.addLoadFinishHandler(it) }
                webFragmentProvider?.let {
                    host.setWebViewFragmentProvider(it)
                }
            }
        }

        /**
         * Without layout params, attachRootView adds the root view with the container's default
         * params.
         */
        fun container(container: ViewGroup, layoutParams: ViewGroup.LayoutParams? = null) = apply {
            this.container = container
            this.layoutParams = layoutParams
        }

        fun demoteHandler(demoteHandler: (BundleMetaInfo?, Int) -> Unit) = apply {
            this.demoteHandler = demoteHandler
        }

        fun nativeExceptionHandler(nativeExceptionHandler: (Exception) -> Unit) = apply {
            this.nativeExceptionHandler = nativeExceptionHandler
        }

        fun activity(activity: FragmentActivity) = apply {
            this.activity = activity
        }

        fun initializeFinishHandler(initializeFinishHandler: (ReactInstanceWrapper?) -> Unit) = apply {
            this.initializeFinishHandler = initializeFinishHandler
        }

        fun lifecycleOwner(owner: LifecycleOwner?) = apply {
            this.lifecycleOwner = owner
        }

        fun loadFinishHandler(loadFinishHanlder: () -> Unit) = apply {
            this.loadFinishHandler = loadFinishHanlder
        }

        fun moduleName(moduleName: String?) = apply {
            this.moduleName = moduleName
        }

        fun enableLayoutObserver(enable: Boolean) = apply {
            this.enableLayoutObserver = enable
        }

        fun url(url: String?) = apply {
            this.url = url
        }
    }

    companion object
}
