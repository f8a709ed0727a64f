/*
 * Compares dot-separated numeric version strings and turns byte counts into short size text with
 * B, KB, MB or GB units.
 */
package com.netease.community.utils

import java.util.Locale

object VersionUtils {
    private fun formatSize(size: Double, unit: String): String {
        val result = String.format(Locale.US, "%.1f", size).toDouble()
        return if (result % 1.0 == 0.0) {
            "${result.toInt()}$unit" // 整数部分加单位
        } else {
            "$result$unit" // 保留一位小数部分加单位
        }
    }

    /**
     * Parts compare numerically and a missing part counts as 0, so 1.10 beats 1.9 and 1.2 equals
     * 1.2.0. Any part that toInt cannot parse makes the whole call return -1.
     */
    fun compareVersions(currentVersion: String, specificVersion: String): Int {
        return try {
            val v1parts = currentVersion.split(".")
            val v2parts = specificVersion.split(".")
            val length = maxOf(v1parts.size, v2parts.size)
            for (i in 0 until length) {
                val v1part = if (i < v1parts.size) v1parts[i].toInt() else 0
                val v2part = if (i < v2parts.size) v2parts[i].toInt() else 0
                if (v1part > v2part) {
                    return 1
                } else if (v1part < v2part) {
                    return -1
                }
            }
            0
        } catch (e: Throwable) {
            -1
        }
    }

    fun formatFileSize(size: Long): String {
        return when {
            size < 1024L ->  "${size}B"
            // Integer division truncates, so 1536 bytes shows as 1KB.
            size < 1048576L ->  "${size / 1024}KB"
            size < 1073741824L ->  formatSize(size / (1024.0 * 1024), "MB")
            else -> formatSize(size / (1024.0 * 1024 * 1024), "GB")
        }
    }
}
