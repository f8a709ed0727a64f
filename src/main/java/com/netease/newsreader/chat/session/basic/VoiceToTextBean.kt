/*
 * Gson-serializable bean with one nullable text field, defaulting to null.
 */
package com.netease.newsreader.chat.session.basic

import com.netease.newsreader.support.IdInterface.IGsonBean

data class VoiceToTextBean(
    val text: String? = null,
) :IGsonBean
