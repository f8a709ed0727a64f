/*
 * Bean with a single nullable recall flag that defaults to false.
 */
package com.netease.newsreader.chat.nim

import com.netease.newsreader.support.IdInterface.IGsonBean

data class NimServerExtension(
        val recall :Boolean? = false
) : IGsonBean{
}
