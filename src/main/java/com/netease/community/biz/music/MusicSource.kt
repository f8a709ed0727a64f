/*
 * Names where a track's audio comes from: a local file path, a Uri or a network URL, as a closed
 * set of cases.
 */
package com.netease.community.biz.music

import android.net.Uri

sealed class MusicSource {
    class LocalPath protected constructor(): MusicSource() {
        /**
         * Must be assigned before equals, hashCode or toString run, since all three read it.
         */
        lateinit var path: String

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is LocalPath) {
                return false
            }
            return path == other.path
        }

        override fun hashCode(): Int = path.hashCode()

        override fun toString(): String = "LocalPath(path=$path)"
    }
    data class LocalUri(val uri: Uri): MusicSource()
    data class NetUrl(val url: String): MusicSource()
}
