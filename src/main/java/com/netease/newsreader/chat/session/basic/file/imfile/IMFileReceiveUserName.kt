/*
 * Holds a user's passport, name and remark, all nullable and defaulting to empty.
 */
package com.netease.newsreader.chat.session.basic.file.imfile

data class IMFileReceiveUserName(
    val passport: String? = "",
    val name: String? = "",
    val nickRemark: String? = "",
)
