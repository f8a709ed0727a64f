/*
 * Serializable bean of four nullable strings, each defaulting to an empty string.
 */
package com.netease.newsreader.chat.nim

import java.io.Serializable

data class NimTokenInfo(
        val ursId : String? = "",
        val ursToken : String? = "",
        val deviceId : String? = "",
        val ua : String? = ""
) : Serializable{
}
