package com.netease.newsreader.chat.session.group.file.transfer

import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileInfo
import com.netease.newsreader.chat.session.group.file.list.bean.UploadFileSuccessBean
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferType

/**
 * 群文件传输监听器
 * 监听上传和下载任务的生命周期事件
 */
interface GroupFileTransferListener {
    /**
     * 传输任务开始
     * @param transferType 传输类型：上传或下载
     * @param conversionId 会话ID
     * @param fileInfo 文件信息
     * @param uploadingCount 当前上传任务数
     * @param downloadingCount 当前下载任务数
     */
    fun onTransferStart(
        transferType: TransferType,
        conversionId: String,
        fileInfo: GroupFileInfo?,
        uploadingCount: Int,
        downloadingCount: Int
    )

    /**
     * 传输进度更新
     * @param transferType 传输类型：上传或下载
     * @param conversionId 会话ID
     * @param fileInfo 文件信息
     * @param current 当前已传输字节数
     * @param total 总字节数
     * @param uploadingCount 当前上传任务数
     * @param downloadingCount 当前下载任务数
     */
    fun onTransferProgress(
        transferType: TransferType,
        conversionId: String,
        fileInfo: GroupFileInfo?,
        current: Long,
        total: Long,
        uploadingCount: Int,
        downloadingCount: Int
    )

    /**
     * 传输任务暂停
     * @param transferType 传输类型：上传或下载
     * @param conversionId 会话ID
     * @param fileInfo 文件信息
     * @param uploadingCount 当前上传任务数
     * @param downloadingCount 当前下载任务数
     */
    fun onTransferPaused(
        transferType: TransferType,
        conversionId: String,
        fileInfo: GroupFileInfo?,
        uploadingCount: Int,
        downloadingCount: Int
    )

    /**
     * 传输任务失败
     * @param transferType 传输类型：上传或下载
     * @param conversionId 会话ID
     * @param fileInfo 文件信息
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     * @param uploadingCount 当前上传任务数
     * @param downloadingCount 当前下载任务数
     */
    fun onTransferFailed(
        transferType: TransferType,
        conversionId: String,
        fileInfo: GroupFileInfo?,
        errorCode: Int,
        errorMsg: String,
        uploadingCount: Int,
        downloadingCount: Int
    )

    /**
     * 上传任务成功
     * @param transferType 传输类型
     * @param conversionId 会话ID
     * @param fileInfo 文件信息
     * @param uploadResult 上传成功后的结果
     * @param uploadingCount 当前上传任务数
     * @param downloadingCount 当前下载任务数
     */
    fun onUploadSucceeded(
        transferType: TransferType,
        conversionId: String,
        fileInfo: GroupFileInfo?,
        uploadResult: UploadFileSuccessBean?,
        uploadingCount: Int,
        downloadingCount: Int
    )
}
