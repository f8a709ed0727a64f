/*
 * Measures and clears the app's storage in three categories (cache, chat files and resources) and
 * publishes per-category sizes as LiveData for a settings screen. loadStorageInfo posts a Loading
 * state with placeholder items, then measures each category on an IO coroutine and posts Success.
 * refreshItemSize and cleanStorage change one item at a time through updateItem and setCleaning,
 * which rebuild the list from the current stateData value. Chat-file sizes and per-file checks
 * come from NimController's database callbacks, bridged into suspend functions.
 * calculateResourceSize fills invalidImFilePaths, which clearResourceFiles later deletes, so the
 * resource size must be computed before a resource clean.
 */
package com.netease.community.biz.setting.storage

import android.annotation.SuppressLint
import android.app.usage.StorageStatsManager
import android.content.Context
import android.os.storage.StorageManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import app.cache3.CacheDirectories
import app.io.FileUtil
import app.upload.UploadManager
import cache.ObjectCache
import chat.media.ChatMediaUtils
import com.netease.cloudmusic.module.reactnative.bundle.BundleUtils
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.utils.VersionUtils
import com.netease.newsreader.chat.nim.NimController
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.chat_api.db.ResultCallback
import com.netease.newsreader.common.thirdsdk.api.uploader.THUploadInfoDBHandler
import update.guide.UpdateGuide
import viewmodel.BaseViewModel
import java.io.File
import java.io.FileFilter
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Job

/**
 * 存储空间管理 ViewModel
 */
class StorageSpaceVM : BaseViewModel() {

    /**
     * Starts with one placeholder item per StorageType, built from the type alone, so the list can
     * render before any size is known.
     */
    val stateData = MutableLiveData<StorageListState>(
        StorageListState.Loading(StorageType.values().map(::StorageItemBean))
    )

    /**
     * Yields null while loading; for Success it joins the sizes, e.g. "1024, 0, 2048".
     * distinctUntilChanged drops reposts whose sizes are unchanged, such as a change to isCleaning
     * alone.
     */
    val summary: LiveData<String?> = stateData.map { state ->
        (state as? StorageListState.Success)?.items
            ?.map { it.sizeBytes }
            ?.joinToString()
    }.distinctUntilChanged()

    /**
     * im_file 目录下待清理的文件路径
     */
    private val invalidImFilePaths = mutableListOf<String>()

    /**
     * Each directory here is counted whole in the resource size and deleted whole by
     * clearResourceFiles.
     */
    private val resourceDirs: List<File> = listOf(
        File(CacheDirectories.getPublishAudioDir()),
        File(CacheDirectories.getImAudioDir()),
        File(ChatMediaUtils.getFilesMediaDir()),
        File(ChatMediaUtils.getCacheMediaDir())
    )
    /**
     * Counted as part of the cache size and deleted along with the cache.
     */
    private val glideCacheDirs: List<File> = listOf(
        File(Core.context().filesDir, "bitmap_glide")
    )
    
    fun loadStorageInfo() {
        // 先以占位项进入加载态
        stateData.setValue(StorageListState.Loading(StorageType.values().map(::StorageItemBean)))

        // The sizes are computed one after another on a background coroutine, so results are
        // published with postValue.
        launchIo {
            try {
                NTLog.i(TAG, "loadStorageInfo start")

                val cacheSize = calculateCacheSize()
                val chatFileSize = calculateChatFileSize()
                // Besides returning a size, this refreshes invalidImFilePaths for a later resource
                // clean.
                val resourceSize = calculateResourceSize()

                NTLog.i(TAG, "cacheSize=$cacheSize chatFileSize=$chatFileSize resourceSize=$resourceSize ")
                // Only logs a wider total for diagnostics; the value is not part of the published
                // items.
                calculateMainFileSize()

                val mainData = listOf(
                    StorageItemBean(StorageType.CACHE, cacheSize),
                    StorageItemBean(StorageType.CHAT_FILE, chatFileSize),
                    StorageItemBean(StorageType.RESOURCE, resourceSize)
                )
                stateData.postValue(StorageListState.Success(mainData))

                NTLog.i(TAG, "loadStorageInfo done")
            } catch (e: Exception) {
                NTLog.e(TAG, e)
                // On any failure, posts Success with type-only items so the screen leaves the
                // loading state.
                stateData.postValue(
                    StorageListState.Success(
                        StorageType.values().map(::StorageItemBean)
                    )
                )
            }
        }
    }

