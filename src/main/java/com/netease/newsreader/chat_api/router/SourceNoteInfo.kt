/*
 * A serializable, all-optional description of a source note, carried in
 * PrivateChatPageArgs.sourceNoteInfo.
 */
package com.netease.newsreader.chat_api.router

import java.io.Serializable

data class SourceNoteInfo(
    val coverUrl: String? = null,
    val title: String? = null,
    val skipUrl: String? = null,
    val skipID: String? = null,
    val skipType: String? = null,
    val resourceType: Int = 1,
) : Serializable
