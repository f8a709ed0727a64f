/*
 * Runs a network diagnostic in the background, saves it as a JSON file named after a feedback id,
 * uploads that file and posts the returned URL with the id to a feedback endpoint. The diagnostic
 * probes a fixed host list in parallel through MamAgent, then adds Wi-Fi signal, DNS servers, VPN
 * state and a public IP from the first lookup service that answers. A shared AtomicBoolean makes
 * upload-and-report jobs return early while another is flagged as running. The result directory is
 * wiped before each new diagnostic and after a successful report, so a file found there normally
 * comes from a run whose report did not succeed; callers either re-report that file or start a
 * fresh run.
 */
package com.netease.newsreader.common.net.diagnostic

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import app.cache3.CacheDirectories
import app.config2.ApiPaths
import app.io.FileUtil
import app.net.NetworkUtils
import app.res.encryptParams
import app.upload.TaskListener
import app.community.CommunityPrivateConfig
import com.netease.ASMPrivacyUtil
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.mam.agent.MamAgent
import com.netease.mam.agent.netdiagno.OnNetDiagnoListener
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader
import feedback.ImageUploadHelper
import http.NormalHttpClient
import java.io.File
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * 网络异常诊断辅助类
 */
object NetworkDiagnosticHelper {

    /**
     * Bridges the uploader's listener to a suspended coroutine. Cancel and failure resume with an
     * empty string, which uploadAndReportDiagnostic treats as a failed upload. Finish resumes with
     * the first result entry, or an empty string if there is none.
     */
    private class UploadCallback(private val continuation: Continuation<String>): TaskListener() {
        override fun onTaskCancel() {
            super.onTaskCancel()
            continuation.resume("")
        }

        override fun onTaskFailed(message: String?) {
            super.onTaskFailed(message)
            continuation.resume("")
        }

        override fun onTaskFinish(
            allFileFinish: Boolean,
            fileResults: List<String>?,
            finishFileIndex: Int
        ) {
            super.onTaskFinish(allFileFinish, fileResults, finishFileIndex)
            // Finish callbacks with allFileFinish false do not resume, so the coroutine waits for
            // the callback that reports every file done.
            if (allFileFinish) {
                continuation.resume(fileResults?.firstOrNull() ?: "")
            }
        }
    }

    /**
     * Orders files newest first by modification time, so firstOrNull in findLatestDiagnosticFile
     * yields the most recent file.
     */
    private class LastModifiedComparator : Comparator<File> {
        override fun compare(
            fileA: File,
            fileB: File
        ): Int {
            // Comparing B to A reverses natural order: A modified at 1000 and B at 2000 gives a
            // positive result, which puts B first.
            return fileB.lastModified().compareTo(fileA.lastModified())
        }
    }

    /**
     * Each host is probed concurrently by doDiagnosticInternal and becomes a key in the "apm"
     * object if its probe returns data.
     */
    private val probeHosts = listOf(
        "api.mifengs.com",
        "edith.xiaohongshu.com",
        "aweme.snssdk.com",
    )

    /**
     * fetchPublicIp tries these in list order until one returns a valid address; the second
     * element of each pair is only a label for the log.
     */
    private val publicIpServices = listOf(
        "https://api64.ipify.org" to "api64.ipify.org",
        "https://ident.me" to "ident.me",
        "https://ipv6.icanhazip.com" to "icanhazip.com",
        "https://checkip.amazonaws.com" to "amazonaws.com",
    )

    /**
     * Lazy, so the system service is looked up on first use in readDnsServers or checkVpnActive
     * rather than when the object is initialised.
     */
    private val connectivity by lazy { loadConnectivityManager() }
    /**
     * Dedicated client with 10-second connect and read timeouts, used only for public IP lookups;
     * the final report goes through NormalHttpClient instead.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()

    /**
     * Set while an upload-and-report job runs; startDiagnosticAndReport and reportExistingFile
     * return early when it is set and clear it in finally. startDiagnostic does not consult it.
     */
    private val workingFlag = AtomicBoolean(false)


