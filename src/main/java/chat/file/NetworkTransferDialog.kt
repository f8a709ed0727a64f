/*
 * Gates a file transfer on network state. With no network, only a toast is posted and the action
 * is dropped. On Wi‑Fi, or once mobile transfers are allowed, the action runs immediately on the
 * caller's thread. Otherwise, after 300 ms, a single shared confirmation dialog is shown on the
 * current activity. The singleton fields dialog, observer and pendingActions are shared: actions
 * requested while the dialog shows are queued, confirm runs them in order and cancel discards
 * them. They are cleared by the dismiss listener, by dismissDialog and by DismissObserver when the
 * activity is destroyed.
 */
package chat.file

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.community.utils.AccessibilityHelper
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferType
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.newsconfig.CommonConfigDefault
import app.net.NetworkUtils
import app.lifecycle.ActivityTracker

object NetworkTransferDialog {

    /**
     * 全局生命周期观察者
     * 用于监听当前 Activity 是否被销毁，确保弹窗与页面生命周期同步
     */
    private var observer: DefaultLifecycleObserver? = null

    /**
     * 当前已显示的弹窗实例
     * 保证同一时间只存在一个弹窗
     */
    private var dialog: Dialog? = null


    /**
     * 待执行的操作队列
     * 弹窗显示期间再次触发的回调也会加入队列，确认后依次执行
     */
    private val pendingActions = mutableListOf<() -> Unit>()

    /**
     * 传输前检查网络：无网络时提示，移动网络下需用户确认后再执行
     */
    fun requireConfirm(transferType: TransferType,onConfirm: () -> Unit) {
        if (NetworkUtils.hasNetwork() == false) {
            App.getInstance().mainHandler.post {
                showNetworkErrorToast()
            }
        } else {
            if (!shouldConfirm()) {
                onConfirm()
            } else {
                // shouldConfirm is checked now, but the activity is looked up only when the posted
                // block runs on the main thread.
                App.getInstance().mainHandler.postDelayed({
                    showOrRunAction(onConfirm,transferType)
                }, 300L)
            }
        }
    }

    /**
     * 判断是否需要显示二次确认弹窗
     * 非 WiFi 且用户未开启“移动网络下始终允许”时，返回 true
     */
    fun shouldConfirm(): Boolean = (!NetworkUtils.isWifiConnected()) && (!CommonConfigDefault.isMobileNetworkTransferEnabled())

