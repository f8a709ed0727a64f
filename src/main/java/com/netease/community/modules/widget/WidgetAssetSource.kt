/*
 * Supplies the ordered JPG frames for the widget animation. It first uses the most recently
 * modified folder of downloaded frames. If that folder is missing or has no JPGs, it copies the
 * bundled frames from assets into a private files folder once and lists them from there. Frames
 * are ordered by the number found in each file name.
 */
package com.netease.community.modules.widget

import android.content.Context
import com.netease.cm.core.log.NTLog
import java.io.File

object WidgetAssetSource {
    private const val ASSET_DIR = "widget-anim/default"
    private const val CACHE_DIR = "default"

    private fun getAssetCacheDir(context: Context): File {
        val dir = File(context.filesDir, "widget-assets/$CACHE_DIR")
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    private fun ensureExtracted(context: Context, targetDir: File) {
        try {
            // A null listing returns quietly. All exceptions below are logged and leave the folder
            // as it is.
            val assetList = context.assets.list(ASSET_DIR)?.toList() ?: return
            if (assetList.isEmpty()) {
                NTLog.w("BeeWidgetAssetSource", "ensureExtracted: no assets in $ASSET_DIR")
                return
            }
            for (name in assetList) {
                val outFile = File(targetDir, name)
                // Missing or empty files are copied again, so a copy that failed earlier is
                // retried on the next call.
                if (!outFile.exists() || outFile.length() <= 0L) {
                    copyAsset(context, "$ASSET_DIR/$name", outFile)
                }
            }
        } catch (t: Throwable) {
            NTLog.e("BeeWidgetAssetSource", "ensureExtracted failed: $t")
        }
    }

    private fun copyAsset(context: Context, assetPath: String, dest: File) {
        try {
            context.assets.open(assetPath).use { input ->
                dest.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
        } catch (t: Throwable) {
            NTLog.e("BeeWidgetAssetSource", "copyAsset failed: $assetPath -> $t")
            // The partial file is removed so the exists and length check in ensureExtracted will
            // copy it again.
            if (dest.exists()) dest.delete()
        }
    }

    fun listJpgFrames(dir: File): List<File> {
        val files = dir.listFiles() ?: return emptyList()
        return files
            .filter { it.isFile && it.name.lowercase().endsWith(".jpg") }
            .sortedWith(FrameOrderComparator())
    }

    /**
     * Joins every digit in the name: "frame_12.jpg" gives 12 and "a1b2.jpg" gives 12. A name with
     * no digits, or with too many to fit an Int, gives Int.MAX_VALUE and sorts last.
     */
    private fun parseFrameIndex(name: String): Int = name.filter { it.isDigit() }.toIntOrNull() ?: Int.MAX_VALUE

    class FrameOrderComparator : Comparator<File> {
        override fun compare(left: File, right: File): Int {
            val li = parseFrameIndex(left.name)
            val ri = parseFrameIndex(right.name)
            return compareValues(li, ri)
        }
    }

    fun ensureAndListFrames(context: Context): List<File> {
        val downloadedFrames = findLatestDownloaded(context)
        if (downloadedFrames.isNotEmpty()) {
            NTLog.d("BeeWidgetAssetSource", "ensureAndList: use downloaded frames count=${downloadedFrames.size}")
            return downloadedFrames
        }
        val dir = getAssetCacheDir(context)
        ensureExtracted(context, dir)
        return listJpgFrames(dir)
    }

    fun getDownloadedVersionDir(context: Context, version: Int): File {
        return File(File(context.filesDir, "widget-assets/downloaded"), version.toString()).apply {
            if (!exists()) mkdirs()
        }
    }

    private fun findLatestDownloaded(context: Context): List<File> {
        val parentDir = File(context.filesDir, "widget-assets/downloaded")
        // The newest folder is picked by modification time, not by the version number in its name.
        // If that folder holds no JPGs, the result is empty and the bundled frames are used.
        val latest = parentDir.listFiles()?.filter { it.isDirectory }?.maxByOrNull { it.lastModified() } ?: return emptyList()
        return listJpgFrames(latest)
    }
}
