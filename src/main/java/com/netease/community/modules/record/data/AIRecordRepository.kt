/*
 * Wraps AiRecordTableManager calls for caption caches, photo groups and per-photo analysis caches,
 * running each one on Dispatchers.IO so coroutine callers never block their own thread. Caption
 * and photo group calls are scoped by the current user's id, which is read from ProfileManager on
 * every call. The analysis cache calls take no user id. One shared instance is handed out by
 * getInstance.
 */
package com.netease.community.modules.record.data

import app.db.AiRecordTableManager
import record2.PhotoGroupRecord
import record.RecordMenu
import com.netease.community.biz.account.ProfileManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AIRecordRepository {

    /** 获取已缓存的caption，无缓存返回null */
    suspend fun getCachedCaption(groupId: String): String? = withContext(Dispatchers.IO) {
        // A missing group and an empty source both come back as null, so an empty caption counts
        // as uncached.
        AiRecordTableManager.getPhotoGroupByIdQuietly(
            currentUserId(),
            groupId
        )?.source?.takeIf { it.isNotEmpty() }
    }

    /** 保存caption缓存 */
    suspend fun saveCaptionCache(groupId: String, caption: String, photoIds: List<String>) {
        withContext(Dispatchers.IO) {
            // The photo ids are joined into one string by RecordMenu.joinPhotoIds, because
            // saveCaption takes the joined form.
            val photoIdsStr = RecordMenu.joinPhotoIds(photoIds)
            AiRecordTableManager.saveCaption(
                currentUserId(),
                groupId,
                caption,
                photoIdsStr
            )
        }
    }

    /** 清除全部caption缓存 */
    suspend fun clearAllCaptionCache(): Unit = withContext(Dispatchers.IO) {
        AiRecordTableManager.clearAllCaptionCache(currentUserId())
    }

    suspend fun queryActiveGroupsByTimeRange(newStartTime: Long, newEndTime: Long): List<PhotoGroupRecord> =
        withContext(Dispatchers.IO) {
            AiRecordTableManager.queryActiveGroupsByTimeRange(
                currentUserId(),
                newStartTime,
                newEndTime
            )
        }

    suspend fun getPhotoGroupById(groupId: String): PhotoGroupRecord? = withContext(Dispatchers.IO) {
        AiRecordTableManager.getPhotoGroupById(currentUserId(), groupId)
    }

    suspend fun insertOrUpdatePhotoGroup(group: PhotoGroupRecord): Unit = withContext(Dispatchers.IO) {
        group.groupId = currentUserId()
        AiRecordTableManager.insertOrUpdatePhotoGroup(group)
    }

    suspend fun updatePhotoGroupStatus(groupId: String, newStatus: Int): Unit = withContext(Dispatchers.IO) {
        AiRecordTableManager.updatePhotoGroupStatus(
            currentUserId(),
            groupId,
            newStatus
        )
    }

    /** 查询指定分组状态下的照片ID集合 */
    suspend fun getPhotoIdsByGroupStatuses(statuses: List<Int>): Set<String> = withContext(Dispatchers.IO) {
        AiRecordTableManager.getPhotoIdsByGroupStatuses(currentUserId(), statuses)
    }

    /**
     * These are keyed by photo id alone and, unlike the group and caption calls, are not scoped by
     * currentUserId().
     */
    suspend fun getPhotoAnalysisCache(photoId: String): PhotoAnalysisCache? = withContext(Dispatchers.IO) {
        AiRecordTableManager.getPhotoAnalysisCache(photoId)
    }

    suspend fun getPhotoAnalysisCacheBatch(photoIds: List<String>): Map<String, PhotoAnalysisCache> =
        withContext(Dispatchers.IO) {
            AiRecordTableManager.getPhotoAnalysisCaches(photoIds)
        }

    suspend fun savePhotoAnalysisCache(cache: PhotoAnalysisCache): Unit = withContext(Dispatchers.IO) {
        AiRecordTableManager.savePhotoAnalysisCache(cache)
    }

    suspend fun savePhotoAnalysisCacheBatch(caches: List<PhotoAnalysisCache>): Unit = withContext(Dispatchers.IO) {
        AiRecordTableManager.savePhotoAnalysisCaches(caches)
    }

    suspend fun cleanupExpiredAnalysisCache(maxAgeDays: Int): Int = withContext(Dispatchers.IO) {
        // The 24L forces Long arithmetic so large day counts cannot overflow Int. For example,
        // maxAgeDays = 7 subtracts 604,800,000 ms, and 0 puts the cutoff at the current time.
        val cutoff = System.currentTimeMillis() - maxAgeDays * 24L * 60 * 60 * 1000
        AiRecordTableManager.cleanupExpiredAnalysis(cutoff)
    }

    /**
     * The id is read fresh on each call, so after an account switch later calls use the new user's
     * id.
     */
    private fun currentUserId(): String {
        return ProfileManager.profile.userId
    }

    companion object {
        @Volatile
        private var instance: AIRecordRepository? = null

        fun getInstance(): AIRecordRepository {
            // This is double-checked locking. The second null check inside synchronized stops two
            // threads that both saw null from each creating an instance. @Volatile lets a thread
            // that skips the lock see a fully built instance.
            return instance ?: synchronized(this) {
                instance ?: AIRecordRepository().also { instance = it }
            }
        }
    }
}
