/*
 * Serves calendar reminder calls from the app platform by parsing the parameters into a
 * CalendarRemind and branching on its directive: add, remove or check. Each directive first asks
 * PermissionConfigManager for the calendar-track scene permission through the hosting activity.
 * Only inside that permission callback does it call CalendarEventsUtils and reply with a JSON
 * object whose status is "success" or "fail". Bad parameters and unknown directives produce an
 * error result. A refused permission or a failed calendar operation still comes back as a success
 * result carrying status "fail", so callers must read the status field.
 */
package com.netease.community.multiplatform.protocol.impl.app

import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import com.netease.community.biz.permission.config.PermissionConfig
import com.netease.community.biz.permission.config.PermissionConfigManager
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.community.multiplatform.protocol.core.NtesAbsProtocol
import com.netease.community.utils.calendar.CalendarEventsUtils
import com.netease.community.utils.calendar.CalendarRemind
import com.netease.newsreader.common.base.activity.FragmentActivity
import bridge.ParamsParser
import bridge.ProtocolResult
import org.json.JSONObject
import timeutil.TimeParser

@StabilityInferred(parameters = 0)
class NtesAppCalendarRemindProtocol : NtesAbsProtocol() {

    override fun getProtocolName(): String = "calendarRemind"

    override fun getPlatformType(): String = "app"

    override fun handleProtocol(params: JSONObject, callback: (ProtocolResult) -> Unit) {
        // The parse may return null, and a parsed remind may lack a directive; the single check
        // below turns either case into the same error reply.
        val remind: CalendarRemind? = ParamsParser.parse(params, CalendarRemind::class.java)
        val directive = remind?.directive
        if (remind == null || directive == null) {
            callback(ProtocolResult.error("参数异常"))
        } else {
            when (directive) {
                "add" -> {
                    val result = JSONObject()
                    // The reply is sent only when the callback reports PermissionConfig.CALENDAR;
                    // for any other config this lambda sends nothing, and the caller receives no
                    // answer.
                    PermissionConfigManager.requestScenePermission(SceneConfig.CALENDAR_TRACK, getActivity() as FragmentActivity) { config, scene ->
                        if (config == PermissionConfig.CALENDAR) {
                            if (scene.enable) {
                                // A missing title becomes an empty string, while the message,
                                // recurrence frequency and rule pass through unchanged; start and
                                // end times and the end date go through TimeParser first.
                                val eventId = CalendarEventsUtils.addEvent(
                                        getActivity(),
                                        remind.title ?: "",
                                        remind.message,
                                        TimeParser.parseTime(remind.startTime),
                                        TimeParser.parseTime(remind.endTime),
                                        TimeParser.parseDate(remind.endDate),
                                        remind.freq,
                                        remind.byRule
                                )
                                // TextUtils.isEmpty is true for both null and "", so either kind
                                // of returned id counts as a failed add and no id is sent back.
                                if (TextUtils.isEmpty(eventId)) {
                                    result.put("status", "fail")
                                    callback(ProtocolResult.success(result))
                                } else {
                                    result.put("status", "success")
                                    result.put("id", eventId)
                                    callback(ProtocolResult.success(result))
                                }
                            } else {
                                // The permission scene is disabled, so the calendar is never
                                // touched; this is still a success result, and only its status
                                // marks the failure.
                                result.put("status", "fail")
                                callback(ProtocolResult.success(result))
                            }
                        }
                    }
                }
                "remove" -> {
                    val result = JSONObject()
                    PermissionConfigManager.requestScenePermission(SceneConfig.CALENDAR_TRACK, getActivity() as FragmentActivity) { config, scene ->
                        if (config == PermissionConfig.CALENDAR) {
                            if (scene.enable) {
                                // The id arrives as a string and is turned into a Long; a missing
                                // or non-numeric id such as "abc" becomes 0, while "42" becomes
                                // 42.
                                if (CalendarEventsUtils.deleteEvent(getActivity(), remind.id?.toLongOrNull() ?: 0)) {
                                    result.put("status", "success")
                                    callback(ProtocolResult.success(result))
                                } else {
                                    result.put("status", "fail")
                                    callback(ProtocolResult.success(result))
                                }
                            } else {
                                result.put("status", "fail")
                                callback(ProtocolResult.success(result))
                            }
                        }
                    }
                }
                "check" -> {
                    val result = JSONObject()
                    PermissionConfigManager.requestScenePermission(SceneConfig.CALENDAR_TRACK, getActivity() as FragmentActivity) { config, scene ->
                        if (config == PermissionConfig.CALENDAR) {
                            if (scene.enable) {
                                // For check, status "success" means an event with the parsed id
                                // exists; if it does not, or the id fell back to 0, the status is
                                // "fail".
                                if (CalendarEventsUtils.hasEvent(getActivity(), remind.id?.toLongOrNull() ?: 0)) {
                                    result.put("status", "success")
                                    callback(ProtocolResult.success(result))
                                } else {
                                    result.put("status", "fail")
                                    callback(ProtocolResult.success(result))
                                }
                            } else {
                                result.put("status", "fail")
                                callback(ProtocolResult.success(result))
                            }
                        }
                    }
                }
                else -> callback(ProtocolResult.error("参数异常"))
            }
        }
    }

}
