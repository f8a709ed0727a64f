/*
 * Shows permission guidance on top of a host activity, either as a guide view laid over the
 * activity's content frame or as one of two rounded-corner dialogs. show() builds the guide view
 * and registers a lifecycle observer. The observer adds the view on the first resume and removes
 * it on a later resume, with the timing kept in a local variable that only that observer sees.
 * showPermissionDialog sends the user to the system app settings and reports the choice through
 * its listener. showSceneDialog records scene consent through PermissionConfigManager, reports
 * exposure and the user's choice to GalaxyReporter, and runs its callback when the dialog is
 * dismissed.
 */
package com.netease.community.biz.permission.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.netease.cm.core.Core
import app.R
import com.netease.community.biz.AppRouter
import com.netease.community.biz.permission.config.PermissionConfig
import com.netease.community.biz.permission.config.PermissionConfigManager
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.newsreader.common.base.dialog.base.NRDialogFragment
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import analytics.GalaxyReporter
import app.sysinfo.SystemUtils2
import callback.DismissListener

/**
 * 此类用于将权限引导与原业务界面分层
 * */
object PermissionSystemGuide {

    /**
     * Puts the view in the content frame at full width and wrapped height, and moves it down by
     * the status bar height when content is drawn under the status bar. Any exception is printed
     * and swallowed, so a failed add leaves no guide but does not crash.
     */
    private fun addGuideView(activity: Activity, view: View) {
        try {
            val content = getContentView(activity)
            val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            if (isStatusBarOverlay(activity)) {
                lp.topMargin = SystemUtils2.getStatusBarHeight()
            }
            // When the content frame lookup returned null, nothing is added.
            content?.addView(view, lp)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Finds the activity's android.R.id.content frame through the window's decor view, which both
     * the add and remove paths use, and returns null if the lookup throws.
     */
    private fun getContentView(activity: Activity): ViewGroup? {
        return try {
            activity.window.decorView.findViewById(android.R.id.content)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 内容延伸至状态栏（布局全屏或特定状态栏类型）时返回true，此时引导视图需下移状态栏高度
     * */
    private fun isStatusBarOverlay(activity: Activity): Boolean {
        // With no window or decor view the flags count as 0, so the result then depends only on
        // the intent extra.
        val uiVisibility = if(activity.window != null && activity.window.decorView != null){
            activity.window.decorView.systemUiVisibility
        }else {
            0
        }
        // Masks out the LAYOUT_FULLSCREEN bit, so other flags set alongside it do not matter.
        val overlay = (uiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if(overlay){
            return true
        }else{
            // With no intent the value is null, and a missing extra gives 0, so both cases yield
            // false. For example, an extra of 3 gives true and an extra of 1 gives false.
            val statusBarType = activity.intent?.getIntExtra("fragment_status_bar_type", 0)
            val result = statusBarType == 2
                    || statusBarType == 3
                    || statusBarType == 4
            return result
        }
    }


    private fun removeGuideView(activity: Activity, view: View) {
        try {
            // Hides the view first, so it disappears even when the content frame is null and
            // removeView is skipped.
            view.visibility = View.GONE
            val content = getContentView(activity)
            content?.removeView(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onSettingsClick(listener: ((isDismissClick: Boolean) -> Unit)?, view: View): Boolean {
        // Reports false, meaning not a dismiss, and then opens app settings with the application
        // context. This is the only handler here that returns true.
        listener?.invoke(false)
        AppRouter.openAppSettings(Core.context())
        return true
    }

    private fun onDismissClick(listener: ((isDismissClick: Boolean) -> Unit)?, view: View): Boolean {
        listener?.invoke(true)
        return false
    }

    private fun onRejectClick(sceneConfig: SceneConfig, view: View): Boolean {
        // The event name joins the scene title, the permission title and a fixed suffix, in the
        // same way as the allow and exposure events.
        GalaxyReporter.reportPopup(sceneConfig.title + sceneConfig.permissionConfig.title + "引导弹窗_拒绝")
        return false
    }

    private fun onAllowClick(sceneConfig: SceneConfig, view: View): Boolean {
        // Stores the scene as enabled before the allow event is reported.
        PermissionConfigManager.setSceneEnabled(sceneConfig, true)
        GalaxyReporter.reportPopup(sceneConfig.title + sceneConfig.permissionConfig.title + "引导弹窗_允许")
        return false
    }

    private fun ignoreClick(view: View): Boolean {
        return false
    }

    private fun invokeCallback(callback: (() -> Unit)?) {
        callback?.invoke()
    }

    /**
     * 首次onResume时添加引导界面，之后超过500ms再次onResume时移除
     * */
    fun show(activity: FragmentActivity?, permissionConfig: PermissionConfig): PermissionSystemGuideView? {
        // A null activity gets no view and no observer.
        activity ?: return null
        val view = PermissionSystemGuideView(activity).apply { bindConfig(permissionConfig) }
        // Holds 0 until the view is first added, and is then captured by the observer below. Each
        // call to show has its own copy.
        var firstAttachTime: Long = 0
        activity.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun hideGuide() {
                // A LifecycleRegistry replays events to a newly added observer up to the current
                // state, so if the activity is already resumed, the view is added straight away.
                if (firstAttachTime == 0L) {
                    addGuideView(activity, view)
                    firstAttachTime = System.currentTimeMillis()
                } else {
                    // For example, if the view was added at t=1000, a resume at t=1300 keeps it
                    // and a resume at t=1600 removes it.
                    if (System.currentTimeMillis() - firstAttachTime > 500) {
                        removeGuideView(activity, view)
                    }
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                // Unregisters on destroy so the observer, which holds the activity and the view,
                // is released with it.
                activity.lifecycle.removeObserver(this)
            }
        })
        return view
    }

    /**
     * [listener] 点击去设置时传递false，点击拒绝时传递true
     * */
    fun showPermissionDialog(activity: FragmentActivity, permissionConfig: PermissionConfig, listener: ((isDismissClick: Boolean) -> Unit)?): NRDialogFragment<*, *> {
        // The title and subtitle both use the permission title, and the subtitle also inserts the
        // app name from resources. The dialog fragment is returned so the caller can manage it.
        return StandardCornerDialog.newBuilder()
                .setTitle("${permissionConfig.title}未授权")
                .setSubtitle("授权“${Core.context().resources.getString(R.string.app_name)}”访问您的${permissionConfig.title}")
                .setSubtitleMaxLines(Integer.MAX_VALUE)
                .setCancelable(true)
                .setCancelOnTouch(false)
                .setNegativeText("拒绝").setNegativeListener(::ignoreClick)
                .setPositiveText("去设置").setPositiveListener { v -> onSettingsClick(listener, v) }
                .setNegativeListener { v -> onDismissClick(listener, v) }
                .show(activity)
    }

    fun showSceneDialog(activity: FragmentActivity, sceneConfig: SceneConfig, callback: (() -> Unit)?) {
        // Unlike showPermissionDialog, this returns nothing and only reports back through the
        // dismiss callback.
        StandardCornerDialog.newBuilder()
                .setTitle("「${sceneConfig.title}」申请获取${sceneConfig.permissionConfig.title}")
                .setSubtitle(sceneConfig.guideDesc)
                .setSubtitleMaxLines(Integer.MAX_VALUE)
                .setCancelable(true)
                .setCancelOnTouch(false)
                .setNegativeText("拒绝").setNegativeListener { v: View -> onRejectClick(sceneConfig, v) }
                .setPositiveText("允许").setPositiveListener { v -> onAllowClick(sceneConfig, v) }
                .setDismissListener(DismissListener { invokeCallback(callback) })
                .show(activity)
        // Exposure is reported on every call, after show() has been invoked.
        GalaxyReporter.reportPopup(sceneConfig.title + sceneConfig.permissionConfig.title + "引导弹窗_曝光")
    }
}
