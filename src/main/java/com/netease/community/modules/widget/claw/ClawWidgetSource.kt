/*
 * Refreshes the home-screen widget from server-supplied material. A sync request or a widget click
 * runs fetchAndApply on the app's IO scope. That step asks the server for the next material,
 * downloads its frames, its icon and, below Android 12, a static image into files under filesDir,
 * saves the material info and show time, and hands the files to ClawWidgetRenderer. Every download
 * goes through downloadFile, which merges requests for the same file, caps concurrency with
 * downloadSemaphore, retries, and only moves a temp file into place after isDownloadComplete
 * accepts it. Results travel through nested callbacks, so later steps can run on other IO
 * coroutines.
 */
package com.netease.community.modules.widget.claw

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import analytics.GalaxyReporter
import app.request2.RequestDefine
import app.res.toOkHttpRequest
import app.thumb.ImageUrlBuilder
import app.util3.JsonUtils
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.config.ConfigDefault
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import http.DownloadHttpClient
import http.NormalHttpClient
import okhttp3.OkHttpClient
import okhttp3.Request
import request.helpers.ResponseCodeChecker
import text.escape.DecryptUtils
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

/**
 * 桌面龙虾小组件：数据来源、拉取、下载、缓存、点击上报。
 *
 * 服务端下发 imgArr 帧序列作为背景动画；后台未给 imgArr 时沿用当前素材，不切换。
 * Android 12 以下额外下载一张静态图一并渲染。
 */
internal object ClawWidgetSource {

    private const val TAG = "ClawWidgetSource"

    /**
     * Cached files are laid out as filesDir/claw-widget/imgArr/<set name>/frame_N.jpg,
     * filesDir/claw-widget/icon/icon_<digest> and filesDir/claw-widget/static/static_<digest>.
     */
    private const val CACHE_SUBDIR = "claw-widget"
    private const val ICON_SUBDIR = "icon"
    private const val ICON_FILE_PREFIX = "icon_"
    private const val STATIC_IMAGE_SUBDIR = "static"
    private const val STATIC_IMAGE_FILE_PREFIX = "static_"
    private const val FRAME_FILE_PREFIX = "frame_"

    /** 同时下载的帧数上限 */
    private const val MAX_CONCURRENT_DOWNLOADS = 6

    /** 全局下载令牌，限制同时进行的下载数 */
    private val downloadSemaphore = Semaphore(MAX_CONCURRENT_DOWNLOADS)

    /** 下载用 OkHttpClient，单例 lazy 创建，所有下载共享。 */
    private val httpClient: OkHttpClient by lazy { createHttpClient() }

    /** 并发去重：同一文件路径的多次下载请求只触发一次实际下载，其余等待复用结果 */
    private val pendingLock = Any()
    /**
     * Keys are absolute paths of .tmp files, and each value holds every callback waiting on that
     * file. The caller that creates the entry owns the download, and later callers only append.
     * The entry is removed in notifyWaiters.
     */
    private val pendingWaiters = LinkedHashMap<String, MutableList<(File?) -> Unit>>()

    /** 防止 fetchAndApply 在前一次完成之前被再次进入 */
    private val syncInFlight = AtomicBoolean(false)

    /**
     * 同步素材 + 刷新所有 ClawWidget 实例。
     * 链路：拉远程接口 → 下载背景帧 → 下载图标 → 更新缓存 → 渲染。
     */
    @JvmStatic
    fun sync(context: Context) {
        // Only sync checks this flag, so a fetch started by a click can run alongside a sync.
        if (!syncInFlight.compareAndSet(false, true)) {
            NTLog.i(TAG, "sync: previous fetch still in flight, skip")
            return
        }
        App.getInstance().applicationScope.launch(Dispatchers.IO) {
            try {
                fetchAndApply(context, isClick = false)
            } catch (t: Throwable) {
                NTLog.e(TAG, "sync failed: $t")
            } finally {
                syncInFlight.set(false)
            }
        }
    }

