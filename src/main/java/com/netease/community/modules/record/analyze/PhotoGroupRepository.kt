/*
 * Picks which photos of a detected photo group to show, and reuses a stored pick while the group's
 * photos stay the same. processGroupWithCache looks up stored active records in the group's time
 * range, matches one with isNearby, and compares the stored hash of joined photo ids. On a match
 * it reuses the stored selection; otherwise it asks the GroupIndexSelector for indices. It then
 * writes the record back through saveGroupToCache and builds the result. filterByGroupStatus works
 * on its own, removing photos already tied to groups with status 2 or 3 or to groups the publish
 * queue has not finished.
 */
package com.netease.community.modules.record.analyze

import com.netease.cm.core.log.NTLog
import com.netease.community.modules.record.analyze.selector.GroupIndexSelector
import com.netease.community.modules.record.data.AIRecordRepository
import com.netease.community.modules.record.data.PhotoBrief
import com.netease.community.modules.record.data.RecordLocation
import com.netease.community.modules.record.publish.PublishQueueManager
import app.util3.JsonUtils
import photogroup.PhotoGroup
import photogroup.PhotoGroupResult
import photogroup.PhotoInfo
import record.RecordMenu
import record2.PhotoGroupRecord
import java.util.UUID

class PhotoGroupRepository(
    private val photoSelector: GroupIndexSelector,
    private val dataSource: AIRecordRepository = AIRecordRepository.getInstance(),
) {

    companion object {
        private const val TAG = "PhotoGroupRepository"
    }

    /**
     * Builds a new record on every call, so title holds the group id, coverUrl the photo hash,
     * tagJson all ids and imageJson the selection. source and remark are copied from existingGroup
     * only when its remark equals the joined ids of the current selection. If the selection
     * differs, or there is no existing group, both stay unset and the stored caption data is
     * dropped.
     */
    private suspend fun saveGroupToCache(
        groupId: String,
        photosHash: String,
        allPhotoIds: List<String>,
        selectedPhotoIds: List<String>,
        location: RecordLocation,
        startTime: Long,
        endTime: Long,
        existingGroup: PhotoGroupRecord?,
    ) {
        val groupRecord = PhotoGroupRecord()

        groupRecord.title = groupId
        groupRecord.coverUrl = photosHash
        groupRecord.tagJson = JsonUtils.toJsonWithAdapters(allPhotoIds)
        groupRecord.imageJson = JsonUtils.toJsonWithAdapters(selectedPhotoIds)
        groupRecord.extra = JsonUtils.toJsonWithAdapters(location)
        groupRecord.createTime = startTime
        groupRecord.updateTime = endTime
        groupRecord.status = 1
        groupRecord.size = System.currentTimeMillis()

        if (existingGroup != null) {
            val currentSelectionHash = RecordMenu.joinPhotoIds(selectedPhotoIds)
            if (existingGroup.remark == currentSelectionHash) {
                groupRecord.source = existingGroup.source
                groupRecord.remark = existingGroup.remark
                NTLog.d(TAG, "Preserving caption cache for groupId=$groupId")
            } else {
                NTLog.d(TAG, "Selection changed, clearing caption cache for groupId=$groupId")
            }
        }

        dataSource.insertOrUpdatePhotoGroup(groupRecord)
    }

    /**
     * Returns the photos that are not linked to groups with status 2 or 3, nor to groups tracked by PublishQueueManager.
     */
    suspend fun filterByGroupStatus(photos: List<PhotoInfo>): List<PhotoInfo> {
        if (photos.isEmpty()) return emptyList()

        // Step 1: Get photoIds linked to groups with status 2 or 3
        val excludedIds = dataSource.getPhotoIdsByGroupStatuses(
            listOf(2, 3)
        ).toMutableSet()

        // Step 2: Also exclude photos linked to unfinished groups tracked by PublishQueueManager
        val unfinishedGroupIds = PublishQueueManager.getUnfinishedGroupIds()
        // Each unfinished group id costs one lookup by id. Ids with no stored record add nothing,
        // and a found record adds all of its tags to the excluded set.
        for (groupId in unfinishedGroupIds) {
            val record = dataSource.getPhotoGroupById(groupId)
            if (record != null) {
                excludedIds.addAll(record.tags)
            }
        }

        // Returns the caller's own list when nothing is excluded, skipping the filter pass.
        if (excludedIds.isEmpty()) return photos

        return photos.filterNot { excludedIds.contains(it.id) }
    }

    suspend fun processGroupWithCache(group: PhotoGroup): PhotoGroupResult {
        val allPhotoIds = group.photos.map { it.id }
        val photoHash = RecordMenu.joinPhotoIds(allPhotoIds)
        val availablePhotoIds: List<String> = group.displayPhotos.map { it.id }

        val candidates = dataSource.queryActiveGroupsByTimeRange(group.startTime, group.endTime)
        val groupRecord = findCachedGroup(group, candidates)
        val selectedPhotoIds: List<String>
        val finalGroupId: String

        // A hit needs both a nearby record and an equal hash of all photo ids, so adding or
        // removing any photo forces a new selection. A hit whose record has a null title still
        // gets a fresh random id.
        if (groupRecord != null && groupRecord.coverUrl == photoHash) {
            NTLog.i(TAG, "Cache hit, reusing selection. groupId=${groupRecord.title}")
            selectedPhotoIds = groupRecord.images
            finalGroupId = groupRecord.title ?: UUID.randomUUID().toString()
        } else {
            if (groupRecord != null) {
                NTLog.i(TAG, "Photos changed, re-selecting. groupId=${groupRecord.title}, oldHash=${groupRecord.coverUrl}, newHash=$photoHash")
            } else {
                NTLog.i(TAG, "New group, calling selection API. photos=${availablePhotoIds.size}")
            }
            // The returned indices point into displayPhotos, not photos, so each must be below
            // displayPhotos.size.
            val selectedIndices = photoSelector.selectIndices(group)
            selectedPhotoIds = selectedIndices.map { availablePhotoIds[it] }

            // Keeping the old title when re-selecting keeps the group id stable across changes to
            // its photos.
            finalGroupId = groupRecord?.title ?: UUID.randomUUID().toString()
        }

        // Update DB cache with the selected photo ids and hash
        saveGroupToCache(
            groupId = finalGroupId,
            photosHash = photoHash,
            allPhotoIds = allPhotoIds,
            selectedPhotoIds = selectedPhotoIds,
            location = group.location,
            startTime = group.startTime,
            endTime = group.endTime,
            existingGroup = groupRecord
        )

        return buildGroupResult(finalGroupId, group, allPhotoIds, selectedPhotoIds)
    }
    
    /**
     * Returns the first candidate that is nearby in the order the query returned them, or null
     * when none qualifies.
     */
    private fun findCachedGroup(currentGroup: PhotoGroup, candidates: List<PhotoGroupRecord>): PhotoGroupRecord? {
        return candidates.firstOrNull { record -> currentGroup.isNearby(PhotoGroup.fromRow(record)) }
    }
    
    private fun buildGroupResult(
        groupId: String,
        group: PhotoGroup,
        allPhotoIds: List<String>,
        selectedPhotoIds: List<String>,
    ): PhotoGroupResult {
        // Ids from a cached selection that are no longer in displayPhotos are skipped.
        // selectedPhotos can therefore be shorter than the selection, but it keeps the selection's
        // order.
        val photoBriefs = selectedPhotoIds
            .mapNotNull { id ->
                group.displayPhotos.find { it.id == id }?.let {
                    PhotoBrief(it.id, it.uri, it.dateTaken, it.width, it.height, it.livePhotoInfo)
                }
            }

        // allPhotoCount counts group.photos, which can differ from the number of displayPhotos.
        return PhotoGroupResult(
            groupId = groupId,
            location = group.location,
            dateTaken = group.startTime,
            selectedPhotos = photoBriefs,
            allPhotoCount = allPhotoIds.size
        )
    }
}
