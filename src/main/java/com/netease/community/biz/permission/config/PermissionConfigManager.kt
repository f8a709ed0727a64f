/*
 * Keeps each PermissionConfig's granted state and its scenes' on/off state in step with the
 * system, and runs permission requests one at a time. Requests enter through requestPermission or
 * checkScenePermission. One request becomes currentRequest and the others wait in pendingRequests
 * in arrival order; finishRequest clears the current one and starts the next. A request ends in
 * any of these cases: the permission is already held; its activity is gone or destroyed; the
 * custom dialog is cancelled; or a matching permission result or app resume arrives after its
 * ResumeDurationChecker check. init must run first so that permission results and resume events
 * reach onPermissionsResult and onListenerChange.
 */
package com.netease.community.biz.permission.config

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.listener.ChangeListener
import app.settings.ConfigManager
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.AppRouter
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2
import com.netease.newsreader.common.base.dialog.base.NRDialogFragment
import com.netease.newsreader.support.Support
import com.netease.community.biz.permission.view.PermissionSystemGuide
import permission.PermissionHelper
import permission.PermissionManager
import callback.ActionCallback
import callback.DismissListener
import java.lang.ref.WeakReference
import java.util.Arrays
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 权限配置管理
 */
object PermissionConfigManager : ChangeListener<Any>, PermissionHelper.PermissionCallback {

    private const val TAG = "PermissionConfigManager"

    /**
     * Stores only each scene's user switch, keyed by scene id. A missing key reads as true, so
     * scenes start enabled.
     */
    private val preferences = ConfigManager(
        Core.context(),
        1,
        "config_group_permission"
    )
    /**
     * Copy-on-write, so a listener can add or remove itself inside onConfigChanged without
     * disturbing the loop in updatePermissionState.
     */
    private val configChangeListeners =
        CopyOnWriteArrayList<OnConfigChangedListener>()

    private val mainHandler = Handler(Looper.getMainLooper())

    /** 最后一次权限回调时间 */
    private var lastPermissionResultTime: Long = 0L

    /**
     * 等待队列
     */
    private val pendingRequests = LinkedList<PermissionRequest2>()
    /**
     * The request in progress; while it is non-null, new requests are queued. It is cleared by
     * finishRequest, or by RequestLifecycleObserver when the activity is destroyed.
     */
    private var currentRequest: PermissionRequest2? = null

    /**
     * Registers for permission results and resume events, then loads the current state of every
     * config. Without this, results and resumes for a running request are never seen.
     */
    fun init() {
        val permissionHelper = PermissionManager.getInstance()
        permissionHelper.addCallback(this)

        registerResumeListener()

        NTLog.d(TAG, "init: ")
        refreshAllPermissionStates()
    }

    fun registerResumeListener() {
        Support.getInstance().cacheProvider.addListener(
            "key_app_resume",
            this
        )
    }


    fun getAllConfigs(): Array<PermissionConfig> {
        return PermissionConfig.values()
    }

    fun addConfigChangeListener(callback: OnConfigChangedListener) {
        configChangeListeners.add(callback)
    }

    fun removeConfigChangeListener(callback: OnConfigChangedListener) {
        configChangeListeners.remove(callback)
    }

    /**
     * A scene is on only when the permission is on and the stored user switch (default true) is
     * on. For example, with the permission granted and the user switch off, the scene gets
     * enable=false and userEnable=false. With the permission revoked, every scene is off but
     * userEnable keeps its stored value. Listeners fire only when config.enable actually flips.
     */
    private fun updatePermissionState(config: PermissionConfig, enable: Boolean) {
        val isChanged = config.enable != enable
        config.enable = enable
        config.scenes.forEach {
            val userEnable = getSceneUserEnable(it)
            it.userEnable = userEnable
            if (enable) {
                it.enable = userEnable
            } else {
                it.enable = false
            }
        }

        if (isChanged) {
            configChangeListeners.forEach {
                it.onConfigChanged(config)
            }
        }
        NTLog.d(
            TAG,
            "updatePermissionConfig: permission = ${config.title}, enable = $enable, isChanged = $isChanged"
        )
    }

    /**
     * Called from updatePermissionState only when a config's granted state flips.
     */
    fun interface OnConfigChangedListener {
        fun onConfigChanged(config: PermissionConfig)
    }