    /**
     * 执行操作，无 Activity 则直接执行
     */
    private fun showOrRunAction(function: () -> Unit, type: TransferType) {
        // With no live FragmentActivity, the action runs without confirmation.
        val activity = ActivityTracker.getCurrentActivity() as? FragmentActivity
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            function()
        } else {
            showConfirmDialog(activity, type, function)
        }
    }

    /**
     * 显示确认弹窗
     * 使用全局单例弹窗，避免多次弹出
     */
    private fun showConfirmDialog(activity: FragmentActivity, transferType: TransferType, onConfirm: () -> Unit) {
        if (activity.isFinishing || activity.isDestroyed) {
            onConfirm()
            return
        }
        val currentDialog = dialog
        // A second request during display only joins the queue, so one confirm runs every transfer
        // asked for meanwhile.
        if (currentDialog != null && currentDialog.isShowing) {
            pendingActions.add(onConfirm)
            return
        }
        // A stale reference to a dialog that is not showing is released here; dismissDialog also
        // clears its queue, so the new queue starts with just this action.
        dismissDialog()
        pendingActions.add(onConfirm)
        val dialog: Dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view: View = LayoutInflater.from(activity).inflate(LayoutRes2.dialog_mobile_network_transfer, null)
        dialog.setContentView(view)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        // 禁止通过返回键取消弹窗
        dialog.setCancelable(false)

        // 设置标题
        val tvTitle: TextView = view.findViewById<TextView>(ViewIds.tv_title)

        val cbNoMoreTip: CheckBox = view.findViewById(ViewIds.cb_no_more_tip)
        val tvNoMoreTip: TextView = view.findViewById<TextView>(ViewIds.tv_no_more_tip)
        val tvConfirm: TextView = view.findViewById<TextView>(ViewIds.tv_confirm)
        val btnCancel: View = view.findViewById<View>(ViewIds.btn_cancel)
        val btnConfirm: View = view.findViewById<View>(ViewIds.btn_confirm)
        val isUpload = transferType == TransferType.UPLOAD
        tvTitle.setText(if (isUpload) "当前不是WiFi，继续上传？" else  "当前不是WiFi，继续接收？")
        tvConfirm.setText(if (isUpload) "继续上传" else  "继续接收")
        // Tapping the label toggles the checkbox as well.
        tvNoMoreTip.setOnClickListener { v: View? ->
            cbNoMoreTip.setChecked(!cbNoMoreTip.isChecked())
        }
        btnCancel.setOnClickListener { v: View? ->
            // 清除所有待执行事件
            pendingActions.clear()
            dialog.dismiss()
        }
        btnConfirm.setOnClickListener { v: View? ->
            if (cbNoMoreTip.isChecked()) {
                // 记录并不在弹出此提示
                CommonConfigDefault.setMobileNetworkTransferEnabled(true)
            }
            // The queue is copied before clearing, so callbacks that call requireConfirm again
            // cannot change the list being iterated.
            val actionsToExecute: List<()->Unit> = ArrayList<() -> Unit>(pendingActions)
            pendingActions.clear()
            // 关闭弹窗
            dialog.dismiss()
            // 用户点击，执行等待事件
            for (callback in actionsToExecute) {
                callback()
            }
        }
        // 绑定生命周期（弹窗依赖 Activity）
        attachDismissListener(activity, dialog)
        // The field is assigned before show, so requests arriving while it is displayed see it and
        // get queued.
        this.dialog = dialog
        // If show throws, every queued action is discarded and the user is told the operation was
        // cancelled.
        try {
            dialog.show()
            AccessibilityHelper.announceAccessibilityWarning(activity)
        } catch (e: Exception) {
            NTLog.e("MobileNetworkTransfer", e)
            pendingActions.clear()
            dismissDialog()
            ToastUtils.showToast(activity, "当前非 WiFi，操作已取消")
        }
    }

    /**
     * 无网络时提示用户
     */
    private fun showNetworkErrorToast() {
        ToastUtils.showToast(Core.context(),"网络异常，请检查网络连接")
    }

    /**
     * 监听 Activity 生命周期
     * Activity 销毁时清理弹窗引用与监听器
     */
    private fun attachDismissListener(activity: FragmentActivity, dialog: Dialog) {
        // Only one observer is tracked; the previous one is detached from this activity's
        // lifecycle before the new one is added.
        observer?.let {
            runCatching { activity.lifecycle.removeObserver(it) }
        }
        lateinit var dismissObserver: DefaultLifecycleObserver
        dismissObserver = DismissObserver(dialog)
        observer = dismissObserver
        activity.lifecycle.addObserver(dismissObserver)
        dialog.setOnDismissListener { d: DialogInterface? ->
            onDialogDismissed(dismissObserver, dialog, activity, d)
        }
    }

    /**
     * 弹窗关闭时清理生命周期监听器
     */
    private fun onDialogDismissed(
        dismissObserver: DefaultLifecycleObserver,
        dialog: Dialog,
        activity: FragmentActivity,
        d: DialogInterface?
    ) {
        // Identity checks keep a late dismiss of an older dialog from clearing fields that now
        // belong to a newer one.
        runCatching { activity.lifecycle.removeObserver(dismissObserver) }
        if (observer === dismissObserver) {
            observer = null
        }
        if (this.dialog === dialog) {
            this.dialog = null
        }
    }

    /**
     * 主动关闭弹窗
     */
    private fun dismissDialog() {
        val current = dialog ?: return
        // The field is cleared before dismissing, so the dismiss listener's identity check finds
        // nothing left to reset.
        dialog = null
        pendingActions.clear()
        runCatching { current.dismiss() }
    }

    /**
     * Activity 销毁时清理弹窗引用与待执行操作
     */
    private class DismissObserver(private val dialog: Dialog) : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            // Drops references and queued actions, then dismisses the dialog.
            owner.lifecycle.removeObserver(this)
            if (NetworkTransferDialog.observer === this) {
                NetworkTransferDialog.observer = null
            }
            // The queue is cleared only if this observer's dialog is still current, so destroying
            // an old activity leaves a newer dialog's actions intact.
            if (NetworkTransferDialog.dialog === dialog) {
                NetworkTransferDialog.dialog = null
                pendingActions.clear()
            }
            runCatching { dialog.dismiss() }
        }
    }
}
