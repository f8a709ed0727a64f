/*
 * Builds React Native monitoring records of type GotG2Report.RNMonitorInfo from several input
 * shapes and posts each one to the app's performance endpoint. The inputs are a performance map,
 * an org.json object, a fastjson statistics object, plain debug text and bundle error codes. Every
 * path ends in sendToServer, which wraps the record with device and app metadata, serializes it
 * and enqueues an HTTP POST. submitPerformance and submitFromJson only enqueue their work through
 * Core.task(), while reportDebug, reportBundleError and reportStatistics build and send in the
 * calling code. Each call builds fresh objects, so no state carries over between reports.
 */
package com.netease.community.multiplatform.rn

import android.text.TextUtils
import app.util3.JsonUtils
import app.config2.UrlConstants
import app.net.NetworkUtils
import app.util3.SystemUtils
import app.util.JsonUtils as JsonConverter
import app.sysinfo.SystemUtils2
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.netease.cloudmusic.reactnative.RNBundleLoader
import com.netease.cm.core.Core
import com.netease.gotg.v2.GotG2Report
import com.netease.newsreader.support.IdInterface.IGsonBean
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.URLEncoder

class NtesRNMonitor {

    companion object Reporter {
        private fun reportPerformance(map: Map<String, Any?>) {
            // Returns without sending anything when the map has no rnModuleName entry or its value
            // is null.
            val bundleModuleName = map["rnModuleName"] ?: return
            // The stageData value is stringified with toString() and parsed through a Gson
            // TypeToken into stage entries, each holding a stage name and its duration.
            val rnStageDataEntities: List<RNSDKStageEntity> = JsonUtils.fromJsonToken(map["stageData"].toString(), object : TypeToken<List<RNSDKStageEntity>>() {})
            val report = GotG2Report.RNMonitorInfo()
            report.product = "community"
            report.textUrl = map["rnUrl"]?.toString()
            report.moduleName = bundleModuleName.toString()
            report.type = "performance"
            report.totalTime = map["total"]?.toString()?.toDouble() ?: 0.0
            report.statusType = map["stageType"]?.toString()
            report.bundleSource = map["bundleSource"]?.toString()
            report.bundleVersion = map["bundleVersion"]?.toString()
            for (entity in rnStageDataEntities) {
                // Each known stage name fills its own timing field, and unknown names are skipped.
                // A null duration becomes 0.0, and if a name appears twice the later entry
                // overwrites the earlier one.
                when (entity.name) {
                    "loadBundle" -> report.loadBundleTime = entity.during ?: 0.0
                    "responding" -> report.responseTime = entity.during ?: 0.0
                    "createContext" -> report.createContextTime = entity.during ?: 0.0
                    "attachRoot" -> report.attachRootTime = entity.during ?: 0.0
                    "render" -> report.renderTime = entity.during ?: 0.0
                }
            }
            // Only stage type "004" gets an LCP category; every other stage type leaves category
            // untouched.
            if (report.statusType == "004") {
                var category = ""
                try {
                    // lcpElement is nested twice: the outer JSON object has an lcpElement field
                    // that is itself a JSON string, and that inner object's XPath field holds the
                    // element path.
                    val lcpObject = map["lcpElement"]?.toString()?.let { JSON.parseObject(it) }
                    val lcpComponent = lcpObject?.getString("lcpElement")
                    val lcpObj = lcpComponent?.let { JSON.parseObject(it) }
                    val lcpElementString = lcpObj?.getString("XPath")
                    val lcpElement = lcpElementString ?: ""
                    // The first matching substring decides. For example, an XPath ending in
                    // ".../ReactTextView" gives "text", while a missing XPath becomes "" and gives
                    // "unknow".
                    if (lcpElement.contains("ReactImageView")) {
                        category = "image"
                    } else if (lcpElement.contains("ReactTextView")) {
                        category = "text"
                    } else if (lcpElement.contains("ReactWebView")) {
                        category = "webview"
                    } else if (lcpElement.contains("ReactView")) {
                        category = "view"
                    } else {
                        category = "unknow"
                    }
                } catch (e: Exception) {
                    // On a parse error the category stays "", and that empty value is still
                    // assigned to the report.
                    RNHostManager.logInfo(RNHostManager.TAG, "Parse lcpElement error: " + e.message)
                }
                report.category = category
            }

            sendToServer(report)

            // A copy made with cloneNew is retyped as "lcp" and carries the whole input map as
            // JSON in message. Each performance call therefore produces two POSTs.
            val messageInfo = report.cloneNew()
            messageInfo.type = "lcp"
            messageInfo.message = JsonConverter.toJsonStringOrNull(map)
            sendToServer(messageInfo)
        }

        /**
         * optString returns "" for missing keys and optDouble falls back to 0.0, so a sparse
         * object still yields a complete record. Product is "newsapp" here, unlike the "community"
         * used by the other builders.
         */
        private fun reportFromJson(obj: org.json.JSONObject) {
            val report = GotG2Report.RNMonitorInfo()
            report.product = "newsapp"
            report.type = obj.optString("type")
            report.statusType = obj.optString("statusType")
            report.message = obj.optString("message")
            report.loadBundleTime = obj.optDouble("loadBundleTime", 0.0)
            report.responseTime = obj.optDouble("responseTime", 0.0)
            report.createContextTime = obj.optDouble("createContextTime", 0.0)
            report.attachRootTime = obj.optDouble("attachRootTime", 0.0)
            report.renderTime = obj.optDouble("renderTime", 0.0)
            report.totalTime = obj.optDouble("totalTime", 0.0)
            report.textUrl = obj.optString("textUrl")
            report.moduleName = obj.optString("moduleName")
            sendToServer(report)
        }

        /**
         * Wraps one monitor record with device info (system, network, device id) and app info
         * (fixed product id "6", version, build code, channel), then posts it. Any Throwable
         * raised while building or enqueuing is caught and logged, so callers never see a failure.
         */
        private fun sendToServer(rnMonitorInfo: GotG2Report.RNMonitorInfo) {
            try {
                val common = GotG2Report.Common()
                common.system = SystemUtils.getDeviceDescription()
                common.network = NetworkUtils.getNetworkTypeName()
                common.deviceId = SystemUtils2.getDeviceId()

                val app = GotG2Report.App()
                app.productId = "6"
                app.version = SystemUtils.getAppVersion()
                app.build = SystemUtils.getAppVersionCode().toString()
                app.channel = SystemUtils.getChannel()

                val report = GotG2Report()
                report.common = common
                report.app = app
                report.rnMonitorInfo = rnMonitorInfo

                val str = JsonUtils.toJsonWithAdapters(report)
                // The JSON is URL-encoded before being sent under an application/json media type,
                // so the body is percent-encoded text; for example, "{" is sent as "%7B".
                val content = URLEncoder.encode(str, "UTF-8")
                val mediaType = "application/json".toMediaType()
                val body = content.toRequestBody(mediaType)

                val request2 = Request.Builder()
                        .url(UrlConstants.appV2PerformanceUrl)
                        .post(body)
                        .build()
                // The request is enqueued rather than executed inline, and its response is not
                // read.
                Core.http().call(request2).enqueue()
            } catch (e: Throwable) {
                RNHostManager.logInfo(RNHostManager.TAG, "sendToServer error: " + e.message)
            }
        }

        fun reportDebug(msg: String) {
            val debugInfo = GotG2Report.RNMonitorInfo()
            debugInfo.product = "community"
            debugInfo.type = "debug"
            debugInfo.message = msg
            sendToServer(debugInfo)
        }

        fun reportBundleError(moduleName: String, errorCode: Int, router: String) {
            val errorInfo = GotG2Report.RNMonitorInfo()
            errorInfo.product = "community"
            errorInfo.moduleName = moduleName
            errorInfo.type = "active"
            // The numeric errorCode is turned into a name through RNBundleLoader and prefixed with
            // "BundleError:".
            errorInfo.message = "BundleError:" + RNBundleLoader.getErrorCodeName(errorCode)
            sendToServer(errorInfo)
        }

        fun submitPerformance(data: Map<String, Any?>) {
            // Stage parsing and both sends happen inside the enqueued task rather than in the
            // caller.
            Core.task().call {
                reportPerformance(data)
            }.enqueue()
        }

        fun submitFromJson(params: org.json.JSONObject) {
            Core.task().call {
                reportFromJson(params)
            }.enqueue()
        }

        fun reportStatistics(jsonObject: com.alibaba.fastjson.JSONObject) {
            RNHostManager.logInfo(RNHostManager.TAG, "reportStatistics:" + jsonObject)
            // The type is compared case-insensitively below, so "Exception" and "exception" take
            // the same branch.
            val type = jsonObject.getString("type")

            val report = GotG2Report.RNMonitorInfo()
            report.product = "community"
            val url = jsonObject.getString("url")
            val moduleName = jsonObject.getString("moduleName")
            report.textUrl = url
            report.moduleName = moduleName
            if ("exception".equals(type, ignoreCase = true)) {
                report.type = "error"
                // statusType keeps the incoming spelling of type, while the record type becomes
                // "error".
                report.statusType = type
                report.message = jsonObject.getString("stacktrace")
            } else if ("active".equals(type, ignoreCase = true)) {
                val tags = jsonObject.getString("tags")
                // An active event with tags is reported only for the three empty-screen tags. Any
                // other tag leaves the type unassigned, so the final type check decides whether it
                // is sent.
                if (!TextUtils.isEmpty(tags)) {
                    val tagsObj = JSON.parseObject(tags)
                    val tag = tagsObj.getString("type")
                    if ("rn_root_view_is_null" == tag || "rn_root_view_is_empty" == tag || "rn_screen_is_empty" == tag) {
                        report.type = "active"
                        report.statusType = "EmptyScreenError"
                        report.message = jsonObject.toString()
                        report.category = tag
                        val reportUrl = tagsObj.getString("reportUrl")
                        // A missing reportUrl is stored as "" rather than null.
                        report.imgUrl = reportUrl?:""
                    }
                } else {
                    report.type = "active"
                    report.statusType = "Other"
                    report.message = jsonObject.toString()
                }           
            } else if ("preload".equals(type, ignoreCase = true)) {
                report.type = "preload"
                report.message = jsonObject.getString("errorCode")
            } else if ("update".equals(type, ignoreCase = true)) {
                report.type = "update"
                report.message = jsonObject.getString("errorCode")
            } else {
                report.type = type
                // The message falls back from message to errorCode to the whole object's JSON
                // text.
                report.message = jsonObject.getString("message")
                        ?: jsonObject.getString("errorCode")
                        ?: jsonObject.toString()
                val bundleVersion = jsonObject.getString("bundleVersion")?: ""
                // A blank or missing bundleVersion leaves the field at its default.
                if (bundleVersion != "") {
                    report.bundleVersion = bundleVersion
                }
                // Timings arrive as strings; missing values give 0.0, and non-numeric text throws
                // NumberFormatException.
                report.loadBundleTime = jsonObject.getString("loadTime")?.toDouble() ?: 0.0
                report.renderTime = jsonObject.getString("renderTime")?.toDouble() ?: 0.0
                report.totalTime = jsonObject.getString("totalTime")?.toDouble() ?: 0.0
            }
            // Records whose type ended up empty or null are dropped. For example, an input with no
            // "type" key goes to the final branch, which sets the type to null, so nothing is
            // sent.
            if (!TextUtils.isEmpty(report.type)) {
                sendToServer(report)
            }
        }
    }

    /**
     * One stage entry parsed by Gson from stageData. The name selects which timing field receives
     * the duration; the type field is not read by the monitor.
     */
    data class RNSDKStageEntity(
        val during: Double?,
        val name: String?,
        val type: String?
    ) : IGsonBean
}
