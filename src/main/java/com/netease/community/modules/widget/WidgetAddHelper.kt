/*
 * Gets one of the app's home-screen widgets added, or tells the user how to add it by hand.
 * addWidgetOrGuide calls requestAddWidget, which stops early if the widget already exists.
 * Otherwise it uses detectVendor and needsManualGuide to choose between a manual guide and a
 * system pin request, checking a shortcut permission first on MIUI. The returned AddResult picks
 * the UI: a guide screen, a toast or a permission dialog. An accepted pin request gives the
 * launcher a broadcast PendingIntent that later reaches WidgetPinResultReceiver.
 */
package com.netease.community.modules.widget

import android.app.AppOpsManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.widget.claw.ClawWidgetProvider
import com.netease.community.utils.ConnectionUtils
import com.netease.community.utils.DialogUtils
import com.netease.newsreader.common.base.view.ToastUtils
import app.res.ResourceIds

object WidgetAddHelper {
    /**
     * Only providers listed here can appear in getAddedWidgetTags.
     */
    private val providerTags = mapOf<Class<*>, String>(
        ClawWidgetProvider::class.java to "beeclaw"
    )

    enum class Vendor { MIUI, COLOROS, VIVO, HUAWEI, SAMSUNG, MEIZU, GENERIC }
    enum class Mode { PIN_REQUEST, MANUAL_GUIDE }

    /**
     * ok is true only when the launcher accepted a pin request. needPermission and alreadyAdded
     * mark the cases that addWidgetOrGuide handles apart from the message.
     */
    data class AddResult(
        val mode: Mode,
        val ok: Boolean,
        val message: String,
        val needPermission: Boolean = false,
        val alreadyAdded: Boolean = false
    )

    fun detectVendor(): Vendor {
        val manufacturer = Build.MANUFACTURER?.lowercase().orEmpty()
        val brand = Build.BRAND?.lowercase().orEmpty()
        /**
         * Branches are tried top to bottom and the first match wins. Brand "poco" gives MIUI, and
         * brand "honor" gives HUAWEI only after the MIUI, COLOROS, VIVO and MEIZU checks fail. A
         * null manufacturer or brand becomes an empty string.
         */
        return when {
            ConnectionUtils.isMiui() || manufacturer.contains("xiaomi") || manufacturer.contains("redmi") || brand.contains("poco") -> Vendor.MIUI
            ConnectionUtils.isColorOs() || ConnectionUtils.isOppo() ||
                    manufacturer.contains("oneplus") ||
                    brand.contains("oneplus") ||
                    manufacturer.contains("realme") ||
                    brand.contains("realme") -> Vendor.COLOROS
            ConnectionUtils.isVivo() || brand.contains("iqoo") -> Vendor.VIVO
            ConnectionUtils.isMeizu() -> Vendor.MEIZU
            manufacturer.contains("huawei") || brand.contains("huawei") || brand.contains("honor") -> Vendor.HUAWEI
            manufacturer.contains("samsung") || brand.contains("samsung") -> Vendor.SAMSUNG
            else -> Vendor.GENERIC
        }
    }

    fun requestAddWidget(context: Context, provider: Class<*>): AddResult {
        // The toast is shown here, and alreadyAdded tells addWidgetOrGuide to show nothing more.
        if (hasWidgetInstance(context, provider)) {
            ToastUtils.showToastFromRes(context, ResourceIds.claw_widget_already_added)
            return AddResult(Mode.PIN_REQUEST, false, context.getString(ResourceIds.claw_widget_already_added), false, true)
        }
        val vendor = detectVendor()
        return when {
            needsManualGuide(vendor) -> AddResult(
                mode = Mode.MANUAL_GUIDE,
                ok = false,
                message = "$vendor 桌面请长按桌面空白处手动添加",
                needPermission = false
            )
            // On MIUI the pin request is not tried until the shortcut permission reads as allowed.
            vendor == Vendor.MIUI && !isMiuiShortcutGranted(context) -> AddResult(
                mode = Mode.PIN_REQUEST,
                ok = false,
                message = "请先开启「桌面快捷方式」权限",
                needPermission = true
            )
            else -> {
                // pinOk only says the launcher accepted the request; the user's confirmation comes
                // later through the broadcast.
                val pinOk = requestPinWidget(context, provider)
                AddResult(
                    mode = Mode.PIN_REQUEST,
                    ok = pinOk,
                    message = if (pinOk) "请求已受理，请在弹窗中确认添加" else "当前桌面不支持，请长按桌面手动添加",
                    needPermission = false
                )
            }
        }
    }

    private fun needsManualGuide(vendor: Vendor): Boolean {
        val sdk = Build.VERSION.SDK_INT
        // true sends the user to the guide instead of a pin request. For COLOROS this depends on
        // the SDK level: 31 gives false, while 28 or any level from 34 up gives true.
        return when (vendor) {
            Vendor.HUAWEI -> false
            Vendor.SAMSUNG -> false
            Vendor.MEIZU -> true
            Vendor.COLOROS -> sdk < Build.VERSION_CODES.Q || sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
            Vendor.MIUI -> false
            Vendor.VIVO -> true
            Vendor.GENERIC -> false
        }
    }