    // 重新计算指定项的大小
    fun refreshItemSize(type: StorageType) {
        launchIo { doRefreshItemSize(type) }
    }

    private suspend fun doRefreshItemSize(type: StorageType) {
        try {
            val newSize = when (type) {
                StorageType.CACHE -> calculateCacheSize()
                StorageType.CHAT_FILE -> calculateChatFileSize()
                StorageType.RESOURCE -> calculateResourceSize()
            }
            // Clears isCleaning together with the new size, ending any progress shown for this
            // item.
            updateItem(type) { it.copy(sizeBytes = newSize, isCleaning = false) }
        } catch (e: Exception) {
            NTLog.e(TAG, e)
            // On failure the old size stays and only the cleaning flag is reset.
            setCleaning(type, false)
        }
    }

    private fun calculateCacheSize(): Long {
        val cacheDirSize = FileUtil.getFolderSize(Core.context().cacheDir)
        val externalCacheDirSize = FileUtil.getFolderSize(Core.context().externalCacheDir)
        val extraCacheSize = glideCacheDirs.sumOf { FileUtil.getFolderSize(it) }
        NTLog.i(TAG, "calculateCacheSize: cacheDirSize=$cacheDirSize externalCacheDirSize=$externalCacheDirSize extraCacheSize=$extraCacheSize")
        // Sum of internal cache, external cache and Glide directories, e.g. 10 MB + 2 MB + 30 MB =
        // 42 MB.
        return cacheDirSize + externalCacheDirSize + extraCacheSize
    }

    private suspend fun calculateChatFileSize(): Long {
        // Bridges the database's callback into a suspend call; the coroutine stays suspended until
        // the callback resumes it.
        return suspendCoroutine { continuation ->
            val database = NimController.getDatabase() ?: run {
                continuation.resume(0L)
                // Returning right after resuming keeps the lookup from running and resuming the
                // continuation a second time.
                return@suspendCoroutine
            }
            database.loadTotalFileSize(ChatFileSizeCallback(continuation))
        }
    }

    private suspend fun calculateResourceSize(): Long {
        // 收集 im 目录下的文件
        invalidImFilePaths.clear()
        Core.context().filesDir?.absolutePath?.let {
            val filePath = "$it/im_file"
            val dir = File(filePath)
            if (dir.isDirectory) {
                // Only regular files directly inside im_file are collected; subdirectories and
                // their contents are skipped.
                invalidImFilePaths.addAll(
                    dir.listFiles(FileFilter { isRegularFile(it) }).orEmpty().map { it.absolutePath })
            }
        }
        // 查找当前数据库中已无记录的图片
        val invalidDbFilePaths =
            FileUtil.collectFiles(FileUtils2.resolveImRootDir()).mapNotNull { file ->
                val path = file.absolutePath
                // Each file waits for its own database lookup in turn, so time grows with the
                // number of files under the IM root.
                val isImFileValid = isImFileValid(path)
                if (!isImFileValid) file.absolutePath else null
            }
        NTLog.d(TAG, "invalidIMFilePathList:$invalidImFilePaths")
        val invalidIMFileSize =
            invalidImFilePaths.sumOf { val file = File(it); file.length() }
        NTLog.i(TAG, "invalidIMFileSize:" + invalidIMFileSize)

        // Total is the collected im_file bytes plus every resource directory, e.g. 5 MB + (1 + 3 +
        // 20 + 8) MB = 37 MB.
        var total = 0L + invalidIMFileSize
        resourceDirs.forEach { dir -> total += FileUtil.getFolderSize(dir) }
        return total
    }

