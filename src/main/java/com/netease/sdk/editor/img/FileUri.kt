package com.netease.sdk.editor.img

import android.net.Uri
import java.io.Serializable

/**
 * Valid when uri is set or path is non-empty; a null path counts as invalid.
 */
data class FileUri(
        val uri: Uri? = null,
        val path: String? = "",
        val isLivePhoto: Boolean = false) : Serializable {

    /**
     * Check if 'uri' or 'path' is valid.
     *
     * @return true if 'uri' or 'path' is valid.
     */
    val isValid: Boolean
        get() = uri != null || path?.isNotEmpty() ?: false

    override fun toString(): String {
        return "FileUri(uri=$uri, path='$path', isLivePhoto=$isLivePhoto)"
    }
}
