/*
 * Opens a file-preview screen hosted in a single-fragment activity, started either from a chat
 * message or from loose file details. Each entry point first checks that a download URL or a local
 * path is present. It then packs the file data into a FilePreviewArguments bundle, builds an
 * intent that names the fragment class to host, and starts the activity. The chat entry also
 * serializes the whole message as JSON so the fragment can rebuild it.
 */
package com.netease.newsreader.chat.session.basic.file

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.netease.ASMPrivacyUtil
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.session.basic.file.fragment.CommonFileDetailFragment
import com.netease.newsreader.chat.session.basic.file.fragment.FileDetailFragment
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.common.base.activity.SingleFragmentActivity
import app.util3.JsonUtils
import app.callback2.FragmentIntentHelper

class FileDetailActivity : SingleFragmentActivity() {

    companion object {
        private const val TAG = "FileDetailActivity"

        fun gotoFileDetail(
            context: Activity,
            imMsg: InstantMessageBean,
            conversationId: String = ""
        ) {
            val msgLocalBean = MessageUtils.getMediaBean(imMsg)
            val msgRemoteBean = MessageUtils.getFileContent(imMsg)
            // Missing local values become 0 or an empty string, so the fallbacks below can test
            // them against the remote file content.
            val size: Long = msgLocalBean?.mediaSize ?: 0
            val name: String = msgLocalBean?.mediaName ?: ""
            val mediaPath: String = msgLocalBean?.mediaUriOrPath ?: ""

            //msg url、path、name是必须的，size没有可以默认为0
            val url = msgRemoteBean?.url.orEmpty()

            // The local name wins, and the remote name is used only when the local one is empty.
            // For example, a local "" and a remote "a.pdf" give "a.pdf".
            val fileName = if (name.isNotEmpty()) {
                name
            } else {
                msgRemoteBean?.name.orEmpty()
            }
            // A size of 0 counts as unknown, so the remote size is taken instead. A local 2048 is
            // kept even if the remote size differs.
            val fileSize = if (size != 0.toLong()) {
                size
            } else {
                msgRemoteBean?.size ?: 0L
            }

            // Either a URL or a local path is enough to open the file, but a name is required. On
            // failure the call only logs a warning and starts nothing.
            if ((url.isEmpty() && mediaPath.isEmpty()) || fileName.isEmpty()) {
                NTLog.w(TAG, "getGotoFileDetailIntent: url or path is empty")

                return
            }

            val arguments = FilePreviewArguments()
            // The message travels as JSON so that FilePreviewArguments.msgData can rebuild it on
            // the receiving side.
            arguments.msgJson = JsonUtils.toExposedJson(imMsg)
            arguments.fileUrl = url
            arguments.filePath = mediaPath
            arguments.fileName = fileName
            arguments.fileSize = fileSize
            arguments.fileTime = imMsg.sendTime
            arguments.conversationId = conversationId
            // The intent targets this activity and names FileDetailFragment as the fragment to
            // show, with the arguments bundle attached.
            val intent = FragmentIntentHelper.createIntentWithClass(
                context,
                FileDetailFragment::class.java.name,
                FileDetailFragment::class.java.name,
                arguments.bundle,
                FileDetailActivity::class.java
            )
            if (context !is Activity && !ASMPrivacyUtil.hasIntentFlag(intent, Intent.FLAG_ACTIVITY_NEW_TASK)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Lighter variant with no message, send time or conversation. It needs only a path or a
         * URL, and the name may be empty. Null inputs are stored as "" or 0.
         */
        fun gotoCommonFileDetail(
            context: Activity,
            size: Long?,
            name: String?,
            path: String?,
            url: String?
        ) {
            // TextUtils.isEmpty treats null and "" alike, so a null path together with a null url
            // also stops here.
            if (TextUtils.isEmpty(path) && TextUtils.isEmpty(url)) {
                NTLog.w(TAG, "getGotoFileDetailIntent: url and path is empty")
                return
            }
            val arguments = FilePreviewArguments()
            arguments.fileUrl = url ?: ""
            arguments.filePath = path ?: ""
            arguments.fileName = name ?: ""
            arguments.fileSize = size ?: 0
            val intent = FragmentIntentHelper.createIntentWithClass(
                context,
                CommonFileDetailFragment::class.java.name,
                CommonFileDetailFragment::class.java.name,
                arguments.bundle,
                FileDetailActivity::class.java
            )
            if (context !is Activity && !ASMPrivacyUtil.hasIntentFlag(intent, Intent.FLAG_ACTIVITY_NEW_TASK)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

}
