/*
 * Opens a file-detail screen for a chat message. The launcher reads the message's local media and
 * its file content, and picks a name, size, remote URL and local path from them. It then starts
 * this single-fragment activity, which hosts the file-detail fragment and receives those values
 * and the send time in its arguments bundle. When no name can be found, or neither a URL nor a
 * path exists, it only logs a warning and returns.
 */
package com.netease.newsreader.chat.session.basic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.netease.ASMPrivacyUtil
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.session.basic.file.fragment.FileDetailFragment
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.common.base.activity.SingleFragmentActivity
import app.callback2.FragmentIntentHelper

class FileDetailActivity : SingleFragmentActivity() {
    companion object {
        fun launchFileDetail(context: Activity, imMsg: InstantMessageBean) {
            val localMedia = MessageUtils.getMediaBean(imMsg)
            val imFile = MessageUtils.getFileContent(imMsg)

            val size = localMedia?.mediaSize ?: 0L
            val name = localMedia?.mediaName ?: ""
            val url = localMedia?.mediaUriOrPath ?: ""
            val fileUrl = imFile?.url ?: ""

            val nameReal = name.ifEmpty { imFile?.name ?: "" }
            // Local values win, and an empty name or zero size falls back to the file content. For
            // example, a local size of 0 with a file size of 2048 gives 2048.
            val sizeReal = size.takeIf { it != 0L } ?: imFile?.size ?: 0L
            // A launch needs a non-empty name and at least one of the remote URL or the local
            // path.
            if ((fileUrl.isEmpty() && url.isEmpty()) || nameReal.isEmpty()) {
                NTLog.w("FileDetailActivity", "getGotoFileDetailIntent: url or path is empty")
                return
            }
            val intent = FragmentIntentHelper.createIntentWithClass(
                context,
                FileDetailFragment::class.java.name,
                FileDetailFragment::class.java.name,
                Bundle().apply {
                    putString("KEY_FILE_URL", fileUrl)
                    putLong("KEY_FILE_TIME", imMsg.sendTime)
                    putString("KEY_FILE_NAME", nameReal)
                    putString("KEY_FILE_LOCAL_PATH", url)
                    putLong("KEY_FILE_SIZE", sizeReal)
                },
                FileDetailActivity::class.java
            )
            if (context !is Activity) {
                if (!ASMPrivacyUtil.hasIntentFlag(
                        intent,
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                ) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }

            context.startActivity(intent)
        }
    }
}