    /**
     * 请求权限对应的场景
     */
    fun checkScenePermission(
        sceneConfig: SceneConfig,
        activity: FragmentActivity,
        onFinish: ActionCallback<PermissionConfig, SceneConfig, Unit>?
    ) {
        // onFinish reports the outcome whether or not access was granted, so callers must check
        // config.enable and sceneConfig.enable themselves. For example, if the permission is
        // denied and still denied after the request, onFinish gets the config and no scene dialog
        // is shown.
        val config = sceneConfig.permissionConfig

        if (config.enable) {
            /**
             * 如果权限开启
             *  1.开启场景，直接回调onFinish
             *  2.关闭场景，走自定义开启引导弹框，开启回调onFinish
             */
            runWhenSceneEnabled(config, sceneConfig, activity, onFinish)
        } else {
            /**
             * 如果权限关闭，先请求权限
             * 请求后有权限则按场景开关处理，否则直接回调 onFinish
             */
            requestPermission(config, activity) {
                // The callback receives the same config instance, so enable here is the state at
                // the moment the request finished.
                val permissionConfig2 = it
                if (permissionConfig2.enable) {
                    runWhenSceneEnabled(permissionConfig2, sceneConfig, activity, onFinish)
                } else {
                    onFinish?.invoke(config, sceneConfig)
                }
            }
        }
    }

    private fun runWhenSceneEnabled(
        config: PermissionConfig,
        sceneConfig: SceneConfig,
        activity: FragmentActivity,
        onFinish: ActionCallback<PermissionConfig, SceneConfig, Unit>?
    ) {
        if (sceneConfig.enable) {
            onFinish?.invoke(config, sceneConfig)
        } else {
            PermissionSystemGuide.showSceneDialog(
                activity,
                sceneConfig
            ) {
                onFinish?.invoke(config, sceneConfig)
            }
        }
    }

    /**
     * Sets the effective switch and the user switch and persists them, without checking the
     * permission. If the permission is off, the next updatePermissionState turns enable back to
     * false but keeps the stored value.
     */
    fun setSceneEnabled(sceneConfig: SceneConfig, enable: Boolean) {
        NTLog.d(TAG, "updateSceneEnableState: scene = ${sceneConfig.title}, enable = $enable")
        sceneConfig.enable = enable
        sceneConfig.userEnable = enable
        persistSceneEnable(sceneConfig, enable)
    }

    private fun persistSceneEnable(scene: SceneConfig, enable: Boolean) {
        preferences.putBoolean(
            scene.id, enable
        )
    }

    private fun getSceneUserEnable(scene: SceneConfig): Boolean {
        return preferences.getBoolean(scene.id, true)
    }

    /**
     * 请求指定权限
     */
    fun requestPermission(
        config: PermissionConfig,
        activity: FragmentActivity,
        showDialog: Boolean = true,
        callback: OnRequestFinishCallback? = null
    ) {
        // The activity is held weakly so that a queued request does not keep it alive. The
        // lifecycle binding below drops the request when the activity is destroyed.
        val request = PermissionRequest2(config, WeakReference(activity), showDialog, callback)
        bindRequestLifecycle(request)

        // Only one request runs at a time. Later requests wait in arrival order and are started
        // from finishRequest.
        if (currentRequest != null) {
            pendingRequests.add(request)
        } else {
            doPermissionRequest(request)
        }
    }