    private fun requestPinWidget(context: Context, providerClass: Class<*>): Boolean {
        val manager = AppWidgetManager.getInstance(context)
        if (!manager.isRequestPinAppWidgetSupported) {
            NTLog.d("WidgetAddHelper", "requestPinAppWidget not supported")
            return false
        }
        val provider = ComponentName(context, providerClass)
        val callback = Intent(context, WidgetPinResultReceiver::class.java)
            .setAction(WidgetPinResultReceiver.ACTION_WIDGET_PINNED)
            .putExtra(WidgetPinResultReceiver.EXTRA_PROVIDER, providerClass.name)
        // The request code comes from the provider class name, so each provider keeps its own
        // PendingIntent. FLAG_UPDATE_CURRENT then refreshes the extras of that existing intent.
        val successPendingIntent = getPendingBroadcast(
            context,
            providerClass.name.hashCode(),
            callback,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val ok = manager.requestPinAppWidget(provider, null, successPendingIntent)
        NTLog.d("WidgetAddHelper", "requestPinAppWidget(callback) ${provider.shortClassName} = $ok")
        return ok
    }

    /**
     * A null activity does nothing. MANUAL_GUIDE is checked before every flag. The last branch
     * covers a rejected pin request: it shows the message and then the guide.
     */
    fun addWidgetOrGuide(activity: FragmentActivity?, provider: Class<*> = ClawWidgetProvider::class.java) {
        if (activity == null) return
        val result = requestAddWidget(activity, provider)
        if (result.alreadyAdded) return
        when {
            result.mode == Mode.MANUAL_GUIDE -> {
                BeeWidgetGuideFragment.show(activity)
            }
            result.ok -> {
                ToastUtils.showToast(activity, result.message)
            }
            result.needPermission -> {
                DialogUtils.showConfirmDialog(
                    activity,
                    "权限授权",
                    "一键添加小组件功能需要\"桌面快捷方式\"创建权限, 请在系统权限设置页进行授权, 或在桌面手动添加",
                    "前往设置",
                    "去桌面添加",
                    {
                        openAppPermissionEditor(activity)
                    },
                    {
                        // Moves the task to the back so the home screen shows and the widget can
                        // be added by hand.
                        sendToBackground(activity)
                    }
                )
            }
            else -> {
                ToastUtils.showToast(activity, result.message)
                BeeWidgetGuideFragment.show(activity)
            }
        }
    }

    private fun openAppPermissionEditor(activity: FragmentActivity): Boolean {
        openMiuiPermissionEditor(activity)
        return false
    }

    private fun sendToBackground(activity: FragmentActivity): Boolean {
        activity.moveTaskToBack(true)
        return false
    }
    private fun getPendingBroadcast(context: Context, requestCode: Int, callback: Intent, flags: Int): PendingIntent {
        return PendingIntent.getBroadcast(context, requestCode, callback, flags)
    }

    private fun isMiui(): Boolean = runCatching {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
            .invoke(null, "ro.miui.ui.version.name")
            .let { (it as? String).isNullOrEmpty().not() }
    }.getOrDefault(false)

    fun openMiuiPermissionEditor(context: Context) {
        if (detectVendor() != Vendor.MIUI) return
        val i = Intent("miui.intent.action.APP_PERM_EDITOR").apply {
            putExtra("extra_pkgname", context.packageName)
        }
        // If the MIUI editor cannot be started, the app details settings page is tried instead. A
        // failure there is ignored.
        runCatching { context.startActivity(i) }.onFailure {
            openAppDetailsSettings(context)
        }
    }

    private fun openAppDetailsSettings(context: Context) {
        val intent = Intent(
            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:${context.packageName}")
        )
        runCatching { context.startActivity(intent) }
    }

    private fun isMiuiShortcutGranted(context: Context): Boolean {
        // This uses the system property, not detectVendor, and returns false when that property is
        // missing.
        if (!isMiui()) return false
        return try {
            val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            // Calls the int-op overload of checkOpNoThrow by reflection. Any reflection, cast or
            // security failure goes to the catch and counts as not granted.
            val mode = AppOpsManager::class.java
                .getMethod("checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java)
                .invoke(appOpsManager, 10017, android.os.Process.myUid(), context.packageName) as Int
            NTLog.d("WidgetAddHelper", "isMiuiShortcutGranted: mode=$mode")
            mode == AppOpsManager.MODE_ALLOWED
        } catch (e: Throwable) {
            NTLog.w("WidgetAddHelper", "isMiuiShortcutGranted failed: $e")
            false
        }
    }

    fun hasWidgetInstance(context: Context, provider: Class<*>): Boolean {
        val manager = AppWidgetManager.getInstance(context)
        // Any registered id for this provider counts as added.
        val ids = manager.getAppWidgetIds(ComponentName(context, provider))
        return ids.isNotEmpty()
    }

    fun getAddedWidgetTags(context: Context): String {
        // Example: "beeclaw" when the Claw widget has an instance, or an empty string when no
        // listed provider has one.
        return providerTags.filterKeys { hasWidgetInstance(context, it) }.values.joinToString(",")
    }
}
