/*
 * Gives every GroupFileTransferListener callback an empty body, so a subclass can override only
 * the events it handles and leave the rest as no-ops. Each callback carries the current uploading
 * and downloading counts alongside the event data.
 */
package com.netease.newsreader.chat.session.group.file.transfer

import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileInfo
import com.netease.newsreader.chat.session.group.file.list.bean.UploadFileSuccessBean
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferType

/**
 * 适配器类，提供默认实现
 * 子类只需覆盖感兴趣的方法
 */
open class GroupFileTransferListenerAdapter : GroupFileTransferListener {
    override fun onTransferStart(
        transferType: TransferType,
        conversionId: String,
        fileInfo: GroupFileInfo?,
        uploadingCount: Int,
        downloadingCount: Int
    ) {

    }

    override fun onTransferProgress(
        transferType: TransferType,
        conversionId: String,
        fileInfo: GroupFileInfo?,
        current: Long,
        total: Long,
        uploadingCount: Int,
        downloadingCount: Int
    ) {

    }

    override fun onTransferPaused(
        transferType: TransferType,
        conversionId: String,
        fileInfo: GroupFileInfo?,
        uploadingCount: Int,
        downloadingCount: Int
    ) {

    }

    /**
     * No-op by default, so failures are silently dropped unless a subclass overrides this.
     */
    override fun onTransferFailed(
        transferType: TransferType,
        conversionId: String,
        fileInfo: GroupFileInfo?,
        errorCode: Int,
        errorMsg: String,
        uploadingCount: Int,
        downloadingCount: Int
    ) {

    }

    /**
     * No-op by default; uploadResult is nullable, so an override must handle a success event
     * without a result bean.
     */
    override fun onUploadSucceeded(
        transferType: TransferType,
        conversionId: String,
        fileInfo: GroupFileInfo?,
        uploadResult: UploadFileSuccessBean?,
        uploadingCount: Int,
        downloadingCount: Int
    ) {

    }
}
