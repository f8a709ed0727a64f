/*
 * Builds monitoring payloads for React Native pages and hands them to reporting services looked up
 * in ServiceRegistry on every call. Most page-level reporters build a JSON object and pass it
 * through sendReport, which adds the shared device and SDK fields, splits the module name and
 * calls MonitorReporter.reportJson. The other reporters call MonitorReporter.reportMonitor with a
 * sample rate that is either fixed or read from ConfigProvider, falling back to a built-in
 * default. The object keeps no state. Whenever a looked-up service is missing, the `?.` calls mean
 * that report is skipped without any error.
 */
package com.netease.cloudmusic.reactnative

import android.os.Build
import app.util.DebugModeChecker
import app.util.JsonUtils
import bridge.ConfigProvider
import bridge.EnvironmentProvider
import bridge.EventReporter
import bridge.MonitorReporter
import bridge.ServiceRegistry
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.netease.cloudmusic.module.reactnative.RNConst
import com.netease.cloudmusic.reactnative.bundle.BundleCacheManager
import com.netease.cloudmusic.reactnative.service.MonitorLevel

class ReactNativeMonitor {

	companion object {
		/**
		 * Adds fields shared by every payload: SDK version, brand, model, dev/prod env and a fixed
		 * mspm tag. basicVersion is added only for a non-null moduleName, and is "" when the
		 * bundle cache returns nothing. The request reporters pass null, so their payloads never
		 * carry basicVersion.
		 */
		private fun appendCommonInfo(jsonObject: JSONObject, moduleName: String?) {
			jsonObject.put("sdkVersion", RNConst.sdkVersion)
			moduleName?.let {
				jsonObject.put("basicVersion", BundleCacheManager.getBundleFromCache(it, true)?.getBasicVersion() ?: "")
			}
			jsonObject.put("brand", Build.BRAND ?: "unknown")
			jsonObject.put("model", Build.MODEL ?: "unknown")
			jsonObject.put("env", if (DebugModeChecker.isDebugMode()) "dev" else "prod")
			jsonObject.put("mspm", "ReactNativeApplication")
		}

		/**
		 * JsonUtils.buildJsonObject takes alternating key/value varargs, so the map is flattened
		 * first; for example {a=1, b=2} becomes "a","1","b","2". A null map leaves out queryParams
		 * entirely. requestUrl is always written.
		 */
		private fun appendRequestParams(jsonObject: JSONObject, queryParams: Map<String, String>?, requestUrl: String) {
			queryParams?.let {
				val queryParamsKeyValue = mutableListOf<String>()
				for (entry in it) {
					queryParamsKeyValue.add(entry.key)
					queryParamsKeyValue.add(entry.value)
				}
				jsonObject["queryParams"] = JsonUtils.buildJsonObject(*queryParamsKeyValue.toTypedArray())
			}
			jsonObject["requestUrl"] = requestUrl
		}

		/**
		 * The url is passed through as given here, with no truncation, unlike most public
		 * reporters.
		 */
		private fun reportActiveEvent(moduleName: String, url: String, message: String, tags: String, level: String, bundleVersion: String) {
			val jsonObject = JsonUtils.buildJsonObject(
				"url", url, "type", "active", "level", level,
				"message", message, "bundleVersion", bundleVersion, "tags", tags
			)
			sendReport(moduleName, jsonObject)
		}

		/**
		 * The bundle cache lookup in appendCommonInfo receives the full name, suffix included. The
		 * reported name is split on the last '@'. "home@banner" gives moduleName "home" and
		 * subcomponent "banner". "home@" gives only "home", because the empty suffix is skipped.
		 * "a@b@c" gives "a@b" and "c".
		 */
		private fun sendReport(moduleName: String, jsonObject: JSONObject) {
			appendCommonInfo(jsonObject, moduleName)
			jsonObject["moduleName"] = if (moduleName.contains("@")) moduleName.substringBeforeLast("@") else moduleName
			if (moduleName.contains("@")) {
				val subcomponent = moduleName.substringAfterLast("@")
				if (!subcomponent.isNullOrEmpty()) {
					jsonObject["subcomponent"] = subcomponent
				}
			}
			ServiceRegistry.getService(MonitorReporter::class.java)?.reportJson(jsonObject)
		}


		/**
		 * Keeps at most the first 1000 characters; a 1500-character URL comes back as its first
		 * 1000, and shorter strings are returned unchanged.
		 */
		fun String.truncateTo1000(): String {
			return if (length > 1000) substring(0, 1000) else this
		}

		/**
		 * 上传rn bundle 下载加载错误数据
		 */
		fun reportBundleError(moduleName: String, bundleErrorBean: BundleErrorInfo) {
			// If serialization throws, the exception is rethrown in debug mode and the report is
			// dropped in release. A null result is also dropped.
			val bundleErrorJson = try {
				JSON.toJSON(bundleErrorBean)
			} catch (ex: Throwable) {
				if (DebugModeChecker.isDebugMode()) throw ex
				return
			} ?: return
			// Common info goes inside the same object that wraps the serialized bean. That object
			// is then sent under the "bundleErrorInfo" key, so the bean ends up nested two levels
			// deep.
			val jsonObject = JsonUtils.buildJsonObject("bundleErrorInfo", bundleErrorJson).apply {
				appendCommonInfo(this, moduleName)
			}
			// 0.001 is used both as the config default and when no ConfigProvider is registered.
			// The request reporters read the same config key.
			val sampleRate = ServiceRegistry.getService(ConfigProvider::class.java)?.getConfigValue(0.001, "reactNative#rnApiSampleRate") ?: 0.001
			ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor("RnBundleError", sampleRate, MonitorLevel.WARN, "moduleName", moduleName, "bundleErrorInfo", jsonObject)
		}

		/**
		 * 上传退级页异常数据
		 */
		fun reportDemoteError(moduleName: String, url: String, errCode: Int, errTitle: String, errorMsg: String? = null) {
			// An empty errTitle becomes "UNKNOWN_<code>", so errCode 404 gives "UNKNOWN_404". A
			// null or empty errorMsg becomes "no detail message".
			val jsonObject = JsonUtils.buildJsonObject(
				"url", url.truncateTo1000(),
				"type", "demote",
				"error", errTitle.ifEmpty { "UNKNOWN_$errCode" },
				"error_msg", if (errorMsg.isNullOrEmpty()) "no detail message" else errorMsg
			)
			sendReport(moduleName, jsonObject)
		}

		/**
		 * 上传白屏数据
		 */
		fun reportEmptyScreen(
			moduleName: String,
			component: String,
			bundleVersion: String,
			isEmptyView: String,
			uploadUrl: String?,
			color: String,
			percent: Float,
			retryCount: Int,
			isDowngrade: Boolean,
			resumeCount: Int,
			pauseCount: Int,
			duration: Long
		) {
			// Delegates with the fixed type "rn_screen_is_empty" and an empty lcpInfo.
			reportEmptyScreenDetail("rn_screen_is_empty", moduleName, component, bundleVersion, isEmptyView, uploadUrl, color, percent, retryCount, isDowngrade, resumeCount, pauseCount, duration, "")
		}

		/**
		 * 上传白屏数据
		 */

		fun reportEmptyScreenDetail(
			type: String,
			moduleName: String,
			component: String,
			bundleVersion: String,
			isEmptyView: String,
			uploadUrl: String?,
			color: String,
			percent: Float,
			retryCount: Int,
			isDowngrade: Boolean,
			resumeCount: Int,
			pauseCount: Int,
			duration: Long,
			lcpInfo: String
		) {
			// Each empty-screen event is sent twice. The first copy goes through
			// reportActiveEvent, with component as the url, level "error", and the details
			// serialized into the "tags" string. The second goes to EventReporter as a map that
			// carries neither isEmptyView nor color.
			reportActiveEvent(
				moduleName,
				component,
				"EmptyScreenError",
				JsonUtils.buildJsonObject(
					"type", type,
					"reportUrl", uploadUrl,
					"isEmptyView", isEmptyView,
					"color", color,
					"retryCount", retryCount,
					"percent", percent,
					"isDowngrade", isDowngrade,
					"resumeCount", resumeCount,
					"pauseCount", pauseCount,
					"duration", duration,
					"lcpInfo", lcpInfo,
				).toString(),
				"error",
				bundleVersion
			)
			val service = ServiceRegistry.getService(EventReporter::class.java)
			service?.reportModuleEvent(
				moduleName, component, bundleVersion,
				mapOf(
					"type" to type,
					"message" to "EmptyScreenError",
					"reportUrl" to uploadUrl,
					"percent" to percent,
					"retryCount" to retryCount,
					"isDowngrade" to isDowngrade,
					"resumeCount" to resumeCount,
					"pauseCount" to pauseCount,
					"duration" to duration,
					"lcpInfo" to lcpInfo,
				)
			)
		}


		/**
		 * 上传JS未知异常stacktrace数据
		 */
		fun reportException(moduleName: String, stacktrace: String, address: String, bundleVersion: String?, url: String?) {
			// A null bundleVersion is passed through as is, and a null url becomes "". The
			// stacktrace is not truncated.
			val jsonObject = JsonUtils.buildJsonObject(
				"type", "exception", "stacktrace", stacktrace, "address", address,
				"bundleVersion", bundleVersion, "url", (url?.truncateTo1000() ?: "")
			)
			sendReport(moduleName, jsonObject)
		}

		/**
		 * Has the same shape as an active event, but with level "info" and no bundleVersion field.
		 */
		fun reportInfo(moduleName: String, url: String, message: String, tags: String) {
			val jsonObject = JsonUtils.buildJsonObject(
				"url", url.truncateTo1000(), "type", "active", "level", "info",
				"message", message, "tags", tags
			)
			sendReport(moduleName, jsonObject)
		}

		/**
		 * 上传首屏异常检测数据
		 */
		fun reportLcpError(moduleName: String, msg: Map<String, Any>) {
			// msg is sent as its Map.toString() text, not as JSON. The default rate is 0.0001 when
			// config or the provider is absent.
			val sampleRate = ServiceRegistry.getService(ConfigProvider::class.java)?.getConfigValue(0.0001, "reactNative#lcpErrorSampleRate") ?: 0.0001
			ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor("LcpError", sampleRate, MonitorLevel.WARN, "moduleName", moduleName, "msg", msg.toString())
		}

		/**
		 * 上报首屏加速异常
		 */
		fun reportLcpErrorOpt(moduleName: String, msg: Map<String, Any>) {
			// Uses the same pattern as reportLcpError, but under its own config key and with a
			// default rate of 0.1.
			val sampleRate = ServiceRegistry.getService(ConfigProvider::class.java)?.getConfigValue(0.1, "reactNative#lcpErrorOptSampleRate") ?: 0.1
			ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor("LcpErrorOpt", sampleRate, MonitorLevel.WARN, "moduleName", moduleName, "msg", msg.toString())
		}

		/**
		 * 上传安装离线包错误数据
		 */
		fun reportOfflinePackageError(moduleName: String, stacktrace: String) {
			// Sent at rate 1.0, with the stacktrace stored under the "MandatoryUpdateError" key.
			ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor("OfflinePackageError", 1.0, MonitorLevel.INFO, "moduleName", moduleName, "MandatoryUpdateError", stacktrace)
		}

		/**
		 * 上传补丁下载加载错误数据
		 */
		fun reportPatchError(moduleName: String, url: String, error: String) {
			// status is 1 when error is empty and 0 otherwise.
			val jsonObject = JsonUtils.buildJsonObject(
				"url", url.truncateTo1000(), "type", "patch", "error", error,
				"status", if (error.isEmpty()) 1 else 0
			)
			sendReport(moduleName, jsonObject)
		}

		/**
		 * 上传RN渲染次数数据
		 */
		fun reportRenderEnd(moduleName: String, url: String, loadTime: Long, renderTime: Long, totalTime: Long, backgroundRender: Boolean = false, bundleVersion: String? = "", isAutoSplit: Boolean = false) {
			// Every timing is sent as given, and a null bundleVersion is passed through.
			val jsonObject = JsonUtils.buildJsonObject(
				"url", url.truncateTo1000(),
				"type", "renderEnd",
				"loadTime", loadTime,
				"renderTime", renderTime,
				"totalTime", totalTime,
				"backgroundRender", backgroundRender,
				"bundleVersion", bundleVersion,
				"isAutoSplit", isAutoSplit
			)
			sendReport(moduleName, jsonObject)
		}

		/**
		 * Reports the start of a JS engine, with the same timings as a render end.
		 */
		fun reportEngineStart(moduleName: String, url: String, loadTime: Long, renderTime: Long, totalTime: Long) {
			val jsonObject = JsonUtils.buildJsonObject(
				"url", url.truncateTo1000(),
				"type", "engineStart",
				"loadTime", loadTime,
				"renderTime", renderTime,
				"totalTime", totalTime
			)
			sendReport(moduleName, jsonObject)
		}

		/*
		 * 上报RN网络请求错误信息
		 *@param bizName 业务名
		 *@param requestUrl 请求路径
		 *@param queryParams 请求参数
		 *@param errCode 错误码
		 *@param msg  错误信息
		 *@param rate 采样率
		 */
		fun reportRequestError(bizName: String, requestUrl: String, queryParams: Map<String, String>?, errCode: Int, msg: String?, rate: Double? = null) {
			// A caller-supplied rate takes precedence. For example, rate 0.5 is used as 0.5, while
			// null falls back to config or 0.001. message is added only when non-empty. netStatus
			// is -1 when no EnvironmentProvider is registered.
			val jsonObject = JSONObject()
			appendRequestParams(jsonObject, queryParams, requestUrl)
			appendCommonInfo(jsonObject, null)
			jsonObject["errCode"] = errCode
			msg?.let {
				if (it.isNotEmpty()) {
					jsonObject["message"] = it
				}
			}
			val netStatus = ServiceRegistry.getService(EnvironmentProvider::class.java)?.getPriority() ?: -1
			val realRate = if (rate != null) {
				rate
			} else {
				val config = ServiceRegistry.getService(ConfigProvider::class.java)?.getConfigValue(0.001, "reactNative#rnApiSampleRate") ?: 0.001
				config
			}
			ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor(bizName, realRate, MonitorLevel.WARN, "requestInfo", jsonObject, "netStatus", netStatus)
		}

		/*
		 * 上报RN网络请求信息
		 *@param bizName 业务名
		 *@param requestUrl 请求路径
		 *@param queryParams 请求参数
		 */
		fun reportRequestInfo(bizName: String, requestUrl: String, queryParams: Map<String, String>?) {
			// Sent at INFO level with only the request params and common info, and without errCode
			// or netStatus.
			val jsonObject = JSONObject()
			appendRequestParams(jsonObject, queryParams, requestUrl)
			appendCommonInfo(jsonObject, null)
			val sampleRate = ServiceRegistry.getService(ConfigProvider::class.java)?.getConfigValue(0.001, "reactNative#rnApiSampleRate") ?: 0.001
			ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor(bizName, sampleRate, MonitorLevel.INFO, "requestInfo", jsonObject)
		}

		/*
		 *上报smartBundle 错误
		 *@param tags A set of tags(map structure, K, V part)
		 */
		fun reportSmartBundleError(vararg tags: Any) {
			// Caller tags are spread straight into reportMonitor as key/value varargs at rate 1.0.
			ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor("smartBundleError", 1.0, MonitorLevel.INFO, *tags)
		}

		/*
		 * 上报LoadSoException
		 */
		fun reportRnLoadSoError(stacktrace: String) {
			// Sent at rate 1.0 and ERROR level.
			ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor("RNLoadSoException", 1.0, MonitorLevel.ERROR, "stacktrace", stacktrace)
		}

		/*
		 * 上报开始RN渲染数据
		 */
		fun reportStart(moduleName: String, url: String, backgroundRender: Boolean) {
			val jsonObject = JsonUtils.buildJsonObject("url", url.truncateTo1000(), "type", "start", "backgroundRender", backgroundRender)
			sendReport(moduleName, jsonObject)
		}

		/*
		 * 上报Bundle升级告警数据
		 */
		fun reportBundleUpdate(moduleName: String, type: String, version: String?, fullUrl: String?, errorCode: String?) {
			// Every value is caller-supplied and may be null, and fullUrl is not truncated.
			val jsonObject = JsonUtils.buildJsonObject("type", type, "version", version, "downloadUrl", fullUrl, "errorCode", errorCode)
			sendReport(moduleName, jsonObject)
		}

		/**
		 * 上报RN网络请求错误信息,根据云控 rnBundle#logConfig 配置,决定是否上报
		 *@param bizName 业务名
		 *@param requestUrl 请求路径
		 *@param queryParams 请求参数
		 *@param errCode 错误码
		 *@param msg  错误信息
		 */
		fun reportRequestErrorWithLogConfig(bizName: String, requestUrl: String, queryParams: Map<String, String>?, errCode: Int, msg: String?) {
			// The stored config defaults to an empty JSONObject. fastjson's getBoolean returns
			// null for a missing "enable", in which case nothing is reported. A missing
			// "sampleRate" falls back to 0.001.
			val config = ServiceRegistry.getService(ConfigProvider::class.java)?.getStoredValue(JSONObject(), "rnBundle#logConfig")
			config?.getBoolean("enable")?.let { enabled ->
				if (enabled) {
					val sampleRate = config.getDouble("sampleRate") ?: 0.001
					val jsonObject = JSONObject()
					appendRequestParams(jsonObject, queryParams, requestUrl)
					appendCommonInfo(jsonObject, null)
					jsonObject["errCode"] = errCode
					msg?.let {
						if (it.isNotEmpty()) {
							jsonObject["message"] = it
						}
					}
					// The payload is built the same way as in reportRequestError, but the rate
					// always comes from logConfig.
					val netStatus = ServiceRegistry.getService(EnvironmentProvider::class.java)?.getPriority() ?: -1
					ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor(bizName, sampleRate, MonitorLevel.WARN, "requestInfo", jsonObject, "netStatus", netStatus)
				}
			}
		}

		/*
		 * 上报RN网络请求日志
		 */
		fun reportRequestLog(bizName: String, requestUrl: String, queryParams: Map<String, String>?) {
			// Shares the logConfig gate and sampleRate fallback with
			// reportRequestErrorWithLogConfig. It reports at INFO level, without errCode or
			// netStatus.
			val config = ServiceRegistry.getService(ConfigProvider::class.java)?.getStoredValue(JSONObject(), "rnBundle#logConfig")
			config?.getBoolean("enable")?.let { enabled ->
				if (enabled) {
					val sampleRate = config.getDouble("sampleRate") ?: 0.001
					val jsonObject = JSONObject()
					appendRequestParams(jsonObject, queryParams, requestUrl)
					appendCommonInfo(jsonObject, null)
					ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor(bizName, sampleRate, MonitorLevel.INFO, "requestInfo", jsonObject)
				}
			}
		}
	}
}
