/*
 * Gets a location fix for a screen: requestLocation checks the scene's permissions, then the
 * system location switch, and if the switch is off shows a dialog that can send the user to system
 * settings, rechecking the switch when the activity resumes. Once location may proceed,
 * startLocation registers locationListener on the cache provider key "key_location_changed" and
 * starts the shared NtesLocationManager, whose broadcast answers the stored callback.
 * getLocationOnce takes the same path without prompting. Refused permission, a switch left off and
 * the dialog's cancel button answer the callback with null.
 */
package location

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.permission.config.PermissionConfig
import com.netease.community.biz.permission.config.PermissionConfigManager
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.location.NtesLocationBean
import com.netease.newsreader.support.Support
import app.listener.ChangeListener
import app.res.ResourceIds

/**
 * 定位控制类
 */
class NtesLocationController {

    /**
     * One slot shared by every path: a later requestLocation or getLocationOnce replaces a pending
     * callback, and the listener, observer and dialog paths set it back to null after invoking it.
     */
    private var callback: ((locationBean: NtesLocationBean?) -> Unit)? = null

    // 接收定位结果的广播监听器
    private val locationListener = object : ChangeListener<Any> {
        // Unregisters itself before answering so later broadcasts on the key, from any other start
        // of the shared manager, no longer reach this controller; a failure broadcast carries
        // null, and any non-bean value is treated the same.
        override fun onListenerChange(key: String?, code: Int, subcode: Int, value: Any?) {
            // 收到结果后取消注册
            Support.getInstance().cacheProvider.removeListener("key_location_changed", this)
            val locationBean: NtesLocationBean? = if (value != null && value is NtesLocationBean) value else null
            callback?.invoke(locationBean)
            callback = null
        }
    }

    // 从设置页返回后的生命周期监听，在 ON_RESUME 时重新检查定位开关
    private class ResumeObserver(
        private val activity: FragmentActivity,
        private val controller: NtesLocationController
    ) : LifecycleObserver {
        /**
         * A LifecycleObserver added to an already resumed activity is immediately sent ON_RESUME;
         * this flag ignores that first event so the switch is only rechecked after the activity
         * was paused by the settings screen.
         */
        private var paused = false

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            paused = true
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            if (!paused) return
            // 用户从设置页返回后，App从后台返回前台时重新判断定位开关状态
            activity.lifecycle.removeObserver(this)
            if (controller.isLocationServiceEnabled(activity)) {
                NTLog.i(TAG, "用户已开启定位开关，开始定位")
                controller.startLocation()
            } else {
                NTLog.i(TAG, "用户未开启定位开关")
                ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_location_switch_disabled_toast)
                controller.callback?.invoke(null)
                controller.callback = null
            }
        }
    }

    /**
     * 请求定位，内部会先检查并申请场景所需权限，仅权限通过后才会发起定位请求
     *
     * @param sceneConfig 场景配置，用于确定需要申请的权限集合
     * @param activity    当前Activity，用于权限申请
     * @param callback    定位成功回调，locationBean可能为null（定位失败/权限拒绝）
     */
    fun requestLocation(
        sceneConfig: SceneConfig,
        activity: FragmentActivity,
        callback: ((locationBean: NtesLocationBean?) -> Unit)?
    ) {
        // Stored first because the answer may come much later, from the dialog, ResumeObserver or
        // locationListener.
        this.callback = callback
        // The lambda's sceneConfig shadows the parameter; only the returned config's enable flag
        // decides, and the denied branch answers with the callback argument directly.
        PermissionConfigManager.checkScenePermission(sceneConfig, activity) { _, sceneConfig ->
            if (sceneConfig.enable) {
                // 权限通过，继续检查定位开关
                checkAndLocate(activity)
            } else {
                ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_publish_location_permission_denied)
                callback?.invoke(null)
            }
        }
    }

    private fun checkAndLocate(activity: FragmentActivity) {
        if (isLocationServiceEnabled(activity)) {
            NTLog.i(TAG, "定位开关已开启，开始定位")
            startLocation()
        } else {
            // 显示引导弹窗
            NTLog.i(TAG, "定位开关未开启，弹窗引导用户开启")
            showLocationSwitchDialog(activity)
        }
    }

    /**
     * 检测系统定位开关是否开启（GPS_PROVIDER/NETWORK_PROVIDER 任一可用即可）
     */
    private fun isLocationServiceEnabled(activity: Activity): Boolean {
        // Without a LocationManager the switch counts as off.
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return false
        val isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val isNetEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        val isLocationOpen = isGpsEnabled || isNetEnabled
        return isLocationOpen
    }

    /**
     * 显示定位开关引导弹窗
     *
     * @param activity 用于引导跳转设置
     */
    private fun showLocationSwitchDialog(activity: FragmentActivity) {
        StandardCornerDialog
            .newBuilder()
            .setTitle(Core.context().getString(ResourceIds.biz_location_switch_dialog_title))
            .setSubtitle(Core.context().getString(ResourceIds.biz_location_switch_dialog_subtitle))
            .setSubtitleMaxLines(Int.MAX_VALUE)
            .setCancelable(true)
            .setCancelOnTouch(false)
            .setNegativeText("取消")
            .setNegativeListener {
                // Cancelling shows a toast and answers null, and no location request is made.
                ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_location_switch_disabled_toast)
                callback?.invoke(null)
                callback = null
                false
            }
            .setPositiveText("去开启")
            .setPositiveListener {
                // 跳转到系统定位设置
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                // The observer is added after launching settings; the activity's ON_PAUSE from
                // that launch sets its paused flag.
                activity.startActivity(intent)
                // 监听App生命周期，用户从设置返回后重新判断定位开关
                observeResumeForSettings(activity)
                false
            }
            .show(activity)
    }

    /**
     * 监听App生命周期，当App重新回到前台时，重新判断定位开关状态
     */
    private fun observeResumeForSettings(activity: FragmentActivity) {
        // A new observer per call, holding the activity and this controller until its first resume
        // after a pause.
        activity.lifecycle.addObserver(ResumeObserver(activity, this))
    }

    /**
     * 启动定位
     */
    private fun startLocation() {
        // 注册一次性广播监听器
        Support.getInstance().cacheProvider.addListener("key_location_changed", locationListener)
        // 获取/创建定位实例，并开始定位
        NtesLocationManager.getOrCreateInstance().start()
    }

    /**
     * 检测单次定位权限，根据系统定位开关状态决定是否定位，
     * 如果不能开启定位或者定位失败则回调null
     *
     * @param activity 当前Activity
     * @param callback 定位结果回调，locationBean为null表示失败
     */
    fun getLocationOnce(activity: Activity, callback: ((locationBean: NtesLocationBean?) -> Unit)?) {

        // Reads the location permission state without asking for it, unlike requestLocation; the
        // callback is stored only when location actually starts, otherwise it is answered with
        // null right away.
        val enable = PermissionConfig.LOCATION.enable
        if (enable && isLocationServiceEnabled(activity)) {
            NTLog.i(TAG, "定位开关已开启&已授权定位权限，开始定位")
            this.callback = callback
            startLocation()
        } else {
            NTLog.i(TAG, "定位开关未开启/未授权定位权限，直接返回")
            callback?.invoke(null)
        }
    }

    companion object {
        private const val TAG = "NtesLocationController"
    }

}
