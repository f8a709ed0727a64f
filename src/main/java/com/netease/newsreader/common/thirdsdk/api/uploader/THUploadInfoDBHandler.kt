/*
 * Persists uploader resume info for ITHPersistenceHandler in a local table keyed by bucket plus
 * file MD5. saveUploadInfo copies a THUploadInfo into an UploadInfoBean stamped with the current
 * time. getUploadInfo looks up the pair and returns null for a row older than the configured
 * number of days, deleting that row. Otherwise it copies the stored fields back. The three keyed
 * methods reject a null or empty bucket or MD5 with a log line and no database access, while
 * clearAll wipes the whole table.
 */
package com.netease.newsreader.common.thirdsdk.api.uploader

import com.netease.cm.core.log.NTLog
import com.netease.thunderuploader.db.ITHPersistenceHandler
import com.netease.thunderuploader.db.THUploadInfo
import app.database.DatabaseManager
import database.DatabaseUtils
import app.serverconfig.ServerConfigManager2
import app.data2.UploadInfoBean

/**
 * 上传缓存存储处理器
 *
 * 规则：
 * 增：支持增加缓存，主键为：bucket + fileMd5
 * 删：
 * - 支持删除缓存，主键为：bucket + fileMd5
 * - 支持删除所有缓存
 * - 过期策略：超过配置 x 天删除：文件上传 bucket + md5 唯一，时间戳过期
 * 查：支持以上主键查询
 */
class THUploadInfoDBHandler : ITHPersistenceHandler {

    companion object {
        private const val TAG = "THUploadInfoDBHandler"
        private const val DEFAULT_EXPIRE_DAYS = 5
        /**
         * This is 86,400,000 ms. Because it is a Long, an Int day count times it stays Long. With
         * the default 5 days, the limit is 432,000,000 ms, and a row counts as expired only when
         * it is strictly older than that.
         */
        private const val DAY_IN_MILLIS = 24 * 60 * 60 * 1000L
    }

    /**
     * 检查缓存是否过期
     */
    private fun isExpired(timestamp: Long): Boolean {
        // 1. 获取配置的过期天数，没有的话默认 DEFAULT_EXPIRE_DAYS 天
        val expireDays = ServerConfigManager2.getInstance().getUploadSdkConfig()?.cacheExpireDays ?: DEFAULT_EXPIRE_DAYS
        // 2. 计算过期时间
        val expireMillis = expireDays * DAY_IN_MILLIS
        // 3. 检查缓存是否过期
        return System.currentTimeMillis() - timestamp > expireMillis
    }

    // ==================== ITHPersistenceHandler 实现 ====================

    /**
     * 获取上传信息
     */
    override fun getUploadInfo(bucket: String?, fileMd5: String?): THUploadInfo? {
        if (bucket.isNullOrEmpty() || fileMd5.isNullOrEmpty()) {
            NTLog.i(TAG, "getUploadInfo: invalid params, bucket=$bucket, fileMd5=$fileMd5")
            return null
        }

        val selection = "WHERE bucket = ? AND file_md5 = ?"
        val args = arrayOf(bucket, fileMd5)
        val uploadInfoList = DatabaseUtils.query(UploadInfoBean::class.java, selection, *args)

        // If several rows share the key, only the first one returned is used.
        val uploadInfoBean = uploadInfoList?.firstOrNull() ?: run {
            NTLog.i(TAG, "getUploadInfo: not found, bucket=$bucket, fileMd5=$fileMd5")
            return null
        }

        // 检查是否过期
        if (isExpired(uploadInfoBean.timestamp)) {
            // The expired row is deleted here, so lookups also prune stale entries.
            NTLog.i(TAG, "getUploadInfo: expired, bucket=$bucket, fileMd5=$fileMd5, timestamp=${uploadInfoBean.timestamp}")
            clearUploadInfo(bucket, fileMd5)
            return null
        }

        // Copies the stored fields back into a new THUploadInfo; the saved timestamp is not
        // copied.
        val result = THUploadInfo().apply {
            setBucket(uploadInfoBean.bucket)
            setFileMD5(uploadInfoBean.fileMd5)
            setNosUrl(uploadInfoBean.url)
            setFilePath(uploadInfoBean.filePath)
            setCdnDomain(uploadInfoBean.cdnDomain)
            setUploadDomain(uploadInfoBean.uploadDomain)
            setUploadId(uploadInfoBean.uploadId)
            setToken(uploadInfoBean.token)
            setObjectKey(uploadInfoBean.objectKey)
            setOriginUri(uploadInfoBean.originUri)
        }

        NTLog.i(TAG, "getUploadInfo: success, info:$result ")
        return result
    }

    /**
     * 保存上传信息
     */
    override fun saveUploadInfo(info: THUploadInfo?) {
        if (info == null || info.getBucket().isNullOrEmpty() || info.getFileMD5().isNullOrEmpty()) {
            NTLog.i(TAG, "saveUploadInfo: invalid params, info=$info")
            return
        }

        val uploadInfoBean = UploadInfoBean().apply {
            bucket = info.getBucket()
            fileMd5 = info.getFileMD5()
            url = info.getNosUrl()
            filePath = info.getFilePath()
            cdnDomain = info.getCdnDomain()
            uploadDomain = info.getUploadDomain()
            uploadId = info.getUploadId()
            token = info.getToken()
            objectKey = info.getObjectKey()
            // An entry's age for isExpired counts from this save.
            timestamp = System.currentTimeMillis()  // 存储时间戳用于过期判断
            originUri = info.getOriginUri()
        }

        DatabaseManager.getInstance().insert(
            uploadInfoBean,
            UploadInfoBean.UploadInfoTable.UPLOAD_INFO_URI,
        )

        NTLog.i(TAG, "saveUploadInfo: success, info:$info")
    }

    /**
     * 删除上传信息
     */
    override fun clearUploadInfo(bucket: String?, fileMd5: String?) {
        if (bucket.isNullOrEmpty() || fileMd5.isNullOrEmpty()) {
            NTLog.i(TAG, "clearUploadInfo: invalid params, bucket=$bucket, fileMd5=$fileMd5")
            return
        }

        // Deletes by the same bucket and MD5 pair that getUploadInfo uses as its key.
        DatabaseUtils.delete(
            UploadInfoBean::class.java,
            UploadInfoBean.UploadInfoTable.UPLOAD_INFO_URI,
            "th_upload_info",
            "bucket = ? AND file_md5 = ?",
            arrayOf(bucket, fileMd5)
        )
        NTLog.i(TAG, "clearUploadInfo: success, bucket=$bucket, fileMd5=$fileMd5 ")
    }

    /**
     * 删除所有上传信息
     */
    fun clearAll() {
        DatabaseManager.getInstance()
            .deleteAll(UploadInfoBean::class.java, UploadInfoBean.UploadInfoTable.UPLOAD_INFO_URI)
        NTLog.i(TAG, "clearAll: success")
    }
}