    private fun doPermissionRequest(request: PermissionRequest2) {
        val config = request.config
        val activity: FragmentActivity? = request.activityRef.get()
        val showDialog = request.showDialog
        // Set first, because the delayed check, the result handler and the resume handler all
        // identify this request by comparing it with currentRequest.
        currentRequest = request

        NTLog.i(TAG, "doPermissionRequest: $request")
        // Re-reads the real grant state, since the cached enable may be stale. A change also
        // refreshes the scenes and notifies listeners.
        val newEnable = config.checkPermission()
        if (config.enable != newEnable) {
            updatePermissionState(config, newEnable)
            NTLog.i(TAG, "doPermissionRequest: config changed, newEnable = $newEnable")
        }
        // Already granted: finishing here still invokes the caller's callback and starts the next
        // queued request.
        if (newEnable) {
            NTLog.i(TAG, "doPermissionRequest: already has permission")
            finishRequest(request)
            return
        }
        if (activity == null) {
            NTLog.w(TAG, "doPermissionRequest: activity already GC")
            finishRequest(request)
            return
        }
        // Held weakly so the custom dialog's dismiss listener can hide the guide view without
        // keeping it alive.
        var dialogViewRef: WeakReference<View>? = null

        if (showDialog) {
            val groupEditGuideDialogView = PermissionSystemGuide.show(
                activity,
                config
            )
            dialogViewRef = WeakReference(groupEditGuideDialogView)
        }

        // 检测是否是系统权限弹框导致的resume
        ResumeDurationChecker.checkAppReturned(
            activity
        ) { systemDialogShowing ->
            if (currentRequest != request) {
                // The request was finished or dropped during the 400 ms window, for example by an
                // early result or by the activity being destroyed, so nothing more is done for it.
                NTLog.i(TAG, "doPermissionRequest: request already removed")
                return@checkAppReturned
            }
            // From now on, a matching permission result or app resume may finish this request (see
            // finishRequestIfMatches).
            request.finishSystemDialogShowCheck = true

            // enable may have been refreshed meanwhile by onPermissionsResult or by a resume
            // refresh.
            if (request.config.enable) {
                NTLog.i(TAG, "doPermissionRequest: after dialog check, permission is granted")
                finishRequest(request)
            } else {
                // A pause that has not ended is taken to mean the system prompt is up. The request
                // stays current until a matching result or a later resume finishes it.
                if (systemDialogShowing) {
                    NTLog.i(TAG, "doPermissionRequest: system dialog show, wait permission callback")
                } else {
                    // No pending pause is taken to mean the system prompt did not appear, so the
                    // code falls back to the custom dialog or to system settings.
                    if (showDialog) {
                        // Activity 已回收或正在结束时不再弹自定义弹框
                        val currentActivity = request.activityRef.get()
                        if (currentActivity == null || currentActivity.isFinishing) {
                            NTLog.i(
                                TAG,
                                "doPermissionRequest: activity already destroy after dialog check"
                            )
                            finishRequest(request)
                            return@checkAppReturned
                        }
                        // Cancel finishes the request. Choosing settings leaves the request open
                        // until the app resumes and onAppResume finishes it after refreshing the
                        // state.
                        val dialog =
                            PermissionSystemGuide.showPermissionDialog(
                                currentActivity,
                                config
                            ) { cancel ->
                                if (cancel) {
                                    NTLog.i(TAG, "doPermissionRequest: custom dialog cancel")
                                    finishCurrentRequest()
                                } else {
                                    NTLog.i(
                                        TAG,
                                        "doPermissionRequest: custom dialog go system setting"
                                    )
                                }
                            }
                        dialog.setOnDismissListener(
                            DismissListener {
                                dialogViewRef?.get()?.visibility = View.GONE
                            }
                        )
                        request.dialogRef = WeakReference(dialog)
                    } else {
                        NTLog.i(TAG, "doPermissionRequest: go system setting directly")
                        // The request stays current. The resume after coming back from settings
                        // refreshes the state and finishes it.
                        goToSystemSetting(activity)
                    }
                }
            }
        }

        // The system request is issued after the checker's observer is attached, so the pause
        // caused by the system prompt is recorded.
        val requestCode = config.requestCode
        val permissions = config.permissions
        PermissionManager.getInstance().requestPermissions(activity, requestCode, *permissions)
    }

    private fun finishCurrentRequest() {
        val request = currentRequest
        if (request != null) {
            finishRequest(request)
        }
    }

    private fun goToSystemSetting(context: Context) {
        AppRouter.openAppSettings(context)
    }

