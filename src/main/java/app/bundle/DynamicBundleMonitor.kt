/*
 * Collects one bundle load's metrics in a map and sends the whole map to the registered
 * MonitorReporter. The map holds the module, the optional version, the bundle id, the URL and md5,
 * the cached flag, the size and the durations. reportError, reportFailure and reportException all
 * go through recordError. finishSuccess adds the total time since the monitor was created and
 * reports success. The sample rate comes from ConfigProvider.
 */
package app.bundle

import android.util.Log
import app.util.DebugModeChecker
import bridge.ConfigProvider
import bridge.MonitorReporter
import bridge.ServiceRegistry
import org.json.JSONObject

class DynamicBundleMonitor(private val moduleName: String, private val version: String?) {

  private val dataMap = HashMap<String, Any>()
  private var startTime: Long? = null
  private val createdTime = System.currentTimeMillis()

  init {
    dataMap["moduleName"] = moduleName
    version?.let {
      dataMap["bundleVersion"] = it
    }
  }

  private fun recordError(errCode:Int, errMessage: String) {
    // reportResult already sends the map before errCode and errMessage are added, so one failure
    // sends two reports, and only the second carries the error.
    reportResult(false)
    dataMap["errCode"] = errCode
    dataMap["errMessage"] = errMessage
    report()
  }

  private fun report() {
    // Falls back to 1.0 when no ConfigProvider is registered or it returns null.
    val rate = (ServiceRegistry.getService(ConfigProvider::class.java))?.getStoredValue(1.0, "reactNative#dynamicBundleRate")?:1.0
    if(DebugModeChecker.isDebugMode()) {
      Log.i(TAG, JSONObject(dataMap).toString())
    }
    ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitorData("PerfMonitor.DynamicBundleReport",
      "ReactNativeApplication",
      dataMap,
      "dynamic_bundle",
      rate)
  }

  private fun reportResult(success: Boolean) {
    dataMap["success"] = success
    report()
  }

  fun reportError(errCode:Int, errMessage: String) {
    recordError(errCode, errMessage)
  }

  fun setBundleSize(bundleSize: Long) {
    // Measured from markStart; if markStart was never called, startTime counts as 0 and the value
    // becomes milliseconds since the epoch.
    dataMap["downloadDuration"] = System.currentTimeMillis() - (startTime?: 0L)
    dataMap["bundleSize"] = bundleSize
  }

  fun reportFailure(errCode:Int, errMessage: String) {
    recordError(errCode, errMessage)
  }

  fun finishSuccess() {
    // Measured from construction rather than from markStart.
    dataMap["duration"] = System.currentTimeMillis() - createdTime
    reportResult(true)
  }

  fun reportException(errCode:Int, errMessage: String) {
    recordError(errCode, errMessage)
  }

  fun markStart() {
    startTime = System.currentTimeMillis()
  }

  fun setBundleId(bundleId: String) {
    dataMap["bundleId"] = bundleId
  }

  fun setDownloadInfo(url: String, md5: String) {
    dataMap["downloadUrl"] = url
    dataMap["md5"] = md5
  }

  fun setCached(isCache: Boolean) {
    dataMap["cached"] = isCache
  }

  companion object {
    private const val TAG = "DynamicBundleMonitor"
  }
}
