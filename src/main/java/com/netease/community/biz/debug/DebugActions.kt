/*
 * Implements debug-only actions, each taking a Context where it needs UI or tasks. Slow work, such
 * as copying the test-scheme asset or clearing the disk image cache, is wrapped in a Callable and
 * queued through Core.task(). The private ICallback classes then report the outcome with a toast
 * or by opening a viewer. Log export and the test push run directly on the calling thread.
 */
package com.netease.community.biz.debug

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Environment
import app.io.FileUtil
import app.log.NetLogHelper
import com.netease.cm.core.Core
import com.netease.cm.core.call.ICallback
import com.netease.cm.core.failure.Failure
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.AppRouter
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.image.utils.ImageCacheUtils
import push2.PushManager2
import java.io.File
import java.util.concurrent.Callable

/**
 * 调试专用功能的具体实现。
 */
internal object DebugActions {

    fun openTestSchemeFromAssets(context: Context) {
        // Opens the HTML bundled in assets in place through the router, without copying it to
        // storage.
        AppRouter.openUrl(context, "file:///android_asset/testScheme.html")
    }

    fun copyTestSchemeAndOpen(context: Context) {
        // The copy goes to the public Documents directory so an external viewer can read it;
        // writing there can fail without storage permission, which CopyCallback reports with a
        // toast.
        val path = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "testScheme.html").absolutePath

        // The dialog is indeterminate and cancelable, and only CopyCallback dismisses it, on both
        // success and failure.
        val dialog = ProgressDialog.show(context, "", "请稍候...", true, true)
        Core.task().with(context).call(Callable { copyTestSchemeToPath(context, path) }).enqueue(CopyCallback(dialog, path, context))
    }

    fun clearGlideCache(context: Context) {
        // The memory cache is cleared on the calling thread; only the disk cache is cleared inside
        // the queued task.
        ImageCacheUtils.clearMemoryCache2()

        Core.task().with(context).call(Callable { clearImageCache() }).enqueue(CacheClearCallback(context))
    }

    private fun copyTestSchemeToPath(context: Context, path: String): Boolean {
        return FileUtil.copyAsset(context, "testScheme.html", path)
    }

    fun exportLog(context: Context) {
        val exportZip = File(Core.context().externalCacheDir, "community_log.zip")
        NTLog.i("DebugModel", "exportLogZip: adb pull ${exportZip.absolutePath} ~/community_log.zip")
        val paths = mutableListOf<String>().apply {
            add(NTLog.exportLogFile())
            add(NetLogHelper.exportLogFile())
            addAll(Core.context().databaseList().map { Core.context().getDatabasePath(it).absolutePath })
        }
        val exportd = File(Core.context().externalCacheDir, "netease_log_last.txt").absolutePath
        FileUtil.copyFile(NTLog.exportLogFile() + "netease_log_last.txt", exportd)
        NTLog.i("DebugModel", "exportLog: adb pull $exportd ~/netease_log_last.txt")
        // The dialog listing both paths appears only when zipping succeeds, and the return value
        // of the text-log copy above is not checked.
        if (FileUtil.zipPaths(paths, exportZip)) {
            AlertDialog.Builder(context).setTitle("export log")
                .setMessage(exportZip.absolutePath + "\n" + exportd)
                .create().show()
        }
    }

    fun sendTestPush() {
        // msgId comes from the current time, so each call yields a distinct message id.
        PushManager2.dealGTPushMsg("{\"url\":\"ntescommunity://nc/rec?id=YDJ08671DFHXZWZX\",\"plat\":\"GeTui\",\"title\":\"讲讲标题13\",\"content\":\"讲讲内容13\",\"msgId\":\"${System.currentTimeMillis()}\",\"type\":\"im\",\"extra\":{}}")
    }

    private class CacheClearCallback(private val context: Context) : ICallback<Boolean> {
        override fun onFailure(failure: Failure) {
            ToastUtils.showToast(context, "Glide缓存清除失败")
        }

        /**
         * clearImageCache always returns true, so result is not checked; onFailure fires only when
         * the task itself fails.
         */
        override fun onSuccess(result: Boolean) {
            ToastUtils.showToast(context, "Glide缓存已清除")
        }
    }

    private class CopyCallback(private val dialog: ProgressDialog, private val path: String, private val context: Context) : ICallback<Boolean> {
        override fun onFailure(failure: Failure) {
            dialog.dismiss()
        }

        override fun onSuccess(result: Boolean) {
            dialog.dismiss()
            if (result) {
                val intent = Intent(Intent.ACTION_VIEW)
                // NEW_TASK lets the view intent start from a context that is not an Activity; the
                // viewer reads the file through the app's FileProvider.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
                intent.setDataAndType(FileUtil.toUri(File(path)), "text/html")
                try {
                    context.startActivity(intent)
                } catch (e: RuntimeException) {
                    ToastUtils.showToast(context, "无法打开: $path")
                }

            } else {
                ToastUtils.showToast(context, "copy到外部路径失败,确认存储权限！")
            }
        }
    }

    private fun clearImageCache(): Boolean {
        ImageCacheUtils.clearDiskCache2()
        return true
    }
}
