/*
 * Describes one claw preview file with a fixed id and size. Its path, name and copyState can
 * change, and copyState starts at COPYING.
 */
package com.netease.newsreader.chat.session.basic.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class ClawFilePreviewItem(
    val id: String,
    var localPath: String,
    var fileName: String,
    val fileSize: Long,
    var copyState: ClawFileCopyState = ClawFileCopyState.COPYING,
) : IPatchBean, IGsonBean