    private fun calculateMainFileSize() {
        // This local list shadows the resourceDirs field and covers a wider set of directories,
        // used only for the logged total.
        val resourceDirs = mutableListOf<File>()
        resourceDirs.add(Core.context().cacheDir)
        Core.context().externalCacheDir?.let { resourceDirs.add(it) }
        resourceDirs.add(File(BundleUtils.getBundleDir()))
        resourceDirs.add(File(Core.context().filesDir, "/im_file"))
        resourceDirs.add(File(CacheDirectories.getDownloadResourcesDir()))
        resourceDirs.add(File(CacheDirectories.getEmojiTempDir()))
        resourceDirs.add(File(CacheDirectories.getNrLogDir()))
        resourceDirs.add(File(CacheDirectories.getNetLogDir()))
        resourceDirs.add(File(CacheDirectories.getObjCacheDir()))
        resourceDirs.addAll(glideCacheDirs)

        var total = 0L
        resourceDirs.forEach { path ->
            val size = FileUtil.getFolderSize(path)
            total += size
            NTLog.i(TAG, "mainFileSize: path=${path.absolutePath} size=$size")
        }

        var sizeOfWebView = 0L
        // Adds every directory in the data dir whose name contains app_webview_main; takeIf skips
        // the extra log line when none match.
        Core.context().dataDir?.listFiles(FileFilter { file ->
            isWebviewMainDir(file)
        })
            ?.map { file ->
                FileUtil.getFolderSize(file)
            }?.takeIf { it.isNotEmpty() }?.apply {
                sizeOfWebView = this.sum()
                total += sizeOfWebView
                NTLog.i(TAG, "mainFileSize: app_webview_main total size=$sizeOfWebView")
            }
        NTLog.i(TAG, "mainFileSize total=$total format:" + VersionUtils.formatFileSize(total))
    }

    /**
     * With no database available every path counts as invalid.
     */
    suspend fun isImFileValid(filePath: String): Boolean {
        return suspendCoroutine { continuation ->
            val database = NimController.getDatabase()
            if (database == null) {
                continuation.resume(false)
            } else {
                database.existsByFilePath(filePath, FilePathCallback(continuation))
            }
        }
    }

    private fun clearCacheFiles() {
        // Upload records are cleared only when the upload persistence handler is a
        // THUploadInfoDBHandler; otherwise that step is skipped.
        val handler = (UploadManager.getDefault()?.config?.persistenceHandler as? THUploadInfoDBHandler)
        handler?.clearAll()
        ObjectCache.clear(Core.context())
        glideCacheDirs.forEach { FileUtil.deletePath(it.absolutePath) }
        FileUtil.deletePath(Core.context().cacheDir.absolutePath)
        Core.context().externalCacheDir?.let { FileUtil.deletePath(it.absolutePath) }
    }

