/*
 * Stores group file message data as typed properties backed by a Bundle, so the data can be passed
 * as extras. Two lazy values parse the JSON strings in msgJson and groupFileJson once, on first
 * access. Later changes to those strings are not reflected in the parsed values. messageBean falls
 * back to an empty built InstantMessageBean when parsing gives null, while groupFileInfo can be
 * null.
 */
package groupfile.message

import android.os.Bundle
import app.util3.JsonUtils
import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileRecordInfo
import com.netease.newsreader.chat.util.BundleProperty
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean

/**
 * Passing an existing Bundle reads its values back. The default starts empty, so each property
 * returns its default value until it is set.
 */
class GroupFileMessageBundle(val bundle: Bundle = Bundle()) {
    var msgJson by BundleProperty(bundle, "")
    var groupFileJson by BundleProperty(bundle, "")
    var fileUrl by BundleProperty(bundle, "")
    var fileTime by BundleProperty(bundle, 0L)
    var fileName by BundleProperty(bundle, "")
    var filePath by BundleProperty(bundle, "")
    var fileSize by BundleProperty(bundle, 0L)
    var id by BundleProperty(bundle, "")
    var isSupportMore by BundleProperty(bundle, false)
    var isSupportDelete by BundleProperty(bundle, false)

    var conversationId by BundleProperty(bundle, "")

    var msgId by BundleProperty(bundle, "")
    var nimClientMsgId by BundleProperty(bundle, "")
    var chatId by BundleProperty(bundle, "")
    var senderId by BundleProperty(bundle, "")
    var chatType by BundleProperty(bundle, 0)
    var sourceLabel by BundleProperty(bundle, "")

    /**
     * Set msgJson before the first read, because the parsed result is cached.
     */
    val messageBean: InstantMessageBean by lazy {
        parseMessage(this)
    }

    val groupFileInfo: GroupFileRecordInfo? by lazy {
        parseGroupFileInfo(this)
    }

    /**
     * Returns true for any non-empty path. It does not check that the file exists.
     */
    fun hasFilePath(): Boolean {
        return filePath.length > 0
    }

    companion object {

        private fun parseGroupFileInfo(target: GroupFileMessageBundle): GroupFileRecordInfo? {
            return JsonUtils.fromJsonClass(
                target.groupFileJson,
                GroupFileRecordInfo::class.java
            )
        }

        private fun parseMessage(target: GroupFileMessageBundle): InstantMessageBean {
            return JsonUtils.fromJsonExposedOnly(
                target.msgJson,
                InstantMessageBean::class.java
            ) ?: InstantMessageBean.newBuilder().build()
        }
    }
}
