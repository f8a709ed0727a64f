/*
 * Holds one IM file record: message ids, chat, sender and receiver names, local file name, path,
 * size and group-file details; summary() prints a shorter text than the generated toString.
 */
package com.netease.newsreader.chat_api.db

import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean

data class IMFileRecord(
    val id: Long? = null,
    val nimClientMsgId: String? = null,
    val msgId: String? = null,
    val chatId: String? = null,
    val conversationId: String? = null,
    val senderId: String? = null,
    val fileName: String? = null,//文件名字
    val filePath: String? = null,//文件存储路径
    val fileSize: Long = 0L,//文件大小
    val timestamp: Long = 0,
    val groupName: String? = null,
    val senderName: String? = null,
    val senderNickRemark: String? = null, // 文件发送者 昵称备注
    val senderNickInGroup: String? = null, // 文件发送者 群昵称
    val receiveName: String? = null,
    val receiveNickRemark: String? = null, // 文件接受者 昵称备注
    val isGroupFile: Boolean = false,
    val groupFileId: String? = null,//群文件id

    val fileInfo: InstantMessageContentBean.File? = null
) {
    fun summary(): String {
        // Only id, client message id and chat id get labels; sender name, file name and path
        // follow unlabelled and space-separated, and any null value prints as null.
        return "IMFileRecord(id=$id, nimMsgId=$nimClientMsgId, chatId=$chatId, " +
                "$senderName $fileName $filePath" +
                ")"
    }
}