    private fun clearResourceFiles() {
        // Each deletion is guarded separately so one failing path does not stop the rest.
        invalidImFilePaths.forEach {
            try {
                File(it).delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        resourceDirs.forEach { FileUtil.deleteRecursively(it) }
        // Downloaded update packages are removed as part of the resource clean.
        UpdateGuide.clearDownloadedApk()
    }

    fun updateItem(type: StorageType, update: (StorageItemBean) -> StorageItemBean) {
        val base = currentItems().toMutableList()
        val index = base.indexOfFirst { it.type == type }
        // A type missing from the list leaves the state untouched. Items taken from a Loading
        // state are posted back as Success.
        if (index >= 0) {
            val updated = update(base[index])
            base[index] = updated
            stateData.postValue(StorageListState.Success(base))
        }
    }

    private fun setCleaning(type: StorageType, value: Boolean) {
        val base = currentItems().toMutableList()
        val index = base.indexOfFirst { it.type == type }
        if (index >= 0) {
            base[index] = base[index].copy(isCleaning = value)
            stateData.postValue(StorageListState.Success(base))
        }
    }

    private fun currentItems(): List<StorageItemBean> {
        // Any state other than Loading or Success, including null, yields an empty list, so
        // updates then do nothing.
        return when (val state = stateData.value) {
            is StorageListState.Loading -> state.placeholderItems
            is StorageListState.Success -> state.items
            else -> emptyList()
        }
    }

    /**
     * StorageStatsManager needs API 26; on any exception the size falls back to a walk of the
     * app's own directories.
     */
    @SuppressLint("NewApi")
    fun calculateAppUsedBytes(): Long =
        Core.context().let { ctx ->
            val start = System.currentTimeMillis()
            try {
                val storageManager = ctx.getSystemService(Context.STORAGE_SERVICE) as StorageManager
                val statsManager =
                    ctx.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
                val uuid = storageManager.getUuidForPath(ctx.filesDir)
                val stats = statsManager.queryStatsForPackage(
                    uuid,
                    ctx.packageName,
                    android.os.Process.myUserHandle()
                )
                // Reports code plus data bytes, e.g. appBytes 80 MB + dataBytes 120 MB = 200 MB.
                return@let (stats.appBytes + stats.dataBytes).apply {
                    NTLog.i(
                        TAG,
                        "calculateAppUsedBytes cost=${System.currentTimeMillis() - start}ms result=$this appBytes=${stats.appBytes} dataBytes=${stats.dataBytes} "
                    )
                }
            } catch (e: Exception) {
                NTLog.e(TAG, e)
                calculateDataDirSize(ctx)
            }
        }

    /**
     * Covers only files, cache and external cache, so it can come out smaller than the system
     * figure.
     */
    private fun calculateDataDirSize(ctx: Context): Long =
        FileUtil.getFolderSize(ctx.filesDir) +
                FileUtil.getFolderSize(ctx.cacheDir) +
                FileUtil.getFolderSize(ctx.externalCacheDir)

    /**
     * 清理存储空间
     */
    fun cleanStorage(type: StorageType, sizeBeforeClean: Long, onComplete: (Long) -> Unit, onCancelled: () -> Unit): Job =
        launchIo {
            // Marked as cleaning before any deletion so the UI can show progress while files are
            // removed.
            setCleaning(type, true)
            try {
                // CHAT_FILE falls into the empty branch: nothing is deleted, yet its size is still
                // set to 0 and onComplete runs.
                when (type) {
                    StorageType.CACHE -> clearCacheFiles()
                    StorageType.RESOURCE -> clearResourceFiles()
                    else -> {}
                }
                updateItem(type) { item ->
                    item.copy(
                        isCleaning = false,
                        sizeBytes = 0L // After cleaning, set size to 0
                    )
                }
                launchMain {
                    // Reports the size the caller passed in as freed, not a re-measured
                    // difference.
                    onComplete(sizeBeforeClean)
                }
            } catch (e: kotlinx.coroutines.CancellationException) {
                NTLog.i(TAG, "cleanStorage cancelled: type=$type")
                setCleaning(type, false)
                launchMain { onCancelled() }
            } catch (e: Exception) {
                NTLog.e(TAG, e)
                setCleaning(type, false)
                // 0 tells the caller nothing was freed.
                launchMain { onComplete(0L) }
            }
        }

    private class ChatFileSizeCallback(
        private val continuation: Continuation<Long>
    ) : ResultCallback<Long> {
        override fun onResult(result: Long?) {
            NTLog.i(TAG, "calculateChatFileSize: $result bytes")
            // A null result counts as 0 bytes.
            continuation.resume(result ?: 0L)
        }
    }

    private class FilePathCallback(
        private val continuation: Continuation<Boolean>
    ) : ResultCallback<Boolean> {
        override fun onResult(result: Boolean?) {
            // A null result counts as no record, so the file is treated as invalid.
            continuation.resume(result ?: false)
        }
    }

    companion object {
        private const val TAG = "StorageSpaceVM"
        private fun isRegularFile(file: File?): Boolean = file?.isFile == true
        /**
         * Matches by substring, so any directory name containing app_webview_main is counted.
         */
        private fun isWebviewMainDir(file: File): Boolean = file.isDirectory && file.name?.contains("app_webview_main") == true
    }
}
