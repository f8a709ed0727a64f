/*
 * Holds one optional, mutable tag; QuameNiaBean carries it as its extraInfo field.
 */
package com.netease.newsreader.chat.notify

import com.netease.newsreader.support.IdInterface.IGsonBean

data class ExtraInfo(
    var tag: String? = null,
) : IGsonBean