    /**
     * 处理小组件点击：上报点击，随后拉取下次要展示的素材并刷新。
     * @param clickUrl 点击跳转链接，随点击一起上报
     * @param type 素材类型，拼进上报名
     */
    @JvmStatic
    fun onWidgetClicked(context: Context, clickUrl: String?, type: String?) {
        // The report name is the fixed label, an underscore and the type, with an empty type when
        // it is null.
        GalaxyReporter.reportEntranceWithId("桌面龙虾小组件" + "_" + (type ?: ""), clickUrl)
        App.getInstance().applicationScope.launch(Dispatchers.IO) {
            try {
                fetchAndApply(context, isClick = true)
            } catch (t: Throwable) {
                NTLog.e(TAG, "onWidgetClicked failed: $t")
            }
        }
    }

    /**
     * 拉取接口、下载帧与图标并刷新小组件。
     * 点击时把上次成功应用的素材 id 一并作为点击 id 回传。
     */
    private suspend fun fetchAndApply(context: Context, isClick: Boolean) {
        // 缓存里只取上次成功应用的素材 id，用于接口回传，不参与展示素材解析。
        val materialInfo = ConfigDefault.getClawWidgetMaterialInfo()
        // An empty stored string skips parsing, so cachedInfo and lastId stay null.
        val cachedInfo = if (materialInfo.isNotEmpty()) {
            JsonUtils.fromJsonClass(materialInfo, ClawWidgetDeliverInfoBean::class.java)
        } else {
            null
        }
        val lastId = cachedInfo?.id?.takeIf { it.isNotEmpty() }

        // A click sends back the id of the material currently shown; with nothing cached, both the
        // current id and the click id go out as null.
        val clickId = if (isClick) lastId else null
        val remoteInfo = fetchConfig(
            currentId = lastId,
            lastUpdateTime = ConfigDefault.getClawWidgetShowTime(),
            clickId = clickId,
        )
        // Returning here leaves the widgets and the cached info exactly as they were.
        val info = resolveMaterialSource(remoteInfo) ?: run {
            NTLog.w(TAG, "fetchAndApply: no material source, keep current")
            return
        }
        NTLog.i(TAG, "fetchAndApply: remote id=${info.id} current id=${cachedInfo?.id}")

        val frameDir = getFrameDir(context, info)
        // The callback may run on another IO coroutine. Info and show time are saved only when at
        // least one frame succeeded, so a fully failed download keeps the old id for the next
        // request.
        downloadFrames(context, info, frameDir) { frames ->
            if (frames.isNotEmpty()) {
                ConfigDefault.setClawWidgetMaterialInfo(JsonUtils.toJson(info))
                ConfigDefault.setClawWidgetShowTime(System.currentTimeMillis())
                // Below Android S, rendering waits for the static image and still goes ahead with
                // null if that image can't be obtained.
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    fetchStaticImage(context, info) { staticImage ->
                        updateWidgets(context, info, frames, staticImage)
                    }
                } else {
                    updateWidgets(context, info, frames, null)
                }
            } else {
                NTLog.w(TAG, "fetchAndApply: download empty, keep current")
            }
        }
    }

    /**
     * 调用接口拉取下一次要展示的素材。
     * @param currentId     当前缓存的素材 id
     * @param lastUpdateTime 当前素材的展示时间戳，<= 0 时不传
     * @param clickId       点击时回传的素材 id，非点击时为 null
     * @return 新素材；接口失败/无 list/无 info 返回 null
     */
    private fun fetchConfig(
        currentId: String?,
        lastUpdateTime: Long,
        clickId: String?,
    ): ClawWidgetDeliverInfoBean? {
        try {
            val requestParam = RequestDefine.getClawWidgetDeliver(
                currentId,
                lastUpdateTime.takeIf { it > 0 }?.toString(),
                clickId,
            )
            val okRequest = requestParam.toOkHttpRequest()
            val result: NGBaseDataBean<ClawWidgetDeliverBean>? = try {
                val response = NormalHttpClient.getInstance().client.newCall(okRequest).execute()
                // A successful response body is parsed into the generic wrapper. A failed response
                // is closed and yields null, and so does a transport exception.
                if (response.isSuccessful)
                    JsonUtils.fromJsonToken(
                        response.body?.string(),
                        object : TypeToken<NGBaseDataBean<ClawWidgetDeliverBean>>() {}
                    )
                else {
                    response.close()
                    null
                }
            } catch (e: Exception) {
                NTLog.e("executeAndParse", e)
                null
            }
            // A transport failure and a non-success business code in the wrapper both end with
            // null.
            if (result == null || !ResponseCodeChecker.isSuccessNgCode(result)) {
                NTLog.w(TAG, "fetchConfig: request failed")
                return null
            }
            val bean = result.data
            // Only the first list entry is used; any further entries are ignored.
            val item = bean?.list?.firstOrNull()
            if (item == null || item.info == null) {
                NTLog.w(TAG, "fetchConfig: empty list or info")
                return null
            }
            // 把列表项同级的 id / type 注入到返回的 info 上
            val info = item.info
            // The id and type of the list item overwrite any values already parsed into info, and
            // the returned object is the same one that was parsed.
            if (info != null) {
                info.id = item.id
                info.type = item.type
                return info
            }
        } catch (t: Throwable) {
            NTLog.e(TAG, "fetchConfig: $t")
        }
        return null
    }

    /** 按屏幕宽度一半（至少 1）换取缩放后的图片地址 */
    private fun resize(context: Context, url: String): String =
        ImageUrlBuilder.buildThumbUrl(
            url,
            (context.resources.displayMetrics.widthPixels / 2).coerceAtLeast(1),
            Int.MAX_VALUE
        )

    /** 选取最终要展示的素材来源：只认后端下发。后台给了 imgArr 用远程，否则沿用当前不切换，不回退本地。 */
    private fun resolveMaterialSource(remote: ClawWidgetDeliverInfoBean?): ClawWidgetDeliverInfoBean? {
        // A null response or an empty imgArr both count as no source.
        val remoteFrames = remote?.imgArr?.takeIf { it.isNotEmpty() }
        if (remoteFrames != null) return remote
        NTLog.w(TAG, "resolveMaterialSource: no backend imgArr, keep current")
        return null
    }

    /** 按 imgArrId（无则 id）稳定命名的切图集目录，不随时间戳变化，换素材才切换。 */
    @JvmStatic
    fun getFrameDir(context: Context, info: ClawWidgetDeliverInfoBean): File {
        // Example: imgArrId "abc" maps to filesDir/claw-widget/imgArr/abc. Frames are named only
        // by index, so reusing a set name reuses the frames already stored there.
        val name = getFrameSetName(info)
        return File(File(File(context.filesDir, CACHE_SUBDIR), "imgArr"), name)
    }

    /** 切图集目录名：优先 imgArrId，其次 id，都无则 default，仅用于决定稳定的缓存目录。 */
    fun getFrameSetName(info: ClawWidgetDeliverInfoBean): String =
        info.imgArrId?.takeIf { it.isNotEmpty() }
            ?: info.id?.takeIf { it.isNotEmpty() }
            ?: "default"

    /**
     * 并发下载多帧切图，全部结束后把成功的帧回调出去。
     * 帧按文件名数字排序传给回调（frame_0 / frame_1 自然严格升序，
     * 避免 String 字典序把 frame_10 排到 frame_2 前面）。
     * @param info 后端素材；imgArr 为空时直接走 onResult(emptyList()) 由调用方决定是否切换
     */
    private fun downloadFrames(
        context: Context,
        info: ClawWidgetDeliverInfoBean,
        dir: File,
        onResult: (List<File>) -> Unit,
    ) {
        val urls = info.imgArr ?: emptyList()
        if (urls.isEmpty()) {
            NTLog.w(TAG, "downloadImgArr: empty background, fallback default")
            onResult(emptyList())
            return
        }
        if (!dir.exists()) dir.mkdirs()
        // The counter starts at the URL count and is decremented once per frame, whether cached or
        // downloaded. The call that brings it to zero finishes the batch, so onResult runs once
        // per call.
        val remaining = AtomicInteger(urls.size)
        val frames = mutableListOf<File>()
        urls.forEachIndexed { index, url ->
            val target = File(dir, "${FRAME_FILE_PREFIX}$index.jpg")
            // A non-empty cached frame is reused without a content check or a request.
            if (target.exists() && target.length() > 0) {
                // 跳过下载但要走 collect 流水线，统一最后排序 + 回调
                collectFrame(frames, context, info, remaining, onResult, target)
                return@forEachIndexed
            }
            // Only frames and the static image are requested at the reduced size; the icon is
            // fetched from its original URL.
            val resizedUrl = resize(context, url)
            downloadFile(resizedUrl, target) { result ->
                onFrameDownloadResult(resizedUrl, frames, context, info, remaining, onResult, result)
            }
        }
    }

    /**
     * Logs the outcome of one frame download and passes it on to the shared collection step.
     */
    private fun onFrameDownloadResult(
        url: String,
        frames: MutableList<File>,
        context: Context,
        info: ClawWidgetDeliverInfoBean,
        remaining: AtomicInteger,
        onResult: (List<File>) -> Unit,
        result: File?,
    ) {
        NTLog.d(TAG, "frame download result ok=${result != null} $url")
        collectFrame(frames, context, info, remaining, onResult, result)
    }

    private fun collectFrame(
        frames: MutableList<File>,
        context: Context,
        info: ClawWidgetDeliverInfoBean,
        remaining: AtomicInteger,
        onResult: (List<File>) -> Unit,
        result: File?,
    ) {
        // Adding the frame and decrementing happen under the same lock, so the caller that reaches
        // zero sees every earlier add. A failed frame (null) only decrements, so the list can have
        // gaps: with three URLs and frame_1 failing, the result is [frame_0, frame_2].
        val done = synchronized(frames) {
            if (result != null) frames.add(result)
            remaining.decrementAndGet() == 0
        }
        if (done) {
            val ordered = synchronized(frames) {
                frames.sortedBy { parseFrameIndex(it.name) }
            }

            // The icon is fetched after all frames and before onResult. Its file is not passed on
            // here; updateWidgets looks it up on disk again.
            fetchIcon(context, info) { icon ->
                onFramesReady(onResult, ordered, icon)
            }
        }
    }

    /**
     * Only the ordered frames are forwarded to the caller's callback.
     */
    private fun onFramesReady(onResult: (List<File>) -> Unit, ordered: List<File>, icon: File?) {
        onResult(ordered)
    }

    /** 从 frame_7.jpg 这种文件名抽数字段；抽不到的兜底排到末尾 */
    private fun parseFrameIndex(name: String): Int =
        name.filter { it.isDigit() }.toIntOrNull() ?: Int.MAX_VALUE

    /** 按 iconUrl 缓存的 logo 文件路径。 */
    @JvmStatic
    fun getIconFile(context: Context, iconUrl: String?): File? {
        if (iconUrl.isNullOrEmpty()) return null
        return File(File(File(context.filesDir, CACHE_SUBDIR), ICON_SUBDIR), getIconFileName(iconUrl))
    }

    /**
     * The name depends only on the URL digest, so a new icon URL gets a new file and no request is
     * needed while the URL stays the same.
     */
    fun getIconFileName(iconUrl: String): String = "${ICON_FILE_PREFIX}${DecryptUtils.digest(iconUrl)}"

    /** Android 12 以下小组件使用的静态图。 */
    private fun fetchStaticImage(context: Context, info: ClawWidgetDeliverInfoBean, onResult: (File?) -> Unit) {
        // A missing or empty image URL yields null, and rendering then goes ahead without a static
        // image.
        val url = info.image?.takeIf { it.isNotEmpty() }
        val target = getStaticImageFile(context, url)
        if (url == null || target == null) {
            onResult(null)
            return
        }
        if (target.exists() && target.length() > 0) {
            onResult(target)
            return
        }
        target.parentFile?.mkdirs()

        // The cache file name comes from the original URL, while the request uses the resized one.
        val resizedUrl = resize(context, url)
        downloadFile(resizedUrl, target) { result ->
            onStaticImageDownloaded(url, onResult, result)        }
    }

    private fun onStaticImageDownloaded(url: String, onResult: (File?) -> Unit, result: File?) {
        NTLog.d(TAG, "static image download result ok=${result != null} $url")
        onResult(result)
    }

    @JvmStatic
    fun getStaticImageFile(context: Context, imageUrl: String?): File? {
        if (imageUrl.isNullOrEmpty()) return null
        return File(
            File(File(context.filesDir, CACHE_SUBDIR), STATIC_IMAGE_SUBDIR),
            "${STATIC_IMAGE_FILE_PREFIX}${DecryptUtils.digest(imageUrl)}"
        )
    }

    /**
     * Works like fetchStaticImage: cache lookup by URL digest, then a download into the icon
     * directory, with null on a missing URL or a failure.
     */
    private fun fetchIcon(context: Context, info: ClawWidgetDeliverInfoBean, onResult: (File?) -> Unit) {
        val url = info.icon?.takeIf { it.isNotEmpty() }
        val target = getIconFile(context, url)
        if (url == null || target == null) {
            onResult(null)
            return
        }
        if (target.exists() && target.length() > 0) {
            onResult(target)
            return
        }
        target.parentFile?.mkdirs()
        downloadFile(url, target) { result ->
            onIconDownloaded(url, onResult, result)
        }
    }

    private fun onIconDownloaded(url: String, onResult: (File?) -> Unit, result: File?) {
        NTLog.d(TAG, "icon download result ok=${result != null} $url")
        onResult(result)
    }

    /** 刷新所有小组件实例；图标只在本地已缓存且非空时传入。 */
    private fun updateWidgets(context: Context, info: ClawWidgetDeliverInfoBean, frames: List<File>, staticImage: File?) {
        val manager = AppWidgetManager.getInstance(context)
        val widgetIds = getWidgetIds(manager, context)
        // When no widget instances exist nothing is rendered, although the info and show time were
        // already saved.
        if (widgetIds.isEmpty()) return
        // The icon goes to the renderer only if it is on disk and non-empty, whether or not the
        // fetch just before this succeeded.
        val icon = getIconFile(context, info.icon)?.takeIf { it.exists() && it.length() > 0 }
        ClawWidgetRenderer.render(context, manager, widgetIds, info, frames, icon, staticImage)
    }

    private fun getWidgetIds(manager: AppWidgetManager, context: Context): IntArray =
        manager.getAppWidgetIds(ComponentName(context, ClawWidgetProvider::class.java))

    private fun downloadFile(url: String, target: File, onResult: (File?) -> Unit) {
        // 先下载到 .tmp，校验完整后再 rename 覆盖目标文件，避免中断留下的半个文件被当成已下载。
        val tmp = File(target.parentFile, "${target.name}.tmp")

        val key = tmp.absolutePath
        // A null result means another caller already owns this path; its callback is now queued
        // and the call returns at once.
        val waiters = synchronized(pendingLock) {
            val existing = pendingWaiters[key]
            if (existing != null) {
                existing.add(onResult)
                null
            } else {
                val created = mutableListOf(onResult)
                pendingWaiters[key] = created
                created
            }
        }
        if (waiters == null) return
        // A complete temp file left from an earlier run is promoted without any network request.
        if (isDownloadComplete(tmp)) {
            onComplete(target, tmp, key, waiters)
            return
        }
        // An existing target satisfies all waiters directly, and the temp file is left alone.
        if (target.exists() && target.length() > 0) {
            notifyWaiters(key, waiters, target)
            return
        }
        // tmp 不完整 → 删除后重新下载
        tmp.delete()

        // From here on, the key stays registered until notifyWaiters, so repeated requests for
        // this file only queue callbacks.
        App.getInstance().applicationScope.launch(Dispatchers.IO) {
            var success = false
            // The range 0..MAX_REDOWNLOAD_COUNT is inclusive, which gives 3 attempts with no delay
            // between them.
            for (i in 0..MAX_REDOWNLOAD_COUNT) {
                if (i > 0) NTLog.w(TAG, "downloadToFile: retry=$i $url")
                val timeMillis = System.currentTimeMillis()
                // A permit is held for one attempt only, so a retry queues again behind other
                // downloads.
                downloadSemaphore.acquire()
                try {
                    success = downloadToTmp(url, tmp)
                } finally {
                    downloadSemaphore.release()
                }
                if (success) {
                    NTLog.d(TAG, "download done cost=${System.currentTimeMillis() - timeMillis}ms " +
                            "size=${tmp.length()}B ${target.name}")
                    break
                }

            }
            // Both outcomes end in notifyWaiters, so no queued callback is left waiting.
            if (success) {
                onComplete(target, tmp, key, waiters)
            } else {
                NTLog.e(TAG, "downloadToFile: give up ${target.name} $url")
                tmp.delete()
                notifyWaiters(key, waiters, null)
            }
        }
    }

    private fun onComplete(target: File, tmp: File, key: String, waiters: List<(File?) -> Unit>) {
        // The old target is deleted first because renameTo's behaviour with an existing
        // destination depends on the platform. A failed rename reports null to every waiter.
        target.delete()
        if (tmp.renameTo(target)) {
            notifyWaiters(key, waiters, target)
        } else {
            NTLog.e(TAG, "downloadToFile: rename failed ${tmp.name} -> ${target.name}")
            tmp.delete()
            notifyWaiters(key, waiters, null)
        }
    }

    private fun downloadToTmp(url: String, tmp: File): Boolean {
        return try {
            // Uses the dedicated download client, not the one used for the config request, and
            // `use` closes the response on every path.
            httpClient.newCall(Request.Builder().url(url).build())
                .execute().use { response ->
                    if (!response.isSuccessful) {
                        NTLog.e(TAG, "downloadToTmp: http ${response.code} $url")
                        // A non-2xx status or a missing body counts as a failed attempt.
                        return@use false
                    }
                    val body = response.body ?: return@use false
                    // FileOutputStream truncates the temp file, so each retry starts from an empty
                    // file.
                    body.byteStream().use { input ->
                        FileOutputStream(tmp).use { out -> input.copyTo(out) }
                    }
                    // Success means the bytes on disk pass the format check, not merely that the
                    // copy finished.
                    isDownloadComplete(tmp)
                }
        } catch (t: Throwable) {
            NTLog.e(TAG, "downloadToTmp failed: $t $url")
            false
        }
    }

    /**
     * 三层递进校验，复用同一个 RandomAccessFile：
     *  1. 长度下限：< 12B 直接判坏；
     *  2. 魔数 Header：按 WebP / PNG / JPEG 三种 Magic 分发，其余判坏；
     *  3. 字段完整性：
     *     - WebP：RIFF chunkSize 字段 + 8 须等于文件大小；
     *     - PNG：检查文件尾 IEND chunk；
     *     - JPEG：检查 EOI 标记 0xFFD9。
     */
    private fun isDownloadComplete(file: File): Boolean {
        val size = file.length()
        // Twelve bytes are the minimum needed to read the RIFF/WEBP header.
        if (size < 12L) return false
        return try {
            java.io.RandomAccessFile(file, "r").use { raf ->
                val head = ByteArray(12)
                raf.readFully(head)
                when {
                    head.isWebp() -> {
                        // RIFF chunkSize = 文件总大小 - 8（前 8 字节是 "RIFF" + chunkSize 自身）
                        val riffSize = (head[4].toLong() and 0xFF) or
                                ((head[5].toLong() and 0xFF) shl 8) or
                                ((head[6].toLong() and 0xFF) shl 16) or
                                ((head[7].toLong() and 0xFF) shl 24)
                        // The size field is little-endian. Example: a 1,000-byte file must carry
                        // 992.
                        riffSize + 8 == size
                    }
                    head.isPng() -> {
                        val tail = ByteArray(12)
                        // The last PNG chunk is a 4-byte length, "IEND" and a 4-byte CRC, so the
                        // type sits at offset 4 of the final 12 bytes.
                        raf.seek(size - 12)
                        raf.readFully(tail)
                        String(tail, 4, 4) == "IEND"
                    }
                    head.isJpeg() -> {
                        val tail = ByteArray(2)
                        // Only the last two bytes are read; anything in between is not checked.
                        raf.seek(size - 2)
                        raf.readFully(tail)
                        tail[0] == 0xFF.toByte() && tail[1] == 0xD9.toByte()
                    }
                    else -> false
                }
            }
        } catch (t: Throwable) {
            // Any read error counts as incomplete, so the caller deletes the file or downloads it
            // again.
            NTLog.w(TAG, "isDownloadedFile failed: $t")
            false
        }
    }

    private fun ByteArray.isJpeg() =
        this[0] == 0xFF.toByte() && this[1] == 0xD8.toByte() && this[2] == 0xFF.toByte()

    /**
     * Only the first six signature bytes are compared.
     */
    private fun ByteArray.isPng() =
        this[0] == 0x89.toByte() && this[1] == 'P'.code.toByte() &&
            this[2] == 'N'.code.toByte() && this[3] == 'G'.code.toByte() &&
            this[4] == 0x0D.toByte() && this[5] == 0x0A.toByte()

    /**
     * Bytes 4 to 7 hold the size and are skipped here; isDownloadComplete checks them.
     */
    private fun ByteArray.isWebp() =
        this[0] == 'R'.code.toByte() && this[1] == 'I'.code.toByte() &&
            this[2] == 'F'.code.toByte() && this[3] == 'F'.code.toByte() &&
            this[8] == 'W'.code.toByte() && this[9] == 'E'.code.toByte() &&
            this[10] == 'B'.code.toByte() && this[11] == 'P'.code.toByte()

    private fun notifyWaiters(key: String, waiters: List<(File?) -> Unit>, file: File?) {
        // The entry is removed under the lock, so requests that arrive afterwards start a fresh
        // download. A copy of the list is taken because other threads append to it while holding
        // the same lock.
        val snapshot = synchronized(pendingLock) {
            pendingWaiters.remove(key)
            waiters.toList()
        }
        // Callbacks run outside the lock, so slow renders or nested downloads don't hold up other
        // callers.
        snapshot.forEach { it(file) }
    }

    /** 下载用 OkHttpClient，单例 lazy 创建 */
    private fun createHttpClient(): OkHttpClient =
        DownloadHttpClient().client


    /** 构造 ntescommunity://nc/privateChat?id=<enc(encPassport)>，无 encPassport 时回退 startup */
    @JvmStatic
    fun buildClawChatScheme(): String {
        // A null or blank value takes the fallback scheme. Otherwise the value is URL-encoded as
        // UTF-8 before it goes into the query string.
        val enc = ProfileManager.profile.relationClawInfo?.encPassport
        return if (!enc.isNullOrBlank()) {
            "ntescommunity://nc/privateChat?id=${java.net.URLEncoder.encode(enc, "UTF-8")}"
        } else {
            NTLog.w(TAG, "buildClawChatScheme: no encPassport, fallback startup")
            "ntescommunity://nc/startup"
        }
    }

    /** 下载失败后的最多重试次数（总尝试 3 次：第 0 次下载 + 第 1、2 次重试）。 */
    private const val MAX_REDOWNLOAD_COUNT = 2
}
