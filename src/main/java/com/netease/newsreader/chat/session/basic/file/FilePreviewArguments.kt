/*
 * Keeps file-preview parameters in a Bundle through property delegates. Each write lands in the
 * bundle that is handed to the fragment, and each read returns the stored value or the given
 * default.
 */
package com.netease.newsreader.chat.session.basic.file

import android.os.Bundle
import com.netease.newsreader.chat.util.BundleProperty as BundleDelegate
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import app.util4.JsonUtils

/**
 *
 * @param bundle : 参数Bundle
 */
class FilePreviewArguments(
    val bundle: Bundle = Bundle()
) {

    /**
     * 收到的消息内容，为[InstantMessageBean]对象，通过json格式传递
     */
    var msgJson by BundleDelegate(bundle, "")
    /**
     * Decoded once, on first read. If parsing yields null, an empty message from the builder is
     * used instead.
     */
    val msgData by lazy { JsonUtils.fromJson(msgJson, InstantMessageBean::class.java) ?: InstantMessageBean.newBuilder().build() }

    /**
     * 预览文件对应的地址
     */
    var fileUrl by BundleDelegate(bundle, "")

    /**
     * 消息发送的时间戳
     */
    var fileTime by BundleDelegate(bundle, 0L)

    /**
     * 文件名称
     */
    var fileName by BundleDelegate(bundle, "")
    var filePath by BundleDelegate(bundle, "")
    var fileSize by BundleDelegate(bundle, 0L)

    var conversationId by BundleDelegate(bundle, "")
    /**
     * True only when a local path was stored. The common-file entry stores "" when only a URL was
     * given.
     */
    fun hasFilePath():Boolean {
        return filePath.isNotEmpty()
    }

}
