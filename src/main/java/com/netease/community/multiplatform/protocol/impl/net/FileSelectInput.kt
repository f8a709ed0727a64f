/*
 * Describes a file pick: intent type, how many files, and optional MIME filters.
 */
package com.netease.community.multiplatform.protocol.impl.net

data class FileSelectInput(
    val type: String = "*/*",
    val maxCount: Int = 1,
    val mimeTypes: List<String>? = null,
)
