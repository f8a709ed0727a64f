/*
 * Possible caption states. Only Success carries data, including whether the caption came from
 * cache.
 */
package com.netease.community.modules.record.caption

sealed class CaptionState {
    object Idle : CaptionState()

    object Pending : CaptionState()

    object Generating : CaptionState()

    data class Success(
        val caption: String,
        val fromCache: Boolean
    ) : CaptionState()

    object NonCompliant : CaptionState()

    /**
     * Success shows at most the first 20 caption characters, always followed by "...", which keeps
     * logged states short.
     */
    override fun toString(): String {
        return when (this) {
            is Idle -> "Idle"
            is Pending -> "Pending"
            is Generating -> "Generating"
            is Success -> "Success(caption=${caption.take(20)}...)"
            is NonCompliant -> "NonCompliant"
        }
    }
}