    /**
     * A resume within 500 ms of a permission result is taken to come from the system prompt
     * closing, so it only refreshes state. For example, a result at t=1000 and a resume at t=1300
     * give a difference of 300, which is not above 500, so needCheckRequest is false. The flag
     * uses the time of the event, but the handling runs 500 ms later on the main thread.
     */
    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        if ("key_app_resume" == key) {
            val needCheckRequest =
                lastPermissionResultTime == 0L || System.currentTimeMillis() - lastPermissionResultTime > 500
            mainHandler.postDelayed({
                onAppResume(needCheckRequest)
            }, 500)
        }
    }

    private fun onAppResume(needCheckRequest: Boolean) {
        NTLog.i(TAG, "App resume, refresh permission state: needCheckRequest = $needCheckRequest")

        refreshAllPermissionStates()

        // Finishes the current request only if its delayed check has already run. The caller's
        // callback then sees the refreshed enable.
        if (needCheckRequest) {
            getAllConfigs().forEach { config ->
                finishRequestIfMatches(config)
            }
        }
    }

    /**
     * Before the 400 ms check has run, this does nothing, and the checker callback decides
     * instead.
     */
    private fun finishRequestIfMatches(config: PermissionConfig?) {

        if (currentRequest?.config == config) {
            if (currentRequest?.finishSystemDialogShowCheck == true) {
                finishCurrentRequest()
            }
        }
    }

    /**
     * Every config that shares at least one returned permission is re-read with checkPermission
     * rather than from grants. return@forEach only moves on to the next config, so several configs
     * can match.
     */
    override fun onPermissionsResult(permissions: Array<String>, grants: IntArray) {
        NTLog.i(
            TAG,
            "onPermissionResult: permissions = ${
                Arrays.toString(
                    permissions
                )
            }, grants = ${Arrays.toString(grants)}"
        )

        PermissionConfigManager.getAllConfigs().forEach {
            val permissionsMatch = it.permissions.any { p ->
                permissions.contains(p)
            }

            if (permissionsMatch) {
                // 系统权限弹框回调，更新权限状态
                updatePermissionState(it, it.checkPermission())
                finishRequestIfMatches(it)

                lastPermissionResultTime = System.currentTimeMillis()
                return@forEach
            }
        }
    }

    /**
     * Used by init and by each delayed resume. Listeners are notified for any config whose grant
     * flipped while the app was away.
     */
    private fun refreshAllPermissionStates() {
        getAllConfigs().forEach {
            updatePermissionState(it, it.checkPermission())
        }
    }

    /**
     * The observer is attached only if the activity is still alive. It is stored on the request so
     * that cleanup can detach it.
     */
    private fun bindRequestLifecycle(request: PermissionRequest2) {
        val observer = RequestLifecycleObserver(request)
        request.activityRef.get()?.lifecycle?.addObserver(observer)
        request.lifecycleObserver = observer
    }

    /**
     * cleanup invokes the caller's callback while this request is still current, so a request made
     * from inside that callback is queued and then started by the poll below.
     */
    private fun finishRequest(request: PermissionRequest2) {
        NTLog.i(TAG, "onRequestFinish: $request")
        request.cleanup()
        currentRequest = null
        pendingRequests.poll()?.let { doPermissionRequest(it) }
    }

    /**
     * finishSystemDialogShowCheck stays false until the ResumeDurationChecker callback runs.
     * dialogRef is set only when the custom dialog is shown.
     */
    private class PermissionRequest2(
        val config: PermissionConfig,
        val activityRef: WeakReference<FragmentActivity>,
        val showDialog: Boolean,
        private val callback: OnRequestFinishCallback?
    ) {
        var lifecycleObserver: LifecycleObserver? = null
        var finishSystemDialogShowCheck = false

        var dialogRef: WeakReference<NRDialogFragment<*, *>>? = null

        fun cleanup() {
            lifecycleObserver?.let { observer ->
                activityRef.get()?.lifecycle?.removeObserver(observer)
            }
            dialogRef?.get()?.let {
                if (it.isShowing2()) {
                    it.dismiss()
                }
            }
            // Reports on every finishRequest path, whether access was granted or not; receivers
            // read config.enable.
            callback?.onRequestFinished(config)
        }

        override fun toString(): String {
            return "PermissionRequest(hash=${hashCode()}, config=${config.title}, finishSystemDialogShowCheck=${finishSystemDialogShowCheck})"
        }
    }

    fun interface OnRequestFinishCallback {
        fun onRequestFinished(permissionConfig: PermissionConfig)
    }

    /**
     * Drops the request when its activity is destroyed, whether the request is queued or current.
     */
    private class RequestLifecycleObserver(private val request: PermissionRequest2) :
        LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                NTLog.i(
                    TAG,
                    "bindRequestLifecycle: Activity destroy, remove request: $request"
                )
                source.lifecycle.removeObserver(this)
                pendingRequests.remove(request)
                // The request is dropped without cleanup, so its callback is not invoked. If it
                // was current, the next queued request starts from here.
                if (currentRequest == request) {
                    currentRequest = null
                    pendingRequests.poll()?.let { doPermissionRequest(it) }
                }
            }
        }
    }
}
