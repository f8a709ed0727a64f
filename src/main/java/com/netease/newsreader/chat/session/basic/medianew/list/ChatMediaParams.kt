/*
 * Holds media-list launch options, each property delegating to a BundleProperty over the same
 * bundle with its default; getOpenMode maps openModeName to an OpenMode constant.
 */
package com.netease.newsreader.chat.session.basic.medianew.list

import android.os.Bundle
import com.netease.newsreader.chat.util.BundleProperty

class ChatMediaParams(val bundle: Bundle = Bundle()) {

    var chatId: String by BundleProperty(bundle, "")

    var conversationId: String by BundleProperty(bundle, "")

    var openModeName: String by BundleProperty(bundle, "Preview")

    var isGroupChat: Boolean by BundleProperty(bundle, false)

    fun getOpenMode() = ChatMediaListFragment.OpenMode.valueOf(openModeName)

}
