/*
 * Bridges calendarRemind calls to the device calendar. The params are mapped to a CalendarRemind,
 * and its directive picks add, check or remove. Each directive first waits for
 * PermissionConfigManager's CALENDAR_TRACK scene check before touching the calendar. The three
 * handlers share one shape: they act only when the reported permission is CALENDAR, answer fail
 * when the scene is disabled, and otherwise reply with a status object in a fresh JSONObject.
 */
package app.bridge2

import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import app.protocol.toObject
import app.text2.TimeUtils
import com.netease.community.biz.permission.config.PermissionConfig
import com.netease.community.biz.permission.config.PermissionConfigManager
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.community.utils.calendar.CalendarEventsUtils
import com.netease.community.utils.calendar.CalendarRemind
import com.netease.newsreader.common.base.activity.FragmentActivity
import org.json.JSONObject

/**
 * 日历提醒
 *
 * 对应 JS 协议：
 * - moduleName: calendarRemind
 * - directive: add（添加提醒）；remove（按 id 删除提醒）；check（按 id 查询提醒是否存在）
 *
 * [回调]
 * { "status": "success | fail" }，add 成功时附带日历系统返回的 "id"
 *
 * 注意事项：
 * - 需要日历权限
 */
@StabilityInferred(parameters = 1)
class CalendarRemind2 : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "app"
    }

    override fun getModuleName(): String {
        return "calendarRemind"
    }

    /**
     * Params that cannot be mapped, or that lack directive, fail at once. A directive other than
     * the three below matches no branch and gets no callback.
     */
    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val calendarRemind = params.toObject(CalendarRemind::class.java)
        val directive = calendarRemind?.directive
        if (calendarRemind == null || directive == null) {
            callback(CallResult.failure("参数异常"))
            return
        }
        when (directive) {
            "check" -> {
                val json = JSONObject()
                // The cast requires the host activity to be the FragmentActivity type imported
                // here, or it throws ClassCastException. The reply is sent from the lambda, not
                // from this method.
                PermissionConfigManager.checkScenePermission(
                    SceneConfig.CALENDAR_TRACK,
                    activity as FragmentActivity
                ) { permissionConfig, scene ->
                    hasEvent(calendarRemind, json, callback, permissionConfig, scene)
                }
            }

            "add" -> {
                val json = JSONObject()
                PermissionConfigManager.checkScenePermission(
                    SceneConfig.CALENDAR_TRACK,
                    activity as FragmentActivity
                ) { permissionConfig, scene ->
                    addEvent(calendarRemind, json, callback, permissionConfig, scene)
                }
            }

            "remove" -> {
                val json = JSONObject()
                PermissionConfigManager.checkScenePermission(
                    SceneConfig.CALENDAR_TRACK,
                    activity as FragmentActivity
                ) { permissionConfig, scene ->
                    deleteEvent(calendarRemind, json, callback, permissionConfig, scene)
                }
            }
        }
    }

    /**
     * Adds the reminder and reports its new id. A null title becomes an empty string. Start and
     * end times go through parseDefaultTime, endDate goes through toIcsTimestamp, and freq and
     * byRule pass through unchanged. A permission other than CALENDAR produces no callback.
     */
    private fun addEvent(
        calendarRemind: CalendarRemind,
        json: JSONObject,
        callback: (CallResult) -> Unit,
        permissionConfig: PermissionConfig,
        scene: SceneConfig
    ) {
        if (permissionConfig == PermissionConfig.CALENDAR) {
            if (scene.enable) {
                val result = CalendarEventsUtils.addEvent(
                    activity,
                    calendarRemind.title ?: "",
                    calendarRemind.message,
                    TimeUtils.parseDefaultTime(calendarRemind.startTime),
                    TimeUtils.parseDefaultTime(calendarRemind.endTime),
                    TimeUtils.toIcsTimestamp(calendarRemind.endDate),
                    calendarRemind.freq,
                    calendarRemind.byRule
                )
                // An empty or null result from addEvent counts as failure, so only a non-empty id
                // reaches the page.
                if (TextUtils.isEmpty(result)) {
                    json.put("status", "fail")
                    callback(CallResult.ofObject(json))
                } else {
                    json.put("status", "success")
                    json.put("id", result)
                    callback(CallResult.ofObject(json))
                }
            } else {
                json.put("status", "fail")
                callback(CallResult.ofObject(json))
            }
        }
    }

    /**
     * Reports success only when CalendarEventsUtils finds an event with the given id.
     */
    private fun hasEvent(
        calendarRemind: CalendarRemind,
        json: JSONObject,
        callback: (CallResult) -> Unit,
        permissionConfig: PermissionConfig,
        scene: SceneConfig
    ) {
        if (permissionConfig == PermissionConfig.CALENDAR) {
            if (scene.enable) {
                // A missing or non-numeric id such as "abc" becomes 0L and is looked up as is;
                // "42" becomes 42L.
                val id = calendarRemind.id?.toLongOrNull() ?: 0L
                if (CalendarEventsUtils.eventExists(activity, id)) {
                    json.put("status", "success")
                    callback(CallResult.ofObject(json))
                } else {
                    json.put("status", "fail")
                    callback(CallResult.ofObject(json))
                }
            } else {
                json.put("status", "fail")
                callback(CallResult.ofObject(json))
            }
        }
    }

    /**
     * Deletes the event with the given id, parsed as in hasEvent. Reports success only when
     * deleteEvent returns true.
     */
    private fun deleteEvent(
        calendarRemind: CalendarRemind,
        json: JSONObject,
        callback: (CallResult) -> Unit,
        permissionConfig: PermissionConfig,
        scene: SceneConfig
    ) {
        if (permissionConfig == PermissionConfig.CALENDAR) {
            if (scene.enable) {
                val id = calendarRemind.id?.toLongOrNull() ?: 0L
                if (CalendarEventsUtils.deleteEvent(activity, id)) {
                    json.put("status", "success")
                    callback(CallResult.ofObject(json))
                } else {
                    json.put("status", "fail")
                    callback(CallResult.ofObject(json))
                }
            } else {
                json.put("status", "fail")
                callback(CallResult.ofObject(json))
            }
        }
    }
}
