/*
 * Wraps optional message batch info as a Gson bean; batchInfo stays null when the extension
 * carries none.
 */
package com.netease.newsreader.chat_api.bean.socket

import com.google.gson.annotations.Expose
import com.netease.newsreader.chat.session.basic.bean.MsgBatchInfo
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class NtesClientExtension(
    @Expose
    var batchInfo: MsgBatchInfo? = null

) : IPatchBean, IGsonBean