    /**
     * 入口1
     * 优先查找本地是否存在上次诊断的结果文件，如果没有则启动诊断并上报结果
     */
    fun reportPendingDiagnostic() {
        // hasExistingDiagnostic both detects and starts reporting the leftover file, so returning
        // here does not drop it; a new diagnostic runs only when no file is found.
        if (hasExistingDiagnostic()) {
            NTLog.i("NetworkDiagnosticHelper", "Diagnostic file already exists, upload directly.")
            return
        }
        // The fresh id names the saved file and is sent to the server as clientId.
        val feedbackId = ImageUploadHelper.buildUniqueId()
        startDiagnosticAndReport(feedbackId)
    }

    /**
     * 入口2
     * 仅执行诊断
     */
    fun startDiagnostic() {
        // Runs the probes only; the result string is discarded, nothing is saved or uploaded, and
        // workingFlag is untouched.
        GlobalScope.launch(Dispatchers.IO) {
            doDiagnosticInternal()
        }
    }

    /**
     * 入口3
     * 诊断并上报结果
     */
    fun startDiagnosticAndReport(feedbackId: String) {
        if (workingFlag.get()) {
            NTLog.d("NetworkDiagnosticHelper", "startDiagnosticAndReport: isWorking, return")
            return
        }
        workingFlag.set(true)
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // Clears earlier result files first so the directory holds only this run's file,
                // which findLatestDiagnosticFile picks up later if the upload or report fails.
                cleanupDiagnosticDir()
                val result = doDiagnosticInternal()
                if (result.isEmpty()) {
                    NTLog.i("NetworkDiagnosticHelper", "Diagnostic failed")
                    return@launch
                }
                val saveFile = getDiagnosticFile(feedbackId)
                if (saveResultToFile(result, saveFile)) {
                    // Waits five seconds between saving and uploading; workingFlag stays set for
                    // this time, so other calls are turned away.
                    delay(5 * 1000L)
                    uploadAndReportDiagnostic(feedbackId, saveFile)
                } else {
                    // A failed write can leave a partial or empty file; deleting it stops
                    // hasExistingDiagnostic from reporting it later.
                    if (saveFile.exists()) {
                        saveFile.delete()
                    }
                    NTLog.i("NetworkDiagnosticHelper", "Failed to save diagnostic result to file: ${saveFile.absolutePath}")
                }
            } catch (e: Exception) {
                NTLog.e("NetworkDiagnosticHelper", "startDiagnosticAndReport error: ${e.message}")
            } finally {
                // Runs on success, on the early return and on exceptions, so the flag is always
                // released when the job ends.
                workingFlag.set(false)
            }
        }
    }

    /**
     * 是否有上一次诊断的结果文件，有则上传并上报
     */
    fun hasExistingDiagnostic(): Boolean {
        // Null when the directory is missing, cannot be listed, or is empty.
        val file = findLatestDiagnosticFile() ?: return false
        if (!file.exists()) {
            return false
        }
        // The id is recovered from the file name, e.g. "abc123.json" gives "abc123"; a name
        // without a dot is kept whole.
        val feedbackId = file.name.substringBeforeLast(".")
        // Reporting runs asynchronously; true is returned even when reportExistingFile skips the
        // job because another one is running.
        reportExistingFile(feedbackId, file)
        return true
    }

    /**
     * 上传已有的诊断结果文件并上报
     */
    private fun reportExistingFile(feedbackId: String, file: File) {
        if (workingFlag.get()) {
            NTLog.d("NetworkDiagnosticHelper", "reportExistFile: isWorking, return")
            return
        }
        workingFlag.set(true)
        GlobalScope.launch(Dispatchers.IO) {
            try {
                uploadAndReportDiagnostic(feedbackId, file)
            } catch (e: Exception) {
                NTLog.e("NetworkDiagnosticHelper", "reportExistFile error: ${e.message}")
            } finally {
                workingFlag.set(false)
            }
        }
    }


    /**
     * 保存诊断结果到文件
     */
    private fun saveResultToFile(result: String, saveFile: File): Boolean {
        try {
            // The file is created only when missing; otherwise writeText overwrites the existing
            // content.
            if (!saveFile.exists()) {
                saveFile.parentFile?.mkdirs()
                saveFile.createNewFile()
            }
            saveFile.writeText(result)
            NTLog.d("NetworkDiagnosticHelper", "Diagnostic result saved to: ${saveFile.absolutePath}")
            return true
        } catch (e: Exception) {
            NTLog.e("NetworkDiagnosticHelper", "Error saving diagnostic result: ${e.message}")
        }
        return false
    }

    /**
     * 上传文件并上报
     */
    private suspend fun uploadAndReportDiagnostic(
        feedbackId: String,
        saveFile: File
    ) {
        // An empty string comes from UploadCallback on cancel, failure or a finish with no
        // results.
        val uploadUrl = uploadFile(saveFile)
        if (uploadUrl.isEmpty()) {
            NTLog.i("NetworkDiagnosticHelper", "Failed to upload diagnostic file.")
            return
        }
        // The directory is cleared only after the server accepts the report; otherwise the file
        // stays for the next reportPendingDiagnostic.
        if (sendResultToServer(feedbackId, uploadUrl)) {
            cleanupDiagnosticDir()
            NTLog.i("NetworkDiagnosticHelper", "report success : id=$feedbackId，url=$uploadUrl")
        } else {
            NTLog.i("NetworkDiagnosticHelper", "Failed to send diagnostic result to server.")
        }
    }

    /**
     * 上传文件
     */
    private suspend fun uploadFile(file: File) = suspendCoroutine<String> {
        // The continuation is handed to the listener, so this call returns whatever UploadCallback
        // resumes it with.
        val listener = UploadCallback(it)
        NtesUploader.getInstance().upload(listOf(FileUtil.toUri(file)), CommunityPrivateConfig.getInstance(), listener)
    }

    /**
     * 发送诊断结果到服务器
     */
    private suspend fun sendResultToServer(feedbackId: String, uploadUrl: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val jsonBody = JSONObject()
            jsonBody.put("clientId", feedbackId)
            jsonBody.put("url", uploadUrl)
            // The body is the JSON {"clientId", "url"} passed through encryptParams; no media type
            // is given to toRequestBody.
            val body = jsonBody.toString().encryptParams().toRequestBody()
            val request = Request.Builder()
                .url(ApiPaths.BaseMigration.FEEDBACK_ADD_NETWORK_DIAGNOSIS)
                .post(body)
                .build()
            // use closes the response; only a 2xx status counts as success.
            NormalHttpClient.getInstance().getClient().newCall(request).execute().use { response ->
                NTLog.i("NetworkDiagnosticHelper", "sendResultToServer : feedbackId=$feedbackId, code=${response.code}, message=${response.message}")
                return@withContext response.isSuccessful
            }
        } catch (e: Throwable) {
            // 忽略网络错误
        }
        // Reached when anything thrown while building or executing the request is caught, since
        // the catch takes every Throwable.
        return@withContext false
    }

    /**
     * 执行诊断，返回 JSON 格式的结果
     */
    private suspend fun doDiagnosticInternal(): String = withContext(Dispatchers.IO) {
        val startTime = System.currentTimeMillis()
        // One async per host on the IO dispatcher, so the probes run concurrently and the wait is
        // roughly that of the slowest probe.
        val deferreds = probeHosts.map { host ->
            async {
                host to apmDiagnostic(host)
            }
        }
        val hostResultPairs = deferreds.awaitAll()
        // Hosts whose probe returned null are dropped, so "apm" can be an empty object.
        val apmResultMap = JSONObject(hostResultPairs.associate { it.first to it.second }.filterValues { it != null })
        // Covers only the parallel probes and is logged, not stored; totalTime also includes the
        // local reads and the public IP lookups.
        val diagnosticTime = System.currentTimeMillis() - startTime
        val jsonObject = JSONObject()
        jsonObject.put("startTime", startTime)
        jsonObject.put("apm", apmResultMap)
        jsonObject.put("signalStrength", readWifiRssi())
        jsonObject.put("dns", readDnsServers())
        jsonObject.put("vpnActive", checkVpnActive())
        // The "ip" and "ipType" keys are left out entirely when every lookup service fails.
        fetchPublicIp()?.let { pair ->
            jsonObject.put("ip", pair.first)
            jsonObject.put("ipType", pair.second)
        }
        val totalTime = System.currentTimeMillis() - startTime
        jsonObject.put("totalTime", totalTime)
        NTLog.d("NetworkDiagnosticHelper", "diagnostic result: apmTotalTime=$diagnosticTime, totalTime=$totalTime, ${jsonObject.toString(4)}")
        jsonObject.toString()
    }

    private fun getDiagnosticDir(): String {
        // All result files share one subdirectory of the external cache directory.
        return CacheDirectories.getExternalCacheDir().absolutePath + File.separator + "net_diagnostic"
    }

    private fun getDiagnosticFile(feedbackId: String): File {
        val fileName = "$feedbackId.json"
        return File(getDiagnosticDir(), fileName).also {
            // Creates the directory up front so saveResultToFile can create the file in it.
            it.parentFile?.mkdirs()
        }
    }

    /**
     * 清空诊断结果文件
     */
    private fun cleanupDiagnosticDir() {
        // Removes the whole directory; getDiagnosticFile recreates it when the next file is
        // needed.
        FileUtil.deletePath(getDiagnosticDir())
    }

    /**
     * 查找最近的诊断结果文件
     */
    private fun findLatestDiagnosticFile(): File? {
        val file = File(getDiagnosticDir())
        if (!file.exists()) {
            return null
        }
        val files = file.listFiles() ?: return null
        // listFiles returns null on an I/O error, and an empty listing makes firstOrNull return
        // null.
        return files.sortedWith(LastModifiedComparator()).firstOrNull()
    }

    /**
     * 诊断探测主机
     */
    private suspend fun apmDiagnostic(host: String): JSONObject? = withContext(Dispatchers.IO) {
        // Turns the callback API into a suspend call that resumes either from onDiagnoFinished or
        // from the catch when netDiagno throws synchronously.
        suspendCoroutine<JSONObject?> {
            val startTime = System.currentTimeMillis()
            NTLog.d("NetworkDiagnosticHelper", "start apm diagnostic for host: $host")
            try {
                MamAgent.netDiagno(host, "", object : OnNetDiagnoListener {
                    override fun onDiagnoFinished(result: String?) {
                        val finishTime = System.currentTimeMillis()
                        val cost = finishTime - startTime
                        NTLog.d("NetworkDiagnosticHelper", "apm diagnostic finish: host=$host cost=$cost")
                        val finalResult = kotlin.runCatching {
                                // Expects a JSON result whose "d" field holds another JSON string;
                                // a missing or empty result or field yields null, and parse errors
                                // become null through runCatching.
                                val json = if (result.isNullOrEmpty()) null else JSONObject(result).optString("d")
                                if (json.isNullOrEmpty()) {
                                    return@runCatching null
                                }
                                val jsonObject = JSONObject(json)
                                // Each of these three fields, when present and non-empty, is
                                // replaced by an array of its non-blank lines.
                                convertPropToArray(jsonObject, "dd")
                                convertPropToArray(jsonObject, "de")
                                convertPropToArray(jsonObject, "df")
                                jsonObject
                            }.getOrNull()
                        it.resume(finalResult)
                    }
                }, Core.context())
            } catch (e: Exception) {
                NTLog.w("NetworkDiagnosticHelper", "apm diagnostic error: host=$host ${e.message}")
                it.resume(null)
            }
        }
    }

    /**
     * 解析公网IP
     */
    private suspend fun fetchPublicIp(): Pair<String, String>? = withContext(Dispatchers.IO) {
        // Services are tried one after another; if the first times out after 10 seconds and the
        // second returns a valid address, that address is returned and the rest are not called.
        for ((url, service) in publicIpServices) {
            val request = Request.Builder().url(url).build()
            val result = runCatching {
                    httpClient.newCall(request).execute().use { response ->
                        if (!response.isSuccessful) {
                            return@use null
                        }
                        // Trimmed so a trailing newline in the body does not fail validation.
                        val ipString = response.body?.string()?.trim()
                        if (ipString.isNullOrEmpty()) {
                            return@use null
                        }
                        // Rejects bodies that are not an address, such as an HTML error page.
                        if (!isValidIpAddress(ipString)) {
                            return@use null
                        }
                        return@use ipString to resolveIpType(ipString)
                    }
                }.getOrNull()
            if (result != null) {
                NTLog.d("NetworkDiagnosticHelper", "Public IP from $service: ${result.first} (${result.second})")
                return@withContext result
            }
        }
        return@withContext null
    }

    /**
     * 读取WiFi信号强度
     */
    private fun readWifiRssi(): Int {
        return runCatching {
                // The return inside the inline runCatching leaves readWifiRssi directly; -1 is
                // also the value for any thrown exception.
                if (!NetworkUtils.isWifiConnected()) {
                    return -1
                }
                val manager = Core.context().getSystemService(Context.WIFI_SERVICE) as WifiManager
                val info = manager.getWifiInfo()
                info.rssi
            }.getOrDefault(-1)
    }
    /**
     * Reads connection info through ASMPrivacyUtil.getConnectionInfo2; the WifiManager receiver is
     * not consulted.
     */
    private fun WifiManager.getWifiInfo(): WifiInfo {
        return ASMPrivacyUtil.getConnectionInfo2()
    }

    /**
     * 读取DNS服务器
     */
    @SuppressLint("WrongConstant")
    private fun readDnsServers(): List<String> {
        return runCatching {
                // Returns from readDnsServers directly because runCatching is inline; no active
                // network, no link properties or an exception all give an empty list.
                val activeNetwork = connectivity.activeNetwork ?: return emptyList()
                val linkProperties = connectivity.getLinkProperties(activeNetwork) ?: return emptyList()
                // Servers whose hostAddress is null are dropped.
                linkProperties.dnsServers.mapNotNull { it.hostAddress }
            }.getOrDefault(emptyList())
    }

    /**
     * 检查是否启用VPN
     */
    @SuppressLint("WrongConstant")
    private fun checkVpnActive(): Boolean {
        return runCatching {
                val activeNetwork = connectivity.activeNetwork ?: return@runCatching false
                val capabilities = connectivity.getNetworkCapabilities(activeNetwork) ?: return@runCatching false
                // True only when the active network's transports include VPN; no network, no
                // capabilities or an exception all give false.
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
            }.getOrDefault(false)
    }

    /**
     * 将 JSON 对象中指定属性的多行字符串转换为 JSON 数组
     */
    private fun convertPropToArray(jsonObject: JSONObject, propName: String) {
        // optString gives an empty string for a missing property, so absent properties are left
        // unchanged.
        val value = jsonObject.optString(propName)
        if (value.isNotEmpty()) {
            jsonObject.put(propName, splitLinesToJsonArray(value))
        }
    }

    /**
     * 解析IP类型
     * @param ipString IP地址
     */
    private fun resolveIpType(ipString: String): String {
        return if (isIpv6Address(ipString)) "IPv6" else "IPv4"
    }

    /**
     * 判断是否为IPv6地址
     * @param ipString IP地址
     */
    private fun isIpv6Address(ipString: String): Boolean {
        return ipString.contains(":")
    }

    /**
     * 判断是否为有效的IP地址
     * @param ipString IP地址
     */
    private fun isValidIpAddress(ipString: String): Boolean {
        return try {
            // A literal address is parsed without a lookup, while a host name passed here leads to
            // a DNS resolution attempt instead of an immediate failure.
            InetAddress.getByName(ipString)
            true
        } catch (e: Exception) {
            false
        }
    }


    private fun splitLinesToJsonArray(input: String): JSONArray {
        val jsonArray = JSONArray()
        input.split("\n").forEach {
            // Blank lines, including the empty piece after a final newline, are dropped:
            // "a\n\nb\n" becomes ["a","b"].
            if (it.isNotBlank()) {
                jsonArray.put(it)
            }
        }
        return jsonArray
    }

    private fun loadConnectivityManager(): ConnectivityManager {
        return Core.context().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }
}
